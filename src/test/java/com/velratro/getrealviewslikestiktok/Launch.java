package com.velratro.getrealviewslikestiktok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher as a user would, follows it to the next screen and prints what
 * each screen shows; then taps, one after the other, the views showing the words of -Dtaps
 * (default "Skip"), printing the screen after each tap. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private Activity screen;
    private int toasts;

    @Test
    public void launch() throws Exception {
        screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Started " + screen.getClass().getSimpleName());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        follow();
        for (String tap : System.getProperty("taps", "Skip").split(",")) {
            if (tap.trim().isEmpty()) continue;
            View view = find(screenRoot(), tap.trim());
            if (view == null) throw new AssertionError("Nothing shows \"" + tap + "\"");
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            System.out.println("Tap \"" + tap.trim() + "\"");
            view.performClick();
            shadowOf(getMainLooper()).idle();
            follow();
        }
    }

    @SuppressWarnings("unchecked")
    private void follow() throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
        } else if (next != null) {
            System.out.println("Opens " + next);
        }
        shadowOf(getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        print(screenRoot(), "  ");
        if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    private View screenRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
