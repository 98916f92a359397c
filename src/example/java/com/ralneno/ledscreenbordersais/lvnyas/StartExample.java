package com.ralneno.ledscreenbordersais.lvnyas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: opens the launcher activity that the manifest names, as a tap on the app's
 * icon does, and prints each screen that opens on its own after it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Activity screen = StartTest.launch();
        StringBuilder reached = new StringBuilder(screen.getClass().getSimpleName());
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Screens.open(next);
            reached.append(" -> ").append(screen.getClass().getSimpleName());
        }
        System.out.println("Screens reached: " + reached);
    }
}
