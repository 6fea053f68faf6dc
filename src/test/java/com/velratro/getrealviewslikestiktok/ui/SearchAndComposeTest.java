/*
 * Robolectric tests for the search tab, which filters all 36 built-in sets and opens the tapped
 * one, and the compose tab, which joins the texts of the selected sets into one panel. The
 * constants are the hashtag texts of the first two sets and of the Outdoors set. The panel joins
 * texts without a separator, so FOR_YOU + GO_VIRAL has no space at the seam. tap() and selected()
 * idle around their work so children are laid out before being read. Saving a composition stores
 * it as an own set, which every tab then lists.
 */
package com.velratro.getrealviewslikestiktok.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.velratro.getrealviewslikestiktok.ui.activities.details_activity.DetailsActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchAndComposeTest {
    private static final String FOR_YOU = "#fyp #foryou #foryoupage #viral #trending #tiktok";
    private static final String GO_VIRAL = "#viral #viralvideo #trend #explore #xyzbca #goviral";
    private static final String OUTDOORS = "#nature #naturelovers #outdoors #landscape #forest #hiking";
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void show(int tab) {
        main.findViewById(tab).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Idling before the tap lays out the children, and idling after it lets the click's updates
     * land before assertions.
     */
    private void tap(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        list.getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Scrolls the position into view and idles so its holder is bound, because
     * findViewHolderForAdapterPosition finds only laid-out holders. A set counts as selected when
     * its icon was created from ic_delete_multiple.
     */
    private static boolean selected(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        ImageView icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageViewAddOrRemove);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_delete_multiple;
    }

    @Test
    public void searchTabFiltersAllSetsAndOpensTheTappedOne() {
        show(R.id.action_search_multiple);
        RecyclerView list = main.findViewById(R.id.rv_search);
        View noResult = main.findViewById(R.id.linearNoResult_search);
        SearchView field = main.findViewById(R.id.simpleSearchView);
        assertEquals(36, list.getAdapter().getItemCount());

        // A query matching nothing shows the empty state. "PETS" matches two sets regardless of
        // case, and the tapped second one arrives in the details intent as a Content under the key
        // "HASHTAGS".
        field.setQuery("no such tag", false);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        field.setQuery("PETS", false);   // in the text of "Dogs" and "Cats"
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list, 1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Cats", details.<Content>getParcelableExtra("HASHTAGS").getTag_name());
    }

    @Test
    public void composeTabJoinsSelectedSetsAndSavesThemAsOwnSet() {
        show(R.id.action_multiple);
        RecyclerView list = main.findViewById(R.id.rv_search_multiple);
        TextView panel = main.findViewById(R.id.editTextMultiline);
        assertEquals(36, list.getAdapter().getItemCount());
        // The panel stays hidden until a set is selected.
        assertFalse(panel.isShown());

        tap(list, 0);
        tap(list, 1);
        assertTrue(panel.isShown());
        assertEquals(FOR_YOU + GO_VIRAL, panel.getText().toString());
        // Tapping a selected set unselects it and removes its text, so only GO_VIRAL is left and
        // the icons follow.
        tap(list, 0);
        assertEquals(GO_VIRAL, panel.getText().toString());
        assertFalse(selected(list, 0));
        assertTrue(selected(list, 1));

        SearchView field = main.findViewById(R.id.simpleSearchView_multiple);
        // Filtering keeps earlier selections. Tapping the only match appends OUTDOORS after
        // GO_VIRAL.
        field.setQuery("Outdoors", false);
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        assertEquals(GO_VIRAL + OUTDOORS, panel.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        main.findViewById(R.id.imageButtonCopy).performClick();
        assertEquals(GO_VIRAL + OUTDOORS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.imageButtonshareMultiple).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(GO_VIRAL + OUTDOORS, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // The save dialog previews the panel text. OK closes it and stores the set under "My mix".
        main.findViewById(R.id.imageButtonAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(GO_VIRAL + OUTDOORS, text(dialog.getWindow().getDecorView(), R.id.textViewTextPreview));
        ((TextView) dialog.findViewById(R.id.editTextTitle)).setText("My mix");
        dialog.findViewById(R.id.buttonOk).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(main.getString(R.string.add_message), ShadowToast.getTextOfLatestToast());

        // the lists are read again from the database: the selection stays and the new set is in every tab
        assertEquals(37, list.getAdapter().getItemCount());
        assertTrue(selected(list, 1));
        assertEquals(37, ((RecyclerView) main.findViewById(R.id.rv_search)).getAdapter().getItemCount());
        // The new set is the first card of the own-sets list, holding the joined text.
        show(R.id.action_add);
        RecyclerView own = main.findViewById(R.id.rv_add);
        shadowOf(getMainLooper()).idle();
        assertEquals("My mix", text(own.getChildAt(0), R.id.tvName));
        assertEquals(GO_VIRAL + OUTDOORS, text(own.getChildAt(0), R.id.tvAthleticName));

        show(R.id.action_multiple);
        // Clear hides and empties the panel and unselects every set, including the go-viral one at
        // position 1.
        main.findViewById(R.id.imageButtonClear).performClick();
        assertFalse(panel.isShown());
        assertEquals("", panel.getText().toString());
        assertFalse(selected(list, 1));
    }
}
