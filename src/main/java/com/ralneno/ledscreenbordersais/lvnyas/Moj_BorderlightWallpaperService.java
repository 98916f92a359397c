/*
 * Draws a live wallpaper: a rotating blue-red-green sweep-gradient outline just inside the screen
 * edge, with everything outside it painted black and an optional centred image behind.
 * onSurfaceChanged fixes portrait-oriented dimensions, builds the paints, the gradient and the
 * preference listener, then calls updatePath and loadImage, and drawFrame depends on all of these
 * being set. onVisibilityChanged starts a loop in which each drawFrame posts FrameRunnable again,
 * and stops it by removing that callback. Each frame rereads the size, speed and image settings
 * and blends the locked and unlocked values by getTransitionProgress, which follows the keyguard
 * state that updateKeyguardState records. PrefsListener acts only on keys that need the path
 * rebuilt or the image reloaded.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

public class Moj_BorderlightWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new BorderlightEngine(this);
    }

    private class BorderlightEngine extends Engine {
        final Moj_BorderlightWallpaperService service;

        /**
         * One shared instance, so removeCallbacks in onVisibilityChanged and onDestroy can cancel
         * the exact message that drawFrame keeps posting.
         */
        private Runnable drawRunnable = new FrameRunnable(this);

        /**
         * The no-argument Handler binds to the Looper of the thread that creates the engine, so
         * every frame is drawn on that thread.
         */
        private Handler handler = new Handler();

        private boolean visible;
        private SurfaceHolder surfaceHolder;
        /**
         * Always portrait-oriented: onSurfaceChanged swaps the surface sizes in landscape, and
         * drawFrame rotates the canvas to match.
         */
        private int width;
        private int height;

        private Paint strokePaint;
        private Paint fillPaint;
        private Paint imagePaint;

        private Path borderPath;
        private Path maskPath;

        private SweepGradient gradient;
        /**
         * True in landscape; it turns on the canvas rotation in drawFrame and suppresses the notch
         * in updatePath.
         */
        private boolean rotated;
        private ColorMatrixColorFilter colorFilter;
        private ColorMatrix scaleMatrix;
        private ColorMatrix saturationMatrix;
        private Bitmap image;

        private SharedPreferences prefs;
        private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

        private boolean inKeyguard;
        /**
         * startTime and unlockTime hold System.nanoTime values; unlockTime is zeroed when the
         * wallpaper appears already unlocked.
         */
        private long startTime = 0;
        private boolean startedUnlocked;
        private long unlockTime = 0;

        public BorderlightEngine(Moj_BorderlightWallpaperService service) {
            this.service = service;
        }

        // Builds the rounded border outline (optionally with a notch cut into the top edge) and its inverse mask.
        private void updatePath() {
            float rT = prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.radiustop", 0);
            float rB = prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.radiusbottom", 0);

            float nHi = prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.notchheight", 0);
            // The notchwidth setting is doubled here, so nWi is the full notch width across the
            // top edge.
            float nWi = 2 * prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.notchwidth", 0);
            float nRTo = prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.notchradiustop", 0);
            float nRBo = prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.notchradiusbottom", 0);

            // The outline runs one pixel outside each screen edge (x from -1 to width+1, y from -1
            // to height+1), hence the extra 2 in both spans.
            float fullWidth = width + 2;
            float fullHeight = height + 2;

            float lineTopDeltaX = fullWidth - 2 * rT;
            // Straight top run on each side of the notch: width 1080 and top radius 40 give
            // lineTopDeltaX 1002, and a notchwidth of 100 gives nWi 200, so each side is (1002 -
            // 200) / 2 = 401.
            float wallNotchDeltaX = (lineTopDeltaX - nWi) / 2;

            // Offset of the control points at the notch's lower corners: with radius 20, fullness
            // 100 gives 0 (control at the corner, a round bend), 50 gives 10 (control on the
            // chord, a straight bevel), and 0 gives 20 (the bend curves the other way).
            float nBC = nRBo * (1 - prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.notchfullnessbottom", 0) / 100f);

            borderPath = new Path();
            // Starts on the right edge just below the top-right corner, then goes left across the
            // top, down the left side, right along the bottom and up the right side.
            borderPath.moveTo(width + 1, -1 + rT);
            borderPath.rQuadTo(0, -rT, -rT, -rT);
            // Only in portrait: when rotated, the drawing's top edge maps to the left side of the
            // landscape surface, so a straight top line is drawn instead.
            if (!rotated && prefs.getBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enablenotch", false)) {
                borderPath.rLineTo(-wallNotchDeltaX + nRTo, 0);
                borderPath.rQuadTo(-nRTo, 0, -nRTo, nRTo);
                // The notch's straight vertical drop is its height minus both corner radii, so the
                // two curves plus this line add up to nHi.
                borderPath.rLineTo(0, nHi - nRTo - nRBo);
                borderPath.rQuadTo(-nBC, nRBo - nBC, -nRBo, nRBo);
                // The notch floor is the full notch width less the two lower corner radii.
                borderPath.rLineTo(-nWi + nRBo + nRBo, 0);
                borderPath.rQuadTo(-nRBo + nBC, -nBC, -nRBo, -nRBo);
                borderPath.rLineTo(0, -nHi + nRTo + nRBo);
                borderPath.rQuadTo(0, -nRTo, -nRTo, -nRTo);
                borderPath.rLineTo(-wallNotchDeltaX + nRTo, 0);
            } else {
                borderPath.rLineTo(-lineTopDeltaX, 0);
            }
            borderPath.rQuadTo(-rT, 0, -rT, rT);
            borderPath.rLineTo(0, fullHeight - (rT + rB));
            borderPath.rQuadTo(0, rB, rB, rB);
            borderPath.rLineTo(fullWidth - (rB + rB), 0);
            borderPath.rQuadTo(rB, 0, rB, -rB);
            borderPath.rLineTo(0, -(fullHeight - (rT + rB)));
            borderPath.close();

            // A copy of the outline with inverse even-odd fill, so filling it covers only the area
            // outside the outline; drawFrame paints it black over the stroke, which hides the
            // stroke's outer half and the screen corners beyond the radii.
            maskPath = new Path(borderPath);
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        /**
         * lockHardwareCanvas needs API 23, which is why the method carries this requirement.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        private void drawFrame() {
            // Stops the loop once hidden, even if a post is still queued.
            if (!visible) return;

            // Polled every frame, so an unlock is noticed within one frame and unlockTime marks
            // when it started.
            updateKeyguardState();

            Canvas canvas = surfaceHolder.getSurface().lockHardwareCanvas();

            if (rotated) {
                Matrix canvasTransformer = new Matrix();
                // Maps a portrait point (x, y) to (y, width - x) on the landscape surface, whose
                // height equals the stored width, so all later drawing keeps using portrait
                // coordinates.
                canvasTransformer.preRotate(-90);
                canvasTransformer.postTranslate(0, width);
                canvas.setMatrix(canvasTransformer);
            }

            // Milliseconds since becoming visible, minus a 300 ms delay; the value is negative
            // during that delay.
            int timeElapsed = (int) (((System.nanoTime() - (startTime + 300000000L)) / 1000000L));
            int clampedTime = Math.max(Math.min(timeElapsed, 1000), 0);
            // Clamping makes the overshoot run once over 0–1000 ms: the stroke scale is 0 for the
            // first 300 ms, swells past 1, and stays at exactly 1 from 1.3 s on.
            float strokeMultiplier = new OvershootInterpolator().getInterpolation(clampedTime / 1000f);

            // Border width moves from the lock-screen size to the normal size as the transition
            // goes from 0 to 1; both default to 20.
            float strokeWidth = strokeMultiplier * interpolate(prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.bordersizelockscreen", 20), prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.bordersize", 20), getTransitionProgress());

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (image != null && prefs.getBoolean("com.ralneno.ledscreenbordersais.borderlightwall.enableimage", false)) {
                // Centres the image; the division is done on ints before the float conversion, and
                // an image larger than the screen gets negative offsets and is cropped evenly on
                // both sides.
                float imgLeft = (width - image.getWidth()) / 2;
                float imgTop = (height - image.getHeight()) / 2;

                // The settings are 0–100 percentages: desaturation 50 gives saturation 0.5 and 100
                // gives 0 (greyscale); visibility 50 halves the colour channels.
                float desaturationLocked = 1f - prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.imagedesaturationlocked", 50) / 100f;
                float desaturationUnlocked = 1f - prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.imagedesaturationunlocked", 50) / 100f;
                float visibilityLocked = prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.imagevisibilitylocked", 50) / 100f;
                float visibilityUnlocked = prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.imagevisibilityunlocked", 50) / 100f;

                float visibility = interpolate(visibilityLocked, visibilityUnlocked, getTransitionProgress());
                // setSaturation resets the whole matrix first, so the postConcat below does not
                // build up from frame to frame.
                saturationMatrix.setSaturation(interpolate(desaturationLocked, desaturationUnlocked, getTransitionProgress()));
                // Scales red, green and blue by the visibility and leaves alpha at 1, dimming the
                // image without making it transparent.
                scaleMatrix.setScale(visibility, visibility, visibility, 1);
                saturationMatrix.postConcat(new ColorMatrix(scaleMatrix));
                imagePaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));

                canvas.drawBitmap(image, imgLeft, imgTop, imagePaint);
            }

            // Gradient rotation angle grows with time; a higher cycle speed means a smaller divisor.
            double angle = ((timeElapsed) / Math.pow((21.0f - prefs.getInt("com.ralneno.ledscreenbordersais.borderlightwall.cyclespeed", 10)), 1.3));

            // Rotates around the centre; the speed setting shrinks the divisor, so at the default
            // of 10 it is 11^1.3 ≈ 22.6, about 44 degrees per second.
            Matrix matrix = new Matrix();
            matrix.preRotate((float) angle, width / 2, height / 2);
            gradient.setLocalMatrix(matrix);
            strokePaint.setStrokeWidth(strokeWidth);
            // Skips the stroke while its width is about zero, as in the first 300 ms.
            if (strokeWidth > 0.001f) canvas.drawPath(borderPath, strokePaint);
            // Drawn after the stroke so the mask covers whatever falls outside the outline.
            canvas.drawPath(maskPath, fillPaint);

            surfaceHolder.getSurface().unlockCanvasAndPost(canvas);
            // Posting again after each frame keeps the loop running; onVisibilityChanged removes
            // it when the wallpaper is hidden.
            handler.post(drawRunnable);
        }

        private void loadImage() {
            // Replaces the image with whatever BackgroundImageStore decodes; drawFrame leaves the image
            // out when this is null.
            image = new BackgroundImageStore().decodeImage(service.getApplicationContext());
        }

        // 0 while locked, rising to 1 after unlocking (faster if the unlock happened right after becoming visible).
        private float getTransitionProgress() {
            // After becoming visible while locked, an unlock within 200 ms ramps over 120 ms (60
            // ms after the unlock gives 0.5), and a later unlock ramps over 500 ms (250 ms gives
            // 0.5); appearing already unlocked gives 1 at once.
            if (inKeyguard) {
                return 0;
            } else {
                if (!startedUnlocked) {
                    if (unlockTime - startTime < 200000000L) {
                        return Math.min(1, ((System.nanoTime() - unlockTime) / 1000000L) / 120f);
                    } else {
                        return Math.min(1, ((System.nanoTime() - unlockTime) / 1000000L) / 500f);
                    }
                } else {
                    return 1;
                }
            }
        }

        private void updateKeyguardState() {
            KeyguardManager kgMgr = (KeyguardManager)service.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

            // Only the change from locked to unlocked sets unlockTime; repeated unlocked polls
            // leave it alone.
            if (kgMgr.inKeyguardRestrictedInputMode()) {
                inKeyguard = true;
            } else if (inKeyguard) {
                inKeyguard = false;
                unlockTime = System.nanoTime();
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.O_MR1)
        public WallpaperColors onComputeColors() {
            // The colours come from a fixed drawable resource, not from the drawn frame.
            Bitmap b = BitmapFactory.decodeResource(service.getResources(), R.drawable.icon);
            return WallpaperColors.fromBitmap(b);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.handler.removeCallbacks(drawRunnable);
            if (prefs != null) prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // In landscape the sizes are swapped so width and height stay portrait-oriented.
            if (service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.width = height;
                this.height = width;
                rotated = true;
            } else {
                this.width = width;
                this.height = height;
                rotated = false;
            }

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.BLACK);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.WHITE);

            imagePaint = new Paint();
            imagePaint.setColor(Color.WHITE);

            saturationMatrix = new ColorMatrix();
            scaleMatrix = new ColorMatrix();
            // Both matrices are identity here; drawFrame refills them every frame.
            saturationMatrix.postConcat(scaleMatrix);
            colorFilter = new ColorMatrixColorFilter(saturationMatrix);
            imagePaint.setColorFilter(colorFilter);

            // Blue at both ends lets the sweep wrap without a seam; the centre is the portrait
            // midpoint, the same pivot drawFrame rotates around.
            gradient = new SweepGradient(this.width / 2, this.height / 2, new int[] {Color.BLUE, Color.RED, Color.GREEN, Color.BLUE}, null);
            strokePaint.setShader(gradient);

            // The same preferences file the settings activities write.
            prefs = service.getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", MODE_PRIVATE);
            // Each surface change (a rotation) replaces the listener that the last one registered.
            prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
            preferenceListener = new PrefsListener(this);
            prefs.registerOnSharedPreferenceChangeListener(preferenceListener);

            // The path needs the prefs and the dimensions set above, so it is built after them.
            updatePath();
            loadImage();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;

            if (visible) {
                // Resetting startTime replays the border's grow-in and restarts the gradient angle
                // each time the wallpaper appears.
                startTime = System.nanoTime();
                updateKeyguardState();
                // startedUnlocked decides whether getTransitionProgress ramps at all.
                startedUnlocked = !inKeyguard;
                if (startedUnlocked) unlockTime = 0;
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        /**
         * Linear blend: progress of 0 gives from and 1 gives to; for example,
         * interpolate(20, 40, 0.25) = 25.
         */
        private float interpolate(float from, float to, float progress) {
            return (progress * (to - from)) + from;
        }

        class PrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
            final BorderlightEngine engine;

            PrefsListener(BorderlightEngine engine) {
                this.engine = engine;
            }

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only outline keys need work here; the speed, size and image-look settings are
                // reread every frame.
                if (key.equals("com.ralneno.ledscreenbordersais.borderlightwall.enablenotch") ||
                        key.equals("com.ralneno.ledscreenbordersais.borderlightwall.radiustop") ||
                        key.equals("com.ralneno.ledscreenbordersais.borderlightwall.radiusbottom") ||
                        key.equals("com.ralneno.ledscreenbordersais.borderlightwall.notchwidth") ||
                        key.equals("com.ralneno.ledscreenbordersais.borderlightwall.notchheight") ||
                        key.equals("com.ralneno.ledscreenbordersais.borderlightwall.notchradiustop") ||
                        key.equals("com.ralneno.ledscreenbordersais.borderlightwall.notchradiusbottom") ||
                        key.equals("com.ralneno.ledscreenbordersais.borderlightwall.notchfullnessbottom")) {
                    synchronized (this) {
                        engine.updatePath();
                    }
                } else if (
                        key.equals("com.ralneno.ledscreenbordersais.borderlightwall.hasnewimage")) {
                    // The flag is cleared before reloading, and that write fires this listener
                    // again with the flag false, so the image loads only once.
                    if (engine.prefs.getBoolean("com.ralneno.ledscreenbordersais.borderlightwall.hasnewimage", false)) {
                        engine.prefs.edit().putBoolean("com.ralneno.ledscreenbordersais.borderlightwall.hasnewimage", false).apply();
                        engine.loadImage();
                    }
                }
            }
        }

        class FrameRunnable implements Runnable {
            final BorderlightEngine engine;

            FrameRunnable(BorderlightEngine engine) {
                this.engine = engine;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void run() {
                // Draws one frame; drawFrame posts this runnable again.
                engine.drawFrame();
            }
        }
    }
}
