/*
 * Robolectric tests of the intro tours, the main screen's five tabs and back handling, fragment
 * restoring on recreation, and the rating prompt. tour and skip drive an intro screen through its
 * layout by child index. The tab test taps each bottom-bar item and checks which tab view is shown
 * and what the status-bar colour is. The back test checks that a press from a tab goes home, and
 * that leaving needs two presses close together.
 */
package com.velratro.getrealviewslikestiktok.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.ui.activities.intro_activity.IntroActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.intro_activity.IntroActivityGuide;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;
import com.velratro.getrealviewslikestiktok.ui.fragments.search_fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import hotchemi.android.rate.AppRate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroAndNavigationTest {
    /**
     * One row per tour page, in order: title string, description string, picture drawable and
     * background colour.
     */
    private static final int[][] PAGES = {
            {R.string.screen_main_title, R.string.screen_main_description, R.drawable.screen_main, R.color.background_search_fragment},
            {R.string.screen_search_all_title, R.string.screen_search_all_description, R.drawable.screen_search_all, R.color.colorPrimary},
            {R.string.screen_details_title, R.string.screen_details_description, R.drawable.screen_details, R.color.colorPrimary},
            {R.string.screen_multiple_title, R.string.screen_multiple_description, R.drawable.screen_multiple, R.color.colorPrimary},
            {R.string.screen_add_title, R.string.screen_add_description, R.drawable.screen_add, R.color.colorPrimary},
            {R.string.screen_favorite_title, R.string.screen_favorite_description, R.drawable.screen_favorite, R.color.colorPrimary},
            {R.string.screen_online_title, R.string.screen_online_description, R.drawable.screen_online, R.color.colorPrimary}};

    /** Goes through the seven pages as the tour shows them, then presses Finish. */
    private static void tour(Activity intro) {
        // The page layout is read by index: child 0 is the picture, 1 the title, 2 the description
        // and 3 the button row. In the button row, child 0 skips and child 1 moves on.
        ViewGroup page = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) page.getChildAt(3);
        for (int[] expected : PAGES) {
            TextView title = (TextView) page.getChildAt(1), description = (TextView) page.getChildAt(2);
            assertEquals(intro.getString(expected[0]), title.getText().toString());
            assertEquals(intro.getString(expected[1]), description.getText().toString());
            assertEquals(expected[2], shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId());
            // The page background must be a ColorDrawable for this cast to work.
            assertEquals(ContextCompat.getColor(intro, expected[3]), ((ColorDrawable) page.getBackground()).getColor());
            assertEquals(ContextCompat.getColor(intro, R.color.white), title.getCurrentTextColor());
            // Pressing the second button on the seventh page finishes the tour.
            buttons.getChildAt(1).performClick();
        }
    }

    private static void skip(Activity intro) {
        ViewGroup page = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) page.getChildAt(3)).getChildAt(0).performClick();
    }

    @Test
    public void tourShowsSevenPagesThenOpensTheAppOrReturns() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        tour(intro);
        // The app's tour ends by starting the main screen, whether it was finished or skipped.
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        skip(intro);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // The guide version only closes itself and starts nothing.
        IntroActivityGuide guide = Robolectric.buildActivity(IntroActivityGuide.class).setup().get();
        tour(guide);
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        guide = Robolectric.buildActivity(IntroActivityGuide.class).setup().get();
        skip(guide);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragmentAndBackGoesHomeThenLeavesOnSecondPress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.navigation);
        // One row per tab: its bottom-bar item, a view that only that tab shows, and the
        // status-bar colour it sets. Home comes last, so the loop ends where it started.
        int[][] tabs = {{R.id.action_search_multiple, R.id.rv_search, R.color.background_search_fragment},
                {R.id.action_multiple, R.id.rv_search_multiple, R.color.background_multiple_fragment},
                {R.id.action_add, R.id.rv_add, R.color.background_add_fragment},
                {R.id.action_onligne, R.id.label_view_result, R.color.background_onligne_fragment},
                {R.id.action_home, R.id.rvCards, R.color.background_main_fragment}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            shadowOf(getMainLooper()).idle();
            // other == tab compares rows by reference, so exactly the selected tab's view must be
            // shown.
            for (int[] other : tabs) assertEquals(other == tab, main.findViewById(other[1]).isShown());
            assertEquals(ContextCompat.getColor(main, tab[2]), main.getWindow().getStatusBarColor());
        }

        main.findViewById(R.id.action_add).performClick();
        shadowOf(getMainLooper()).idle();
        // Back from a tab other than home selects home instead of leaving.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.id.action_home, bar.getSelectedItemId());
        assertTrue(main.findViewById(R.id.rvCards).isShown());
        assertFalse(main.findViewById(R.id.rv_add).isShown());
        assertFalse(main.isFinishing());

        // At home the first press only warns with a toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2.1 seconds the warning has lapsed, so the next press warns again instead of
        // leaving.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press soon after a warning finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedScreenHoldsEachTabOnce() {
        // recreate destroys and rebuilds the activity, and the fragment manager restores the tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(getMainLooper()).idle();
        // Five fragments, one per tab, show that the rebuilt screen did not add a second set of
        // tabs.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
        main.findViewById(R.id.action_search_multiple).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the search tab's fragment may be visible after its item is tapped.
        for (Fragment tab : main.getSupportFragmentManager().getFragments())
            assertEquals(tab instanceof SearchFragment, tab.isVisible());
    }

    @Test
    public void ratingPromptComesOnTheThirdLaunch() {
        // the library keeps the context of an earlier test's app, with that app's launch count
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        // Each built MainActivity counts as a launch; the prompt must show on the third launch and
        // not before.
        for (int launch = 1; launch <= 3; launch++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("launch " + launch, launch == 3, prompt != null && prompt.isShowing());
        }
    }
}
