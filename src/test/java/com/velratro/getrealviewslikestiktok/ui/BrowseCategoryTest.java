/*
 * Robolectric tests of opening a category from the home cards. The Popular card hides the bottom
 * bar, titles the toolbar and lists its two sets. The toolbar search filters those sets and shows
 * a no-result view, and the toolbar's up button returns home. A second test checks the map from
 * Portuguese category labels to category names.
 */
package com.velratro.getrealviewslikestiktok.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.database.CategoryImagesUtils;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;
import com.velratro.getrealviewslikestiktok.ui.fragments.main_fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseCategoryTest {
    private MainActivity main;

    /**
     * Idles first so the list has laid out its children, then idles again so the click's posted
     * work runs.
     */
    private void tap(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        list.getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent and reads the Content sent under "HASHTAGS".
     */
    private String openedSet() {
        Intent details = shadowOf(main).getNextStartedActivity();
        return details.<Content>getParcelableExtra("HASHTAGS").getTag_name();
    }

    @Test
    public void cardShowsItsSetsSearchableAndBackReturnsHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rvCards), 0);
        // The bottom bar is hidden while a category's sets are shown.
        assertEquals(View.GONE, main.findViewById(R.id.navigation).getVisibility());
        Toolbar bar = main.findViewById(R.id.toolbar);
        assertEquals("Popular", bar.getTitle());
        RecyclerView sets = main.findViewById(R.id.rvAthletics);
        View noResult = main.findViewById(R.id.linearNoResult);
        assertEquals(2, sets.getAdapter().getItemCount());

        MenuItem search = bar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView field = (SearchView) search.getActionView();
        field.setQuery("GOVIRAL", false);   // in the text of "Go viral" only
        // The query matches the hashtag text only when case is ignored, so this proves the filter
        // ignores case.
        assertEquals(1, sets.getAdapter().getItemCount());
        // Positions follow the filtered list: position 0 is now the set that was at position 1.
        tap(sets, 0);
        assertEquals("Go viral", openedSet());

        field.setQuery("no such tag", false);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals(0, sets.getAdapter().getItemCount());
        // Clearing the query through the close button restores both sets and hides the no-result
        // view.
        field.findViewById(R.id.search_close_btn).performClick();
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(2, sets.getAdapter().getItemCount());

        field.setQuery("for you", false);
        // Collapsing the search while a query is still typed brings the full list back.
        search.collapseActionView();
        assertEquals(2, sets.getAdapter().getItemCount());
        tap(sets, 1);
        assertEquals("Go viral", openedSet());

        // The toolbar's ImageButton child is its navigation button.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rvCards).getVisibility());
        assertFalse(sets.isShown());
        // no card is selected, so there is nothing to deselect
        assertFalse(((MainFragment) main.getSupportFragmentManager().findFragmentByTag("1")).deselectIfSelected());
    }

    @Test
    public void portugueseLabelGivesItsCategoryName() {
        assertEquals("Animals", new CategoryImagesUtils().getCatName("Animais"));
        // Only Portuguese labels are keys; an English name gives null.
        assertNull(new CategoryImagesUtils().getCatName("Animals"));
    }
}
