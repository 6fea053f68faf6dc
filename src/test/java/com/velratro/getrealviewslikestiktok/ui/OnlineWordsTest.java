/*
 * Robolectric tests for the online tab, which sends the typed words to a words service through
 * Retrofit and shows similar words as labels. The base URL comes from the words.base.url system
 * property, and before each test a local service is started there unless one already answers.
 * openOnlineTab(), search() and texts() open the tab, submit a query and wait for it, and read a
 * panel's label texts in order. The tests move labels between the results and to-add panels, then
 * copy, share and save them. They also cover input and network errors, an answer arriving after
 * the screen is gone, and an unreachable service.
 */
package com.velratro.getrealviewslikestiktok.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.network.RetrofitClientInstance;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import wordsservice.WordsService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineWordsTest {
    /**
     * Read once when the class loads. unreachableServiceShowsItsMessage restores the property to
     * this value.
     */
    private static final String SERVICE = System.getProperty("words.base.url");
    private MainActivity main;
    private AutoLabelUI results, toAdd;

    @Before
    public void startWordsService() throws Exception {
        WordsService.startUnlessServing(SERVICE);
    }

    /**
     * results holds the found words and toAdd holds the ones the user picked. Both are looked up
     * after the tab switch and idle, once the tab's views exist.
     */
    private void openOnlineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_onligne).performClick();
        shadowOf(getMainLooper()).idle();
        results = main.findViewById(R.id.label_view_result);
        toAdd = main.findViewById(R.id.label_view_toAdd);
    }

    /** Submits as the keyboard's search key does, and waits for the answer on the main thread. */
    private void search(String words) throws InterruptedException {
        // The SearchView's inner field has the support library id search_src_text. Firing
        // IME_ACTION_SEARCH on it submits the query as the keyboard would.
        EditText field = main.findViewById(R.id.simpleSearchViewOnligne).findViewById(R.id.search_src_text);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Polls up to 600 times, 50 ms apart, so about 30 s, while the newest dialog is a showing
        // ProgressDialog. Each idle delivers the network answer posted to the main looper. If no
        // progress dialog appears, as with a blank query or offline, the loop returns at once.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 600 && progress instanceof ProgressDialog && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static List<String> texts(AutoLabelUI panel) {
        List<String> texts = new ArrayList<>();
        for (Label label : panel.getLabels()) texts.add(label.getText());
        return texts;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void wordsLikeTheSearchAreCollectedAndSavedAsOwnSet() throws Exception {
        openOnlineTab();
        // Extra spaces around and between the words must not matter. Results hold similar words
        // such as "#joyous" but not the queried word itself.
        search("  joyful   person ");
        assertTrue(texts(results).toString(), texts(results).contains("#joyous"));
        assertFalse(texts(results).contains("#joyful"));
        assertFalse(main.findViewById(R.id.textViewSearchResultMessage).isShown());
        int found = results.getLabels().size();

        // Tapping a result moves it to toAdd, so results shrink by one. Tapping the label's cross,
        // child 1, moves it back to the end of results, at index found - 1.
        results.getLabels().get(0).performClick();
        String first = texts(toAdd).get(0);
        assertEquals(found - 1, results.getLabels().size());
        toAdd.getLabels().get(0).getChildAt(1).performClick();   // its cross
        assertEquals(0, toAdd.getLabels().size());
        assertEquals(first, texts(results).get(found - 1));

        // Add-all moves every result across. Clearing the then-empty results only shows the
        // "search first" toast.
        tap(R.id.imageButtonAddAll);
        assertEquals(found, toAdd.getLabels().size());
        assertEquals(0, results.getLabels().size());
        tap(R.id.imageViewClearResult);
        assertEquals(main.getString(R.string.please_search_first), ShadowToast.getTextOfLatestToast());

        // Copy and share both use the to-add texts joined by single spaces, for example "#a #b".
        String joined = String.join(" ", texts(toAdd));
        tap(R.id.imageViewonligneCopy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(joined, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(R.id.imageViewShareAdded);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(joined, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Saving under the title "Joy" empties toAdd and stores one own set. The search tab then
        // has 37 sets and the own-sets list has 1.
        tap(R.id.imageViewSaveResults);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editTextTitle)).setText("Joy");
        dialog.findViewById(R.id.buttonOk).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(main.getString(R.string.add_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, toAdd.getLabels().size());
        assertEquals(37, ((RecyclerView) main.findViewById(R.id.rv_search)).getAdapter().getItemCount());
        RecyclerView own = main.findViewById(R.id.rv_add);
        assertEquals(1, own.getAdapter().getItemCount());
        tap(R.id.action_add);
        assertEquals(joined, ((TextView) own.getChildAt(0).findViewById(R.id.tvAthleticName)).getText().toString().trim());

        // With toAdd already empty, clearing it only shows the "please add" toast.
        tap(R.id.action_onligne);
        tap(R.id.imageViewClearToAdd);
        assertEquals(main.getString(R.string.please_add_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchErrorsAreShown() throws Exception {
        openOnlineTab();
        EditText field = main.findViewById(R.id.simpleSearchViewOnligne).findViewById(R.id.search_src_text);
        // A blank query is refused on the field itself with an error, and no request is made.
        search("   ");
        assertEquals(main.getString(R.string.errorSearch), String.valueOf(field.getError()));

        search("xyzzyq");
        assertEquals(main.getString(R.string.no_Result_Message), ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the search shows the connection alert and the results stay empty.
        shadowOf(network).setActiveNetworkInfo(null);
        search("happy");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.message_alert_connexion_title), shadowOf(alert).getTitle().toString());
        assertEquals(0, results.getLabels().size());
    }

    @Test
    public void answerAfterTheScreenIsGoneIsDropped() throws Exception {
        // The controller is kept so the screen can be destroyed while the query is in flight.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        tap(R.id.action_onligne);
        EditText field = main.findViewById(R.id.simpleSearchViewOnligne).findViewById(R.id.search_src_text);
        field.setText("happy");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.pause().stop().destroy();
        // The test waits until OkHttp's dispatcher has no running calls, up to about 30 s, then
        // idles. No toast may appear, because the answer must be dropped once the screen is gone.
        OkHttpClient client = (OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory();
        for (int i = 0; i < 600 && client.dispatcher().runningCallsCount() > 0; i++) Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unreachableServiceShowsItsMessage() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so a connection to it is expected to be
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("words.base.url", "http://127.0.0.1:" + closedPort + "/");
        // Clearing the cached static Retrofit makes the next use build a client for the new base
        // URL. The finally block clears it again after restoring the property, so later tests
        // reach the real service.
        ReflectionHelpers.setStaticField(RetrofitClientInstance.class, "retrofit", null);
        try {
            openOnlineTab();
            search("happy");
            assertEquals(main.getString(R.string.something_went_wrong_message), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("words.base.url", SERVICE);
            ReflectionHelpers.setStaticField(RetrofitClientInstance.class, "retrofit", null);
        }
    }
}
