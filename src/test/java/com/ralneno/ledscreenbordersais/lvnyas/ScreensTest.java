/*
 * Drives the app's screens under Robolectric and checks where each button and back press leads.
 * Each test opens a screen with Screens.open, clicks views by id, and reads the next started
 * intent from the activity's shadow, either opening it with Screens.follow or naming it with
 * Screens.startedScreen. The app walls are static fields on AppUtils, so a test first creates the
 * wall from some screen and then opens the screen that attaches it.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Matches what AppUtils.rate and AppUtils.share build, the store prefix plus the package name,
     * so it must change along with the application id.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.ralneno.ledscreenbordersais.lvnyas";

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void assertOpensStorePage(Activity screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so this must run
        // straight after the click that starts the rate intent.
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    @Test
    public void exitShowsItsBarAttachesTheWallAndLeadsOn() {
        Exit exit = Screens.open(Exit.class);
        View bar = exit.findViewById(R.id.ystart);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // Advances the main looper's clock by two seconds so that tasks posted with a delay during
        // setup run; the bar is expected hidden before this and shown after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Back alone must leave Exit open; only yexit is expected to finish it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        click(exit, R.id.yhome);
        assertEquals("How_To", Screens.startedScreen(exit));
        click(exit, R.id.yrate);
        assertOpensStorePage(exit);
        click(exit, R.id.yexit);
        assertTrue(exit.isFinishing());

        // Sets AppUtils.exit before a fresh Exit is built, so its setup finds a wall to place as
        // the first child of recycleexx; destroying that screen must take the wall out again and
        // leave the slot empty.
        AppUtils.ExitAppWall(exit);
        ActivityController<Exit> reopened = Robolectric.buildActivity(Exit.class).setup();
        ViewGroup wallSlot = reopened.get().findViewById(R.id.recycleexx);
        assertSame(AppUtils.exit, wallSlot.getChildAt(0));
        reopened.destroy();
        assertEquals(0, wallSlot.getChildCount());
    }

    @Test
    public void exitOfflineShowsItsBarAtOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the bar must show at once and the slot stay empty, even though a
        // wall was created just before.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppUtils.ExitAppWall(Screens.open(How_To.class));
        Exit exit = Screens.open(Exit.class);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ystart).getVisibility());
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.recycleexx)).getChildCount());
    }

    @Test
    public void startAdAttachesItsWallAndLeadsToHowTo() {
        // How_To only supplies the Activity for the wall view; MainActivity_Startad must then show
        // that same view object in recyclerView_layout.
        AppUtils.StartAppWall(Screens.open(How_To.class));
        MainActivity_Startad startAd = Screens.open(MainActivity_Startad.class);
        assertSame(AppUtils.start, ((ViewGroup) startAd.findViewById(R.id.recyclerView_layout)).getChildAt(0));
        click(startAd, R.id.nextlinea);
        assertEquals("How_To", Screens.startedScreen(startAd));
        // Unlike Exit, back here is expected to start How_To and finish the screen.
        startAd.onBackPressed();
        assertEquals("How_To", Screens.startedScreen(startAd));
        assertTrue(startAd.isFinishing());
    }

    @Test
    public void howToOpensMenuAndPreview() throws Exception {
        How_To howTo = Screens.open(How_To.class);
        click(howTo, R.id.howMenu);
        assertEquals(Menu.class, Screens.follow(howTo).getClass());
        click(howTo, R.id.howPreview);
        assertEquals(Previeww.class, Screens.follow(howTo).getClass());
    }

    @Test
    public void menuLeadsToEachOfItsPlaces() throws Exception {
        // Takes Menu through to destroy by hand, then runs half a second of looper time; the
        // rateani label must end with no Y rotation, so no animation may keep turning it once the
        // screen is gone.
        ActivityController<Menu> closed = Robolectric.buildActivity(Menu.class).create().start().resume();
        View label = closed.get().findViewById(R.id.rateani);
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, label.getRotationY(), 0f);

        Menu menu = Screens.open(Menu.class);
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
        click(menu, R.id.thow);
        assertEquals(Mojo_Main.class, Screens.follow(menu).getClass());
        click(menu, R.id.privpp);
        assertEquals("Privacc", Screens.startedScreen(menu));
        click(menu, R.id.shareap);
        // Share goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        click(menu, R.id.rateeap);
        assertOpensStorePage(menu);
        click(menu, R.id.backl);
        assertEquals("Exit", Screens.startedScreen(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicyAndGoesBackToMenu() {
        Privacc privacy = Screens.open(Privacc.class);
        assertEquals("https://privacy-policy.example/", shadowOf((WebView) privacy.findViewById(R.id.privv)).getLastLoadedUrl());
        privacy.onBackPressed();
        // Back is expected to start Menu with FLAG_ACTIVITY_CLEAR_TOP set, checked by masking the
        // intent's flags.
        Intent back = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Menu.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static void swipe(Previeww preview, float fromX, float toX) {
        // Both events use time 0 and y 100; only x differs, so 300 to 100 is a leftward drag,
        // which the test below expects to move to the next image, and 100 to 300 moves back.
        preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private static void assertShows(Previeww preview, int image, String toast) {
        // Compares the resource id the background drawable was made from, and the latest toast
        // text, which is null while no toast has shown.
        assertEquals(image, shadowOf(preview.findViewById(R.id.imaag).getBackground()).getCreatedFromResId());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewSwipesBetweenItsImages() {
        Previeww preview = Screens.open(Previeww.class);
        assertShows(preview, R.drawable.preview1, null);
        swipe(preview, 300, 100);
        assertShows(preview, R.drawable.preview2, null);
        swipe(preview, 300, 100);
        assertShows(preview, R.drawable.preview2, "No More Images");
        // Clears the recorded toast so the next check sees null unless a new toast appears.
        ShadowToast.reset();
        swipe(preview, 100, 300);
        assertShows(preview, R.drawable.preview1, null);
        swipe(preview, 100, 300);
        assertShows(preview, R.drawable.preview1, "No More Images");
        preview.onBackPressed();
        assertEquals("How_To", Screens.startedScreen(preview));
    }
}
