/*
 * Robolectric tests for the main screen's overflow menu, its rate button, and the ad banner and
 * interstitial of the main and details screens. Before each test, start() builds a resumed
 * MainActivity. choose() opens a menu item and returns the intent it started, goOffline() removes
 * the shadowed network, and assertConnectionAlert() checks the offline dialog. Started intents
 * come off the activity shadow's queue, so each read consumes one and a later read sees only newer
 * starts. adsOffHideTheBanner changes a static flag and puts it back in a finally block.
 */
package com.velratro.getrealviewslikestiktok.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.velratro.getrealviewslikestiktok.App;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.ui.activities.about_activity.AboutActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.details_activity.DetailsActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.intro_activity.IntroActivityGuide;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.privacy_activity.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {
    /**
     * Web page of the app in the store. The rate button falls back to it when no store app
     * resolves, and the share text embeds it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.velratro.getrealviewslikestiktok";
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, such as fragment transactions,
        // before any test looks at views.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Clicks the more icon so the fragment tagged "1" builds its popup, then reads that private
     * popup field by reflection. The click must come first, because before it the field is not set
     * and the menu call would fail. Returns the next started intent, or null if the item started
     * nothing.
     */
    private Intent choose(int item) {
        main.findViewById(R.id.imgMore).performClick();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("1");
        PopupMenu popup = ReflectionHelpers.getField(home, "popup");
        // performIdentifierAction is true only when the id is in this menu and was handled, so a
        // wrong id fails here rather than at a later null intent.
        assertTrue(popup.getMenu().performIdentifierAction(item, 0));
        return shadowOf(main).getNextStartedActivity();
    }

    private void goOffline() {
        // A null active network is how these tests model being offline for the screen's
        // connectivity check.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Reads the newest alert dialog, expects it showing with the connection title, and expects
     * that nothing was started in its place. This consumes the next started intent.
     */
    private void assertConnectionAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(main.getString(R.string.message_alert_connexion_title), shadowOf(alert).getTitle().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void menuOpensItsScreensAndPages() {
        // With activity checking off, the rate item's first intent, the market: URI, is what gets
        // started.
        assertEquals(Uri.parse("market://details?id=com.velratro.getrealviewslikestiktok"), choose(R.id.about_rate).getData());
        Intent privacy = choose(R.id.privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The policy screen is built from the captured intent to check that its WebView loaded the
        // bundled asset page.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView page = policy.findViewById(R.id.nyc_poi_webview);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(AboutActivity.class.getName(), choose(R.id.about_us).getComponent().getClassName());
        assertEquals(IntroActivityGuide.class.getName(), choose(R.id.about_how).getComponent().getClassName());
        assertEquals(Uri.parse(main.getString(R.string.more_url)), choose(R.id.more_apps).getData());

        // Sharing starts a chooser, and the real send intent is its EXTRA_INTENT. Its text is the
        // recommend message, then the store page, then two newlines.
        Intent share = choose(R.id.about_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.recommend_message) + STORE_PAGE + "\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheWebStorePageWithoutAStoreApp() {
        // With activity checking on, starting an intent that nothing resolves fails. The market:
        // intent therefore cannot start, and only the web intent, resolved to a fake browser
        // below, gets through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        main.findViewById(R.id.imgRate).performClick();
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void offlineThePolicyAndMoreAppsShowTheConnectionAlert() {
        // Offline, both the policy item and the more-apps item must show the alert instead of
        // starting an activity.
        goOffline();
        choose(R.id.privacy_policy);
        assertConnectionAlert();
        choose(R.id.more_apps);
        assertConnectionAlert();
    }

    @Test
    public void adsShowOnlineAndAreAskedForWhenASetOpens() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.adViewmainActivity).getVisibility());
        ((RecyclerView) main.findViewById(R.id.rvCards)).getChildAt(0).performClick();
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.type == Log.DEBUG
                && log.msg.equals("The interstitial wasn't loaded yet.")));
        // Idle so the click's navigation settles before rvAthletics is read.
        shadowOf(getMainLooper()).idle();
        RecyclerView sets = main.findViewById(R.id.rvAthletics);
        sets.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        DetailsActivity shown = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.adViewDetails).getVisibility());

        // Going offline and then building new screens shows that the banner is hidden when there
        // is no network. The log is cleared first so the last check sees only what showInter logs
        // offline, which must be nothing.
        goOffline();
        shown = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals(View.GONE, shown.findViewById(R.id.adViewDetails).getVisibility());
        ShadowLog.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.adViewmainActivity).getVisibility());
        main.showInter();
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
    }

    @Test
    public void adsOffHideTheBanner() {
        // The flag is read when the main screen is built. Resetting it in finally keeps it true
        // even if the assertion fails.
        App.areAdsActivated = false;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.GONE, main.findViewById(R.id.adViewmainActivity).getVisibility());
        } finally {
            App.areAdsActivated = true;
        }
    }
}
