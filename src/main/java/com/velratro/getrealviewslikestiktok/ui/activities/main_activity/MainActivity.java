/*
 * Hosts five screens as fragments in one container and switches between them from a bottom
 * navigation bar. It also drives a rate dialog, a banner ad and an interstitial ad. onCreate
 * inflates the layout and adds all five fragments once, with every one but MainFragment hidden. It
 * then wires navigation, the rate prompt, ads and the toolbar. The active field tracks the visible
 * fragment: each switch hides it, shows the target and reassigns it. Fragments call back through
 * the public methods setActive, hideNav, showNav, updateRecyclersView and showInter.
 */
package com.velratro.getrealviewslikestiktok.ui.activities.main_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.helpers.AdsHelper;
import com.velratro.getrealviewslikestiktok.helpers.ConnectionHelper;
import com.velratro.getrealviewslikestiktok.ui.fragments.add_fragment.AddFragment;
import com.velratro.getrealviewslikestiktok.ui.fragments.main_fragment.MainFragment;
import com.velratro.getrealviewslikestiktok.ui.fragments.multiple_fragment.MultipleFragment;
import com.velratro.getrealviewslikestiktok.ui.fragments.onligne_fragment.OnligneFragment;
import com.velratro.getrealviewslikestiktok.ui.fragments.search_fragment.SearchFragment;

import hotchemi.android.rate.AppRate;

import java.util.Random;

