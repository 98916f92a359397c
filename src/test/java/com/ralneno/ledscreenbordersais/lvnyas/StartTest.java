/*
 * Launches the app's launcher activity and pumps the main looper until that splash finishes or a
 * 15-second wall-clock deadline passes. The test then checks the splash's class, that it lasted at
 * least 4000 ms, and that the Exit screen it leads to starts "MainActivity_Startad". An Exit
 * opened directly starts no screen, so that start only happens on the path through the splash.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Opens the launcher activity that the manifest names and waits out its splash. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The deadline bounds the wait, so a splash that never finishes ends the loop and the
        // finishing assertion fails instead of the test hanging.
        long deadline = System.currentTimeMillis() + 15000;
        while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
            // Real time has to pass between idles, because both the deadline and the 4000 ms check
            // read the wall clock.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    @Test
    public void splashOpensExitWhichOpensTheStartAdOnce() throws Exception {
        long started = System.currentTimeMillis();
        Activity splash = launch();
        assertEquals(Splash.class, splash.getClass());
        assertTrue(splash.isFinishing());
        // The start time is taken before launch, so this measures how long the splash stayed up.
        assertTrue(System.currentTimeMillis() - started >= 4000);

        Activity exit = Screens.follow(splash);
        assertEquals(Exit.class, exit.getClass());
        assertEquals("MainActivity_Startad", Screens.startedScreen(exit));
        // An Exit opened on its own, not reached from the splash, starts nothing.
        assertNull(Screens.startedScreen(Screens.open(Exit.class)));
    }
}
