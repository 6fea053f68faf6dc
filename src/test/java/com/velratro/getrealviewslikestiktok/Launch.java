/*
 * Robolectric driver that walks the app screen by screen. screens is a stack of activity
 * controllers whose top is the current screen. follow pushes any activity the top one has started,
 * pops finished ones while handing their results back through requests, and then prints the
 * windows of the new top. windows reaches the framework's list of window roots by reflection, and
 * print and find walk those view trees depth-first, skipping views that are not visible. field and
 * tapped carry the target of typing from one step to the next, and toasts holds how many toasts
 * have already been printed.
 */
package com.velratro.getrealviewslikestiktok;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wordsservice.WordsService;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher as a user would, follows it from screen to screen and prints what
 * each screen (and any dialog or popup over it) shows. Then it performs, one after the other, the
 * steps of -Dtaps (default "Skip"), printing the screen after each: a word taps the view showing it
 * (text, a field's hint, or content description); "back" presses the back key; "type=some words"
 * types into the field tapped just before, else the first empty one; "submit" presses the
 * keyboard's search key in it. The words service's stand-in is started here unless it already runs.
 * Run with: mvn -q test -Dtest=Launch -Dtaps=Skip,Popular
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * The top is the screen being shown. The splash at the bottom is never popped, so screen()
     * always has an activity.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Maps each pushed activity to the start record that opened it, so its result can be delivered
     * to the screen below when it closes.
     */
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    /**
     * field is the last field typed into, which "submit" acts on, so "submit" needs an earlier
     * "type=" step. tapped is the field hit by the latest word step, and only the next "type="
     * uses it.
     */
    private EditText field, tapped;
    /**
     * Counts the toasts that had been shown at the last print, so each toast text is printed once.
     */
    private int toasts;

    @Test
    public void launch() throws Exception {
        WordsService.startUnlessServing(System.getProperty("words.base.url"));
        screens.push(Robolectric.buildActivity(SplashActivity.class).setup());
        System.out.println("Started SplashActivity");
        // The splash waits before moving on; 3 seconds of looper time let its delayed hand-over
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        follow();
        for (String step : System.getProperty("taps", "Skip").split(",")) {
            step = step.trim();
            // Lets a list such as "Skip,,Popular", or one with a trailing comma, pass.
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.equals("back")) {
                screen().onBackPressed();
            } else if (step.startsWith("type=")) {
                field = tapped != null ? tapped : findField();
                field.setText(step.substring(5));
                tapped = null;
            } else if (step.equals("submit")) {
                field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            } else {
                View view = null;
                // windows() lists the topmost window first, so a match in a dialog or popup wins
                // over the screen under it.
                for (View root : windows()) if (view == null) view = find(root, step);
                if (view == null) {
                    System.out.println("Nothing shows \"" + step + "\"; stopped.");
                    return;
                }
                tapped = view instanceof EditText ? (EditText) view : null;
                // Climbs from the matched label to the nearest ancestor that handles clicks. It
                // stops at a direct child of an AdapterView, whose taps go through
                // performItemClick instead.
                while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView))
                    view = (View) view.getParent();
                if (view.getParent() instanceof AdapterView) {   // an item of a list, such as a popup menu's
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
            }
            // Runs what the step posted to the main thread before the next screen is followed.
            shadowOf(getMainLooper()).idle();
            // an answer of the words service comes on another thread, while a progress dialog shows
            for (int i = 0; i < 400 && step.equals("submit") && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && ShadowDialog.getLatestDialog().isShowing(); i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            follow();
        }
    }

    private Activity screen() {
        return screens.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void follow() throws Exception {
        // Reads the started intent together with its request code. The close path below delivers a
        // result only for a requestCode of zero or more, which is what startActivityForResult
        // uses.
        ShadowActivity.IntentForResult started = shadowOf(screen()).getNextStartedActivityForResult();
        Intent next = started == null ? null : started.intent;
        // An intent without a component, such as a chooser, is only printed and not opened, since
        // no activity class can be named for it.
        if (next != null && next.getComponent() != null) {
            screens.peek().pause().stop();
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            screens.push(Robolectric.buildActivity(type, next).setup());
            requests.put(screen(), started);
        } else if (next != null) {
            System.out.println("Opens " + next + (next.hasExtra(Intent.EXTRA_INTENT)
                    ? " with " + next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getExtras() : ""));
        }
        // Pops every finished screen above the bottom one. Each popped screen was pushed with an
        // entry in requests, so remove finds it.
        while (screen().isFinishing() && screens.size() > 1) {
            Activity closed = screens.pop().pause().stop().destroy().get();
            // The screen below goes through onRestart, then receives any result, then resumes, in
            // the order Android uses when an activity on top of it closes.
            screens.peek().restart();
            ShadowActivity.IntentForResult request = requests.remove(closed);
            if (request.requestCode >= 0)
                shadowOf(screen()).receiveResult(request.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            screens.peek().resume();
        }
        shadowOf(getMainLooper()).idle();
        System.out.println("== " + screen().getClass().getSimpleName() + (screen().isFinishing() ? " (closed)" : "") + " shows:");
        List<View> windows = windows();
        // Walks from the end so the screen itself prints first and the windows over it print
        // after.
        for (int i = windows.size() - 1; i >= 0; i--) print(windows.get(i), "  ");
        // Prints only the latest toast, and only when the count has grown since the last print.
        if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    /** The current screen's window and the dialogs and popups opened over it, topmost first. */
    private List<View> windows() {
        // WindowManagerGlobal keeps its window roots in mViews in the order they were added.
        List<View> all = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        List<View> over = new ArrayList<>();
        View decor = screen().getWindow().getDecorView();
        // Scans from the newest root back to the screen's decor view, so windows of older screens
        // are left out. Of those roots, it keeps the ones shown that belong to the current
        // activity.
        for (int i = all.size() - 1; i >= 0 && all.get(i) != decor; i--)
            if (all.get(i).isShown() && activityOf(all.get(i).getContext()) == screen()) over.add(all.get(i));
        over.add(decor);
        return over;
    }

    /**
     * Unwraps ContextWrapper layers, such as a dialog's themed context, down to the Activity; it
     * gives null when none of them is an Activity.
     */
    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Looks only in the topmost window and prefers the first empty field in tree order; when that
     * window has no field at all, get(0) throws.
     */
    private EditText findField() {
        List<EditText> fields = new ArrayList<>();
        collectFields(windows().get(0), fields);
        for (EditText candidate : fields) if (candidate.getText().length() == 0) return candidate;
        return fields.get(0);
    }

    private static void collectFields(View view, List<EditText> fields) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) fields.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectFields(((ViewGroup) view).getChildAt(i), fields);
    }

    /**
     * Prints a view tree flat at one indent, in tree order: a TextView as its text, a WebView as
     * its URL, an image as its content description. A view that is not visible hides its whole
     * subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        else if (view instanceof WebView)
            System.out.println(indent + "[page " + ((WebView) view).getUrl() + "]");
        else if (view instanceof ImageView && view.getContentDescription() != null)
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }

    /**
     * Depth-first search, in child order, for the first visible view whose trimmed text equals
     * text. An EditText also matches on its hint, and any view matches on its content description.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString().trim())
                || view instanceof EditText && text.contentEquals(String.valueOf(((TextView) view).getHint())))
                || text.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
