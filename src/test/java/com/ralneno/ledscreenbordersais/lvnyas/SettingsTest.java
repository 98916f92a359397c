/*
 * Checks the settings screens under Robolectric with native graphics: each seek bar and switch
 * must write its key into the shared borderlightwall preferences file, copy and import must carry
 * the border settings through the clipboard, and a picked image must reach BackgroundImageStore.
 * Tests read prefs straight after each action, so every write is expected to be visible at once.
 * The image picker is answered through pick, which checks the request before handing back a
 * result, and a good import is expected to restart Moj_MainSettings.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * The prefix every stored key carries, the preferences file name plus a dot; tests append the
     * short names that exported tokens use.
     */
    private static final String KEY = "com.ralneno.ledscreenbordersais.borderlightwall.";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE, the same file that SettingsTransfer and BackgroundImageStore
     * open.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.ralneno.ledscreenbordersais.borderlightwall", 0);
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    private void assertSeekBarsStore(Activity screen, int[] bars, String... keys) {
        // Sets bar i to 5 + i, so the bars get 5, 6, 7 and so on, and a key wired to the wrong bar
        // fails; the default of -1 shows a key that was never written.
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) screen.findViewById(bars[i])).setProgress(5 + i);
            assertEquals(keys[i], 5 + i, prefs.getInt(KEY + keys[i], -1));
        }
    }

    private Switch imageSwitch(Activity screen) {
        return screen.findViewById(R.id.switchImage);
    }

    /** Answers the image picker that the screen opened with request 1. */
    private void pick(Activity screen, int resultCode, Intent data) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        Intent asked = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        shadowOf(screen).receiveResult(picker.intent, resultCode, data);
    }

    @Test
    public void mainSettingsStoreEachValueAndOpenTheirSubscreens() {
        Moj_MainSettings settings = Screens.open(Moj_MainSettings.class);
        assertSeekBarsStore(settings, new int[]{R.id.seekBarSpeed, R.id.seekBarBorderSize, R.id.seekBarBorderSizeLockscreen, R.id.seekBarRadiusBottom, R.id.seekBarRadiusTop},
                "cyclespeed", "bordersize", "bordersizelockscreen", "radiusbottom", "radiustop");
        ((Switch) settings.findViewById(R.id.switchNotch)).setChecked(true);
        assertTrue(prefs.getBoolean(KEY + "enablenotch", false));

        settings.findViewById(R.id.showNotchSettings).performClick();
        assertEquals("Moj_NotchSetings", Screens.startedScreen(settings));
        settings.findViewById(R.id.showImageSettings).performClick();
        assertEquals("Moj_ImgSettings", Screens.startedScreen(settings));
    }

    @Test
    public void imageSwitchAsksForAnImageUntilOneIsStored() throws Exception {
        ActivityController<Moj_MainSettings> controller = Robolectric.buildActivity(Moj_MainSettings.class).setup();
        Moj_MainSettings settings = controller.get();
        imageSwitch(settings).setChecked(true);
        // Pausing before the cancelled result and resuming after it mirrors the picker covering
        // the screen; afterwards both the switch and enableimage must be off, since no image was
        // stored.
        controller.pause();
        pick(settings, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertFalse(prefs.getBoolean(KEY + "enableimage", true));
        assertFalse(imageSwitch(settings).isChecked());

        imageSwitch(settings).setChecked(true);
        // Picking the Uri that WallpaperTest.imageFile returns must store an image and turn
        // enableimage on.
        pick(settings, Activity.RESULT_OK, new Intent().setData(WallpaperTest.imageFile(app.getCacheDir(), Color.RED)));
        assertTrue(prefs.getBoolean(KEY + "enableimage", false));
        assertTrue(new BackgroundImageStore().hasImage(app));

        imageSwitch(settings).setChecked(false);
        assertFalse(prefs.getBoolean(KEY + "enableimage", true));
        imageSwitch(settings).setChecked(true);
        assertTrue(prefs.getBoolean(KEY + "enableimage", false));
        // Once an image is stored, switching on again must not open the picker, so nothing is
        // pending for a result.
        assertEquals(null, shadowOf(settings).getNextStartedActivityForResult());
    }

    private Moj_MainSettings importFromClipboard(String text) {
        Moj_MainSettings settings = Screens.open(Moj_MainSettings.class);
        // The clip goes onto the clipboard service before the click, because the import button
        // reads its text from there.
        clipboard.setPrimaryClip(ClipData.newPlainText("settings", text));
        settings.findViewById(R.id.importSettings).performClick();
        return settings;
    }

    @Test
    public void copiedSettingsImportBackAndRestartTheScreen() {
        // Opening Mojo_Main first writes the default settings, so the copied token holds them; the
        // import below must restore radiusbottom 76, notchwidth 158 and enablenotch true over the
        // values written in between.
        Screens.open(Mojo_Main.class);
        Moj_MainSettings settings = Screens.open(Moj_MainSettings.class);
        settings.findViewById(R.id.copySettings).performClick();
        String token = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // A token is the bracketed form that SettingsTransfer.compress produces.
        assertTrue(token.startsWith("[") && token.endsWith("]"));

        prefs.edit().putInt(KEY + "radiusbottom", 1).putInt(KEY + "notchwidth", 2).putBoolean(KEY + "enablenotch", false).apply();
        settings = importFromClipboard(token);
        assertEquals(76, prefs.getInt(KEY + "radiusbottom", 0));
        assertEquals(158, prefs.getInt(KEY + "notchwidth", 0));
        assertTrue(prefs.getBoolean(KEY + "enablenotch", false));
        assertTrue(settings.isFinishing());
        assertEquals("Moj_MainSettings", Screens.startedScreen(settings));
    }

    @Test
    public void prefixedSettingsImportButTurnNoImageOnWithoutOne() {
        // A plain list after the BORDERLIGHT_SET prefix is accepted too; enableimage:1 must stay
        // off because no image is stored, which is what the isImageAllowed check in
        // importPlainSettings gives.
        Moj_MainSettings settings = importFromClipboard("BORDERLIGHT_SETcyclespeed:3_radiusbottom:40_enablenotch:1_enableimage:1");
        assertEquals(3, prefs.getInt(KEY + "cyclespeed", 0));
        assertEquals(40, prefs.getInt(KEY + "radiusbottom", 0));
        assertTrue(prefs.getBoolean(KEY + "enablenotch", false));
        assertFalse(prefs.getBoolean(KEY + "enableimage", false));
        assertEquals("Settings successfully imported from clipboard", ShadowToast.getTextOfLatestToast());
        assertEquals("Moj_MainSettings", Screens.startedScreen(settings));
    }

    @Test
    public void badClipboardsChangeNothing() {
        prefs.edit().putInt(KEY + "cyclespeed", 7).apply();
        // Text that is neither bracketed nor prefixed gets its own message.
        importFromClipboard("hello");
        assertEquals("Clipboard does not contain Borderlight settings!", ShadowToast.getTextOfLatestToast());
        // A bracket pair with bad contents and a prefixed list whose last entry lacks a colon must
        // both fail without finishing the screen, and cyclespeed must keep 7 because
        // importPlainSettings applies nothing after an error.
        for (String bad : new String[]{"[not a token]", "BORDERLIGHT_SETcyclespeed:3_radiustop"}) {
            Moj_MainSettings settings = importFromClipboard(bad);
            assertEquals("Failed to import settings!", ShadowToast.getTextOfLatestToast());
            assertFalse(settings.isFinishing());
        }
        assertEquals(7, prefs.getInt(KEY + "cyclespeed", 0));
    }

    @Test
    public void notchSettingsStoreEachValueAndLeadBack() {
        Moj_NotchSetings notch = Screens.open(Moj_NotchSetings.class);
        assertSeekBarsStore(notch, new int[]{R.id.seekBarNotchWidth, R.id.seekBarNotchHeight, R.id.seekBarNotchRadiusTop, R.id.seekBarNotchRadiusBottom, R.id.seekBarNotchFullness},
                "notchwidth", "notchheight", "notchradiustop", "notchradiusbottom", "notchfullnessbottom");
        notch.findViewById(R.id.closeNotchSettings).performClick();
        assertEquals("Moj_MainSettings", Screens.startedScreen(notch));
        assertTrue(notch.isFinishing());
    }

    @Test
    public void imageSettingsStoreEachValueAndTakeAPickedImage() throws Exception {
        Moj_ImgSettings image = Screens.open(Moj_ImgSettings.class);
        assertSeekBarsStore(image, new int[]{R.id.seekBarVisibilityLocked, R.id.seekBarVisibilityUnlocked, R.id.seekBarDesaturationLocked, R.id.seekBarDesaturationUnlocked},
                "imagevisibilitylocked", "imagevisibilityunlocked", "imagedesaturationlocked", "imagedesaturationunlocked");
        // setBgImage opens the picker itself; the stored image is then read back through
        // decodeImage, and its corner pixel must match the green passed to
        // WallpaperTest.imageFile.
        image.findViewById(R.id.setBgImage).performClick();
        pick(image, Activity.RESULT_OK, new Intent().setData(WallpaperTest.imageFile(app.getCacheDir(), Color.GREEN)));
        assertTrue(prefs.getBoolean(KEY + "enableimage", false));
        assertEquals(Color.GREEN, new BackgroundImageStore().decodeImage(app).getPixel(0, 0));
        image.findViewById(R.id.closeImageSettings).performClick();
        assertTrue(image.isFinishing());
    }
}
