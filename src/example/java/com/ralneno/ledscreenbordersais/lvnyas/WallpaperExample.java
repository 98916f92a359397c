package com.ralneno.ledscreenbordersais.lvnyas;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's wallpaper example: the intro writes the default settings, then a host shows the
 * live wallpaper on a phone-sized portrait surface for two seconds and saves the last frame as
 * target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperExample {
    @Test
    public void drawWallpaper() throws Exception {
        Screens.open(Mojo_Main.class);
        Bitmap frame = new WallpaperHost(1080, 2340).runFor(2000);
        try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/wallpaper.png");
    }
}
