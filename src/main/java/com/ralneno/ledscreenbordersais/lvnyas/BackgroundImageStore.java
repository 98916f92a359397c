package com.ralneno.ledscreenbordersais.lvnyas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the wallpaper's background image as one file in the app's private storage.
 */
public class BackgroundImageStore {
    private static final String IMAGE_FILE = "background.png";
    private static final String NEW_IMAGE_KEY = "com.ralneno.ledscreenbordersais.borderlightwall.hasnewimage";

    /**
     * Stores the picked image, scaled to just cover the screen since the wallpaper draws it
     * centred and unscaled, and sets hasnewimage so that a running wallpaper reloads it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void saveImage(Uri uri, Activity activity) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        Bitmap picked = BitmapFactory.decodeStream(in);
        in.close();
        if (picked == null) throw new IOException("Not an image: " + uri);

        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        float scale = Math.max(screen.widthPixels / (float) picked.getWidth(), screen.heightPixels / (float) picked.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(picked, Math.round(picked.getWidth() * scale), Math.round(picked.getHeight() * scale), true);

        FileOutputStream out = activity.openFileOutput(IMAGE_FILE, Context.MODE_PRIVATE);
        scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The wallpaper clears the flag only while it runs; removing it first makes this write a
        // change, which is what its listener hears.
        SharedPreferences prefs = activity.getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", Context.MODE_PRIVATE);
        prefs.edit().remove(NEW_IMAGE_KEY).apply();
        prefs.edit().putBoolean(NEW_IMAGE_KEY, true).apply();
    }

    /**
     * The stored image, or null when there is none.
     */
    public Bitmap decodeImage(Context context) {
        return BitmapFactory.decodeFile(imageFile(context).getPath());
    }

    public boolean hasImage(Context context) {
        return imageFile(context).exists();
    }

    /**
     * Imported settings may turn the image on only where one is stored.
     */
    public boolean isImageAllowed(Context context) {
        return hasImage(context);
    }

    private File imageFile(Context context) {
        return new File(context.getFilesDir(), IMAGE_FILE);
    }
}
