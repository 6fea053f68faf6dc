/*
 * Robolectric tests for the add tab, where users create their own hashtag sets, and for
 * DetailsActivityAdd, which copies, shares, favorites, modifies or deletes one set. addOwnSet()
 * fills the floating button's dialog, and open() taps a card and builds the details screen from
 * the started intent. returnFrom() passes the details result back to the main screen, which then
 * reloads its lists. The tests check how each change shows up in the counts of the add, search and
 * compose lists.
 */
package com.velratro.getrealviewslikestiktok.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.ui.activities.details_activity_add.DetailsActivityAdd;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OwnSetsTest {
    private MainActivity main;
    private RecyclerView own;

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void setText(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given text and clicks it.
     * This reaches dialog buttons known only by their label. Returns false when no view matches or
     * the click had no listener.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Words are entered space-separated and stored as hashtags. Idling lets the saved set reach
     * the lists before the caller counts them.
     */
    private void addOwnSet(String title, String words) {
        main.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        setText(dialog, R.id.editTextTitle, title);
        setText(dialog, R.id.editTextDesription, words);
        dialog.findViewById(R.id.buttonOk).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int count(int list) {
        return ((RecyclerView) main.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * getChildAt takes an index among laid-out children, not an adapter position. It matches the
     * position only while the list is unscrolled, which is why the looper is idled first.
     */
    private DetailsActivityAdd open(int position) {
        shadowOf(getMainLooper()).idle();
        own.getChildAt(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DetailsActivityAdd.class, intent).setup().get();
    }

    /** Hands the details screen's result back to the tab that opened it, as the system does. */
    private void returnFrom(Activity details) {
        assertTrue(details.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void ownSetsAreAddedSearchedModifiedAndDeleted() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_add).performClick();
        shadowOf(getMainLooper()).idle();
        own = main.findViewById(R.id.rv_add);
        // Before any own set exists, the empty-state view is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearNoResult_add).getVisibility());

        addOwnSet("Beach day", "sun sand sea");
        addOwnSet("City walk", "street night");
        assertEquals(main.getString(R.string.add_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.linearNoResult_add).getVisibility());
        assertEquals(2, count(R.id.rv_add));
        // The search and compose tabs each show the 36 built-in sets plus the 2 new ones, so 38.
        assertEquals(38, count(R.id.rv_search));
        assertEquals(38, count(R.id.rv_search_multiple));
        shadowOf(getMainLooper()).idle();
        // "sun sand sea" is stored as "#sun #sand #sea". Child 0 is the first set added.
        assertEquals("#sun #sand #sea", text(own.getChildAt(0), R.id.tvAthleticName));

        ((SearchView) main.findViewById(R.id.simpleSearchView_add)).setQuery("NIGHT", false);
        assertEquals(1, count(R.id.rv_add));
        DetailsActivityAdd details = open(0);
        assertEquals("City walk", details.getSupportActionBar().getTitle());

        // The modify dialog opens filled with the set's title and its hashtag preview. New words
        // replace the old ones.
        details.findViewById(R.id.action_modify).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("City walk", text(dialog.getWindow().getDecorView(), R.id.editTextTitle));
        assertEquals("#street #night", text(dialog.getWindow().getDecorView(), R.id.textViewTextPreview));
        setText(dialog, R.id.editTextDesription, "street lights");
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals(details.getString(R.string.modify_message), ShadowToast.getTextOfLatestToast());
        returnFrom(details);
        // After the reload the list is unfiltered again with 2 sets, and the modified City walk is
        // the second card.
        assertEquals(2, count(R.id.rv_add));
        shadowOf(getMainLooper()).idle();
        assertEquals("#street #lights", text(own.getChildAt(1), R.id.tvAthleticName));

        // Child 0 is now Beach day, and deleting it is confirmed by tapping the dialog's "yes"
        // text.
        details = open(0);
        details.findViewById(R.id.action_remove).performClick();
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.yes)));
        assertEquals(details.getString(R.string.delete_message), ShadowToast.getTextOfLatestToast());
        returnFrom(details);
        assertEquals(1, count(R.id.rv_add));
        // Removing the set brings both the search and compose counts back to 37.
        assertEquals(37, count(R.id.rv_search));
        assertEquals(37, count(R.id.rv_search_multiple));
        shadowOf(getMainLooper()).idle();
        assertEquals("City walk", text(own.getChildAt(0), R.id.tvName));
    }

    @Test
    public void ownSetDetailsCopyShareAndFavorite() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_add).performClick();
        own = main.findViewById(R.id.rv_add);
        addOwnSet("Beach day", "sun sand");
        DetailsActivityAdd details = open(0);
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);

        // Copy, share and favorite all act on the set's hashtag text. Favorite also swaps the
        // bottom bar icon to the full heart, checked through the drawable's source resource.
        details.findViewById(R.id.action_copy).performClick();
        assertEquals("#sun #sand", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(details.getString(R.string.copy_message), ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.action_social).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals("#sun #sand", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        details.findViewById(R.id.action_favorite).performClick();
        assertEquals(details.getString(R.string.add_to_favorite_message), ShadowToast.getTextOfLatestToast());
        BottomNavigationView bar = details.findViewById(R.id.activity_main_bottom_navigation);
        assertEquals(R.drawable.ic_favorite_full, shadowOf(bar.getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId());
    }
}
