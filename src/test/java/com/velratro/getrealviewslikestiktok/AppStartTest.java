/*
 * Robolectric tests of the app's start. On the first launch the splash screen hands over to the
 * intro, and on later launches to the main screen, which lists its category cards. A further test
 * checks that the splash opens its next screen a single time, even when it is paused and resumed.
 */
package com.velratro.getrealviewslikestiktok;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.ui.SplashActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.intro_activity.IntroActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds a fresh splash and runs the main looper 3 seconds forward so its delayed hand-over
     * fires. It then checks that the splash finished and returns the intent it started.
     */
    private Intent nextScreenOfSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsIntroThenLaterLaunchShowsCategories() {
        assertTrue(App.showIntro());
        assertEquals(IntroActivity.class.getName(), nextScreenOfSplash().getComponent().getClassName());

        // the next start of the app reads the launch count that the first one stored
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // The second onCreate has read the launch count stored by the first, so showIntro turns
        // false.
        assertFalse(App.showIntro());
        Intent next = nextScreenOfSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView cards = main.findViewById(R.id.rvCards);
        assertEquals(18, cards.getAdapter().getItemCount());
        // Lets the RecyclerView lay out; without this, getChildAt(0) has no card view to read.
        shadowOf(getMainLooper()).idle();
        TextView firstName = cards.getChildAt(0).findViewById(R.id.tvCategoryName);
        assertEquals("Popular", firstName.getText().toString());
    }

    @Test
    public void splashLeftAndResumedOpensTheNextScreenOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs two pause and resume cycles before the delay ends.
        splash.pause().resume().pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        // getNextStartedActivity consumes each intent it returns, so null here proves that only
        // one screen was started.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