public class MainActivity extends AppCompatActivity implements
        SearchFragment.OnFragmentInteractionListener,
        MultipleFragment.OnFragmentInteractionListener,
        AddFragment.OnFragmentInteractionListener,
        OnligneFragment.OnFragmentInteractionListener
{
    /**
     * The five fragments are created with the activity and kept for its lifetime; navigation only
     * hides and shows them, never replaces them.
     */
    private final MainFragment mMainFragment = new MainFragment();
    private final SearchFragment mSearchFragment = new SearchFragment();
    private final MultipleFragment mMultipleFragment = new MultipleFragment();
    private final AddFragment mAddFragment = new AddFragment();
    private final OnligneFragment mOnligneFragment = new OnligneFragment();
    /**
     * Obtained when the activity object is constructed, and shared by every fragment transaction
     * in this class.
     */
    private final FragmentManager fm = getSupportFragmentManager();
    /**
     * Fragment currently shown; it starts as MainFragment to match setFragments, and every
     * hide/show step reads it and then reassigns it.
     */
    private Fragment active = mMainFragment;
    private BottomNavigationView bottomNavigationView;
    /**
     * Set by the first back press on the main screen and cleared by a delayed task 2000 ms later;
     * a second press while it is true exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private final static int ITEMDELETED = 10023;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private Random random;
    private Boolean showAds;
    private Toolbar mTopToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragments are restored: setFragments adds this activity's own, which hide and show
        // act on, so restored copies would stay on screen beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // initViews must run before setAds, which either loads into or hides the banner view found
        // here.
        initViews();
        setFragments();
        // setFragments must run first because the navigation listener shows the fragments it
        // added.
        setBottomNavigations();
        setAppRater();
        setAds();
        setStatueBar();
    }


    private void initViews()
    {
        mAdView = findViewById(R.id.adViewmainActivity);
    }

    private void setAppRater() {

        // monitor() records this launch, and showRateDialogIfMeetsConditions then checks the
        // stored counts against zero install days, three launches and a one-day reminder interval;
        // the listener only logs which dialog button was pressed.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowNeverButton(false)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(which -> Log.d(MainActivity.class.getName(), Integer.toString(which))) // callback listener.
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Same configuration as setAppRater except setDebug(true); it is reached only from
     * onBackPressed, on roughly half of first back presses on the main screen.
     */
    private void setAppRatertwo() {

        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowNeverButton(false)
                .setShowLaterButton(true)
                .setDebug(true)
                .setOnClickButtonListener(which -> Log.d(MainActivity.class.getName(), Integer.toString(which))) // callback listener.
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }


    private void setBottomNavigations()
    {
        // The bar is looked up only here, so hideNav, showNav, onBackPressed and
        // setBottomNavigationColors all rely on this method having run.
        bottomNavigationView = findViewById(R.id.navigation);
        // action_home is selected before the listener is attached, so this initial selection does
        // not run any of the switch logic below.
        bottomNavigationView.setSelectedItemId(R.id.action_home);
        //hiding fragment
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // Each case hides the current fragment, shows its own, records it in active, and on
            // API 21+ recolors the status bar from the color resource of the same name. Returning
            // true marks the item as selected; an unmatched id returns false.
            switch (item.getItemId()) {
                case R.id.action_home:
                    // Reselecting the current item hides and then shows the same fragment in one
                    // transaction, which leaves it visible.
                    fm.beginTransaction().hide(active).show(mMainFragment).commit();
                    active = mMainFragment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setStatusBarColored(MainActivity.this, "background_main_fragment");
                    }
                    setBottomNavigationColors("background_main_fragment");
                    return true;
                case R.id.action_search_multiple:
                    fm.beginTransaction().hide(active).show(mSearchFragment).commit();
                    active = mSearchFragment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setStatusBarColored(MainActivity.this, "background_search_fragment");
                    }
                    setBottomNavigationColors("background_search_fragment");
                    return true;
                case R.id.action_multiple:
                    fm.beginTransaction().hide(active).show(mMultipleFragment).commit();
                    active = mMultipleFragment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setStatusBarColored(MainActivity.this, "background_multiple_fragment");
                    }
                    setBottomNavigationColors("background_multiple_fragment");
                    return true;
                case R.id.action_add:
                    fm.beginTransaction().hide(active).show(mAddFragment).commit();
                    active = mAddFragment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setStatusBarColored(MainActivity.this, "background_add_fragment");
                    }
                    setBottomNavigationColors("background_add_fragment");
                    return true;
                case R.id.action_onligne:
                    fm.beginTransaction().hide(active).show(mOnligneFragment).commit();
                    active = mOnligneFragment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setStatusBarColored(MainActivity.this, "background_onligne_fragment");
                    }
                    setBottomNavigationColors("background_onligne_fragment");
                    return true;

            }
            return false;
        });

    }

    private void setFragments()
    {
        // Each fragment is added in its own transaction to R.id.root, with tags running from "5"
        // down to "1" in add order. The four secondary screens are hidden in the same transaction
        // that adds them. MainFragment, added last, stays visible to match the initial value of
        // active.
        fm.beginTransaction().add(R.id.root, mOnligneFragment, "5").hide(mOnligneFragment).commit();
        fm.beginTransaction().add(R.id.root, mAddFragment, "4").hide(mAddFragment).commit();
        fm.beginTransaction().add(R.id.root, mMultipleFragment, "3").hide(mMultipleFragment).commit();
        fm.beginTransaction().add(R.id.root, mSearchFragment, "2").hide(mSearchFragment).commit();
        fm.beginTransaction().add(R.id.root, mMainFragment, "1").commit();

    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        //you can leave it empty
    }

    @Override
    public void onBackPressed() {

        // On the main screen, exiting takes two back presses within 2000 ms; on any other screen,
        // back returns to MainFragment and reselects action_home.
        if(active instanceof MainFragment)
        {
            // Second press inside the window: the default back handling runs and nothing else
            // happens.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            // getRandomBooleanForRating is a coin flip, so about half of first presses also
            // configure and check the debug rate prompt.
            if (getRandomBooleanForRating() == true)
            {
                setAppRatertwo();
            }


            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.back_message), Toast.LENGTH_SHORT).show();

            // The Handler is created on the main thread, so the reset runs there. For example,
            // presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the
            // toast twice.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
        else
        {
            // active is reassigned before the bottom bar selection changes, so any later
            // hide(active) acts on MainFragment.
            fm.beginTransaction().hide(active).show(mMainFragment).commit();
            active = mMainFragment;
            bottomNavigationView.setSelectedItemId(R.id.action_home);
            // Restores the bar in case a fragment hid it with hideNav.
            showNav();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * Lets a fragment switch screens without touching the bottom bar, so the selected item and
     * status bar color stay as they were.
     */
    public void setActive(Fragment mFragment)
    {
        fm.beginTransaction().hide(active).show(mFragment).commit();
        active = mFragment;

    }

    public void hideNav()
    {
        // GONE rather than INVISIBLE, so the bar also stops taking layout space until showNav is
        // called.
        bottomNavigationView.setVisibility(View.GONE);
    }

    public void showNav()
    {
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the three list screens are asked to refresh; MainFragment and OnligneFragment are left
     * as they are.
     */
    public void updateRecyclersView()
    {
        //SearchFragment
        mSearchFragment.updateRecyclerView();
        //MultipleFragment
        mMultipleFragment.updateRecyclerView();
        //AddFragment
        mAddFragment.updateRecyclerView();

    }

    /**
     * Looks up the color by resource name at run time. A name with no color resource gives id 0,
     * and getColor then throws Resources.NotFoundException. The flag changes are needed because
     * setStatusBarColor only takes effect with translucency off and system bar backgrounds
     * enabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColored(Activity activity, String color)
    {
        Window window = activity.getWindow();
        // Clear the translucent status bar window flag if the user already added.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Add the WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Set the status bar color from the named color resource.
        int resourceId = activity.getResources().getIdentifier(color, "color", activity.getPackageName());
        window.setStatusBarColor(ContextCompat.getColor(activity, resourceId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setBottomNavigationColors(String SelectedColor)
    {
        // A ColorStateList uses the first state set that matches, so enabled items always take the
        // first entry; all four entries resolve to colorAccent, giving every item the same tint
        // whatever its state.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[] {ContextCompat.getColor(MainActivity.this, getResources().getIdentifier("colorAccent", "color", getPackageName())),
                ContextCompat.getColor(MainActivity.this, getResources().getIdentifier("colorAccent", "color", getPackageName())),
                ContextCompat.getColor(MainActivity.this, getResources().getIdentifier("colorAccent", "color", getPackageName())),
                ContextCompat.getColor(MainActivity.this, getResources().getIdentifier("colorAccent", "color", getPackageName()))

        };
        bottomNavigationView.setItemIconTintList(new ColorStateList(states, colors));
        bottomNavigationView.setItemTextColor(new ColorStateList(states, colors));
    }

    private void setAds()
    {
        // The interstitial is created on every path so showInter can call isLoaded on it. Loading
        // happens only when ads are switched on and the device is online.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_code));

        if(AdsHelper.AreAdsAvtivated(this)== true && ConnectionHelper.isOnline(this))
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Each time the ad is closed a new request starts, so a later showInter call can find
            // a loaded ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        else
        {
            // With ads off or no connection, the banner is removed from layout and the
            // interstitial is never loaded, so showInter's isLoaded check stays false.
            mAdView.setVisibility(View.GONE);
        }

    }

    public void showInter()
    {
        // Repeats setAds' two checks, because the conditions may have changed since onCreate.
        // getRandomBoolean returns true, so the outcome rests on those checks and on whether the
        // ad has finished loading.
        if(AdsHelper.AreAdsAvtivated(this)== true && ConnectionHelper.isOnline(this) && getRandomBoolean() == true)
        {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }


    public boolean getRandomBooleanForRating()
    {
        // A new Random is created and stored in the field on every call.
        random = new Random();
        return random.nextBoolean();
    }

    private void setStatueBar()
    {
        //Statue BAR
        // Find the toolbar view inside the activity layout
        mTopToolbar = findViewById(R.id.my_toolbar);
        // The toolbar color is resolved by name, like the status bar colors, and is set once here
        // without changing when the screen changes.
        mTopToolbar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, getResources().getIdentifier("colorPrimaryDark", "color", getPackageName())));
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(mTopToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);



    }

    public boolean getRandomBoolean()
    {
        // Fixed at true, so it never blocks showInter.
        return true;
    }


}
