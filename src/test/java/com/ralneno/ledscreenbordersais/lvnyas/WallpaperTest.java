/*
 * Drives the intro screen and renders the live wallpaper through WallpaperHost into a 720 by 1440
 * bitmap, then samples pixels to check the border, the notch, the middle image and the lock-screen
 * size. Before each test the intro is opened once, which writes default settings into the
 * preference file the service also reads. Tests change preferences and then either build a new
 * host or run more frames, so the already running engine picks up the change.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Prefix for every preference name; the same string without the trailing dot is the file name
     * opened in writeDefaults.
     */
    private static final String KEY = "com.ralneno.ledscreenbordersais.borderlightwall.";
    /**
     * GROWN_IN gives the border 1400 ms of frames to finish growing in before pixels are sampled.
     */
    private static final int W = 720, H = 1440, GROWN_IN = 1400;

    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void writeDefaults() {
        // Opening the intro is what writes the defaults that the tests below read and override.
        Screens.open(Mojo_Main.class);
        prefs = app.getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", 0);
    }

    private static boolean coloured(Bitmap frame, int x, int y) {
        // A pixel counts as coloured only if it is fully opaque and its RGB is not zero:
        // 0xFFFF0000 passes, 0xFF000000 and 0x80FF0000 fail.
        int pixel = frame.getPixel(x, y);
        return Color.alpha(pixel) == 255 && (pixel & 0xffffff) != 0;
    }

    private static boolean black(Bitmap frame, int x, int y) {
        // Exact match with opaque black, 0xFF000000, so transparent pixels are not counted as
        // black.
        return frame.getPixel(x, y) == Color.BLACK;
    }

    @Test
    public void introWritesDefaultsAndAsksForThisWallpaper() {
        assertEquals(10, prefs.getInt(KEY + "cyclespeed", 0));
        assertEquals(158, prefs.getInt(KEY + "notchwidth", 0));
        assertTrue(prefs.getBoolean(KEY + "enablenotch", false));

        // The intro must keep a value that is already stored: 90 survives reopening instead of
        // going back to 158.
        prefs.edit().putInt(KEY + "notchwidth", 90).apply();
        Mojo_Main intro = Screens.open(Mojo_Main.class);
        assertEquals(90, prefs.getInt(KEY + "notchwidth", 0));
        intro.findViewById(R.id.intro_button).performClick();
        Intent chooser = shadowOf(intro).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, Moj_BorderlightWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // While another wallpaper is active, regaining focus starts nothing and the intro stays
        // open.
        intro.onWindowFocusChanged(true);
        assertNull(Screens.startedScreen(intro));
        assertFalse(intro.isFinishing());
    }

    @Test
    public void introOpensSettingsOnceThisWallpaperIsActive() throws Exception {
        Mojo_Main intro = Screens.open(Mojo_Main.class);
        // Granted so that setWallpaperComponent succeeds and makes this service the active
        // wallpaper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, Moj_BorderlightWallpaperService.class));
        intro.onWindowFocusChanged(true);
        assertEquals("Moj_MainSettings", Screens.startedScreen(intro));
        assertTrue(intro.isFinishing());

        // Reopening also forwards at once and leaves the stored cycle speed of 3 untouched.
        prefs.edit().putInt(KEY + "cyclespeed", 3).apply();
        intro = Screens.open(Mojo_Main.class);
        assertEquals("Moj_MainSettings", Screens.startedScreen(intro));
        assertTrue(intro.isFinishing());
        assertEquals(3, prefs.getInt(KEY + "cyclespeed", 0));
    }

    @Test
    public void borderIsColouredInsideEachEdgeAndBlackBeyondTheCorners() throws Exception {
        // The notch is turned off so the middle of the top edge is plain border.
        prefs.edit().putBoolean(KEY + "enablenotch", false).apply();
        Bitmap frame = new WallpaperHost(W, H).runFor(GROWN_IN);
        assertTrue(coloured(frame, W / 2, 4));
        assertTrue(coloured(frame, W / 2, H - 5));
        assertTrue(coloured(frame, 4, H / 2));
        assertTrue(coloured(frame, W - 5, H / 2));
        // The centre, far from every edge, stays transparent.
        assertEquals(Color.TRANSPARENT, frame.getPixel(W / 2, H / 2));
        // Points 2 px in from each corner are black, outside the coloured border.
        assertTrue(black(frame, 2, 2));
        assertTrue(black(frame, W - 3, 2));
        assertTrue(black(frame, 2, H - 3));
        assertTrue(black(frame, W - 3, H - 3));
    }

    @Test
    public void outlineSettingsReshapeTheRunningBorder() throws Exception {
        WallpaperHost host = new WallpaperHost(W, H);
        Bitmap frame = host.runFor(GROWN_IN);
        // The notch, 2 x 158 px wide and 80 px deep, cuts the middle of the top edge.
        assertTrue(black(frame, W / 2, 4));
        // With a half-width of 158 around x = 360, the notch spans x 202 to 518, so x = 460 is
        // inside it. y = 82 lies just below its 80 px depth.
        assertTrue(black(frame, W / 2 + 100, 4));
        assertTrue(coloured(frame, W / 2, 82));

        // A width of 40 narrows the notch to x 320 to 400, leaving x = 460 coloured after 50 ms of
        // frames on the same engine.
        prefs.edit().putInt(KEY + "notchwidth", 40).apply();
        frame = host.runFor(50);
        assertTrue(black(frame, W / 2, 4));
        assertTrue(coloured(frame, W / 2 + 100, 4));

        prefs.edit().putBoolean(KEY + "enablenotch", false).apply();
        frame = host.runFor(50);
        assertTrue(coloured(frame, W / 2, 4));
    }

    static Uri imageFile(File dir, int colour) throws Exception {
        // Writes a solid 40 by 40 PNG named picked.png and overwrites it on each call, then
        // returns its file Uri.
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        File file = new File(dir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void savedImageShowsInTheMiddleAndReloadsWhenReplaced() throws Exception {
        // With full visibility and no desaturation, the middle pixel is expected to equal the
        // picked colour exactly.
        prefs.edit().putInt(KEY + "imagevisibilityunlocked", 100).putInt(KEY + "imagedesaturationunlocked", 0)
                .putBoolean(KEY + "enableimage", true).apply();
        Activity screen = Screens.open(Moj_ImgSettings.class);
        new BackgroundImageStore().saveImage(imageFile(app.getCacheDir(), Color.RED), screen);
        WallpaperHost host = new WallpaperHost(W, H);
        assertEquals(Color.RED, host.runFor(50).getPixel(W / 2, H / 2));

        // Replacing the picture must reach the running engine within 50 ms, and hasnewimage is
        // read back as false afterwards.
        new BackgroundImageStore().saveImage(imageFile(app.getCacheDir(), Color.BLUE), screen);
        assertEquals(Color.BLUE, host.runFor(50).getPixel(W / 2, H / 2));
        assertFalse(prefs.getBoolean(KEY + "hasnewimage", true));
    }

    @Test
    public void lockScreenUsesItsOwnBorderSize() throws Exception {
        // The lock-screen size of 60 and the normal size of 10 are far apart, so a point 20 px
        // from the bottom tells them apart.
        prefs.edit().putInt(KEY + "bordersizelockscreen", 60).putInt(KEY + "bordersize", 10).apply();
        // Restricted input mode makes the keyguard report a locked screen to the engine.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        WallpaperHost locked = new WallpaperHost(W, H);
        assertTrue(coloured(locked.runFor(GROWN_IN), W / 2, H - 20));
        // The locked engine is hidden before the unlocked host is built.
        locked.engine.onVisibilityChanged(false);

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
        Bitmap frame = new WallpaperHost(W, H).runFor(GROWN_IN);
        // With the size at 10, the point 20 px up is outside the border, while the point 3 px up
        // is inside it.
        assertEquals(Color.TRANSPARENT, frame.getPixel(W / 2, H - 20));
        assertTrue(coloured(frame, W / 2, H - 3));
    }
}
