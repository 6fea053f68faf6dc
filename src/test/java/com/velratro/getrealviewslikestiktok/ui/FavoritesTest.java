/*
 * Robolectric tests of a set's details screen and of the favorites list. Each test starts on the
 * Popular category and opens sets through open, which builds the started DetailsActivity from its
 * intent. The details checks cover the toolbar title, the text, the share and copy actions and the
 * favorite icon. The favorites screen is checked empty, then filled in the order sets were
 * favorited. It is read back on a new start and updated after a set is unfavorited and the screen
 * restarts.
 */
package com.velratro.getrealviewslikestiktok.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.ui.activities.details_activity.DetailsActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.favorites_activity.FavoritesActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private MainActivity main;

    /**
     * Runs before each test and taps the first card, Popular, so that rvAthletics holds its two
     * sets.
     */
    @Before
    public void openPopularCategory() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) main.findViewById(R.id.rvCards)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Taps a list item on the given screen and asserts that it started DetailsActivity. It then
     * builds that activity from the same intent, so the details screen gets what the tap sent.
     */
    private DetailsActivity open(Object screen, RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        list.getChildAt(position).performClick();
        Intent intent = shadowOf((android.app.Activity) screen).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /**
     * Reads which drawable resource the bottom bar's favorite icon was made from, which tells the
     * empty and full hearts apart.
     */
    private static int favoriteIcon(DetailsActivity details) {
        android.support.design.widget.BottomNavigationView bar = details.findViewById(R.id.activity_main_bottom_navigation);
        return shadowOf(bar.getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheSetAndShareOrCopyItsText() {
        // Position 1 of Popular's list is Go viral.
        DetailsActivity details = open(main, main.findViewById(R.id.rvAthletics), 1);
        assertEquals("Go viral", details.getSupportActionBar().getTitle());
        String text = "#viral #viralvideo #trend #explore #xyzbca #goviral";
        assertEquals(text, text(details.getWindow().getDecorView(), R.id.supporting_text));
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);

        // Sharing copies the text to the clipboard and also starts a chooser around a text intent.
        details.findViewById(R.id.action_social).performClick();
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // The clipboard is emptied first, so the next assertion proves that the copy action wrote
        // the text.
        clipboard.setText("");
        details.findViewById(R.id.action_copy).performClick();
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(details.getString(R.string.copy_message), ShadowToast.getTextOfLatestToast());

        assertTrue(details.onSupportNavigateUp());
        assertTrue(details.isFinishing());
    }

    @Test
    public void favoritesListInOrderAddedAndDropAnUnfavoritedSet() {
        main.findViewById(R.id.imgFavorite).performClick();
        ActivityController<FavoritesActivity> favorites =
                Robolectric.buildActivity(FavoritesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = favorites.get().findViewById(R.id.rvFavorites);
        // No set is a favorite yet, so the empty view is shown.
        assertEquals(View.VISIBLE, favorites.get().findViewById(R.id.empty_view).getVisibility());

        RecyclerView sets = main.findViewById(R.id.rvAthletics);
        // Favorites Go viral first, then For you, to show that the list keeps the order added
        // rather than the category's order.
        for (int position : new int[]{1, 0}) {
            DetailsActivity details = open(main, sets, position);
            assertEquals(R.drawable.ic_favorite_empty, favoriteIcon(details));
            details.findViewById(R.id.action_favorite).performClick();
            assertEquals(R.drawable.ic_favorite_full, favoriteIcon(details));
            assertEquals(details.getString(R.string.add_to_favorite_message), ShadowToast.getTextOfLatestToast());
        }

        // a new start of the screen reads the favorites back from their file
        favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
        list = favorites.get().findViewById(R.id.rvFavorites);
        // Lets the list lay out before its children are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, favorites.get().findViewById(R.id.empty_view).getVisibility());
        assertEquals("Go viral", text(list.getChildAt(0), R.id.tvName));
        assertEquals("For you", text(list.getChildAt(1), R.id.tvName));

        // Details opened from the favorites list can unfavorite the set.
        DetailsActivity details = open(favorites.get(), list, 0);
        assertEquals("Go viral", details.getSupportActionBar().getTitle());
        details.findViewById(R.id.action_favorite).performClick();
        assertEquals(R.drawable.ic_favorite_empty, favoriteIcon(details));
        assertEquals(details.getString(R.string.remove_from_favorite_message), ShadowToast.getTextOfLatestToast());

        // Going through onStop and back makes the screen reload its list, and the unfavorited set
        // is gone.
        favorites.pause().stop().restart().resume();
        list = favorites.get().findViewById(R.id.rvFavorites);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("For you", text(list.getChildAt(0), R.id.tvName));
    }
}
