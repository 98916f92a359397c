package com.ralneno.ledscreenbordersais.lvnyas;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;

/**
 * Plays the live-wallpaper host's part: creates the service and its engine, hands the engine a
 * surface that draws into a bitmap, shows it, and runs its frames.
 */
class WallpaperHost {
    final Bitmap frame;
    final WallpaperService.Engine engine;

    WallpaperHost(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Surface surface = new Surface() {
            @Override
            public Canvas lockHardwareCanvas() {
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };
        // The engine asks its holder for the surface and nothing else.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
        engine = Robolectric.setupService(Moj_BorderlightWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
    }

    /**
     * Draws frames for this long by the clock, which the border's grow-in and turn follow, and one
     * more after it.
     */
    Bitmap runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
        return frame;
    }
}
