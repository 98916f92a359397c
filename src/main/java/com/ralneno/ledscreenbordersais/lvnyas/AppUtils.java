package com.ralneno.ledscreenbordersais.lvnyas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mobmatrix.mobmatrixappwall.AppWallView;

/**
 * Helpers the screens share: the start and exit app walls, which Splash loads once and
 * MainActivity_Startad and Exit attach, flags that one screen leaves for another, and sharing and
 * rating the app.
 */
public class AppUtils {
    public static View start, exit;

    public static void StartAppWall(Activity activity) {
        start = new AppWallView(activity);
    }

    public static void ExitAppWall(Activity activity) {
        exit = new AppWallView(activity);
    }

    public void setFlag(Context context, String key, boolean value) {
        context.getSharedPreferences("flags", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public boolean getFlag(Context context, String key) {
        return context.getSharedPreferences("flags", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void rate(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
