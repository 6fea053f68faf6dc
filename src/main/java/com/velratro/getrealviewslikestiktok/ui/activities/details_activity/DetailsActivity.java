/*
 * Shows one Content item passed in the intent under the HASHTAGS key: its drawable, text and tag
 * name, with a bottom bar to toggle it as a favorite, share it or copy it. onCreate runs
 * initContent, initViews, setViews and setAds in that order, because setViews needs both the
 * content and the looked-up views. Favorite state comes from a FavoriteHelper that is rebuilt on
 * each refresh. A banner and an interstitial load only when ads are enabled and the device is
 * online, and each bottom-bar action then tries to show the interstitial.
 */
package com.velratro.getrealviewslikestiktok.ui.activities.details_activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.helpers.AdsHelper;
import com.velratro.getrealviewslikestiktok.helpers.ConnectionHelper;
import com.velratro.getrealviewslikestiktok.helpers.FavoriteHelper;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.jraska.falcon.Falcon;
import com.shashank.sony.fancygifdialoglib.FancyGifDialog;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.util.Random;

public class DetailsActivity extends AppCompatActivity {
    /**
     * Set once from the launching intent, and every view and action reads it. A missing extra
     * leaves it null, and setViews would then throw.
     */
    private Content content;
    /**
     * Intent extra key under which the launching screen must put the Content parcelable.
     */
    private static final String HASHTAGS = "HASHTAGS";

    private Toolbar mTopToolbar;

    private BottomNavigationView bottomNavigationView;
    private CardView cardViewDetails;
    private AdView mAdView;

    private ImageView imageViewCardView;
    private TextView textViewCardView;

    private Boolean showAds;
    private InterstitialAd mInterstitialAd;
    /**
     * Replaced by a new instance in each setFavoriteState call. The nav listener uses whichever
     * instance is current.
     */
    private FavoriteHelper favoriteHelper;
    private Random random;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Order matters: content must be loaded and the views found before setViews fills them in,
        // and setAds runs last on the inflated layout.
        initContent();
        initViews();
        setViews(content);
        setAds();

    }
    private void initContent(){
        //Getting Content Object passed....
        content = getIntent().getParcelableExtra(HASHTAGS);
    }

    private void initViews(){
        // Enables compat views to load vector drawables from resources before any icons are set
        // here.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        imageViewCardView = findViewById(R.id.media_image);
        textViewCardView = findViewById(R.id.supporting_text);
        cardViewDetails = findViewById(R.id.cardViewDetails);
        bottomNavigationView = findViewById(R.id.activity_main_bottom_navigation);
    }

    /**
     * The image and color are resolved by resource name at runtime, and an unknown image name
     * yields resource id 0.
     */
    private void setViews(Content contentToDisplay){
        imageViewCardView.setImageResource(getResources().getIdentifier(
            contentToDisplay.getImageToDisplay(),
            "drawable",
            getPackageName()));
        textViewCardView.setText(contentToDisplay.getContent());
        setStatueBar(contentToDisplay.getColorToDisplay());
        setNavBarListner();
        // Creates the FavoriteHelper that the nav listener uses, so the favorite action depends on
        // this call having run.
        setFavoriteState(contentToDisplay.getId());
    }

    /**
     * Needs API 21 or later. Stops the status bar from being translucent, makes the window draw
     * its background, and paints it with the color resource named by color.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColored(Activity activity , String color){

        //get window reference
        Window mWindow = activity.getWindow();

        //clear the flag first
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //add flag to draw the background of the status bar
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //change the status bar color
        mWindow.setStatusBarColor(ContextCompat.getColor(activity, activity.getResources().getIdentifier(color, "color", activity.getPackageName())));
    }

    /**
     * Titles the toolbar with the content's tag name and colors it with colorPrimaryDark; the
     * color passed in is not read here. The toolbar then becomes the action bar with an up arrow.
     */
    private void setStatueBar(String color){
        mTopToolbar = findViewById(R.id.my_toolbar);
        mTopToolbar.setTitle(content.getTag_name());
        mTopToolbar.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(
                "colorPrimaryDark", "color", getPackageName())));
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setBottomNavigationColors(){

        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[] {
                ContextCompat.getColor(this, getResources().getIdentifier(
                        content.getColorToDisplay(), "color", getPackageName())),
                ContextCompat.getColor(this, getResources().getIdentifier(
                        content.getColorToDisplay(), "color", getPackageName())),
                ContextCompat.getColor(this, getResources().getIdentifier(
                        content.getColorToDisplay(), "color", getPackageName())),
                ContextCompat.getColor(this, getResources().getIdentifier(
                        content.getColorToDisplay(), "color", getPackageName()))
        };
        ColorStateList navigationViewColorStateList = new ColorStateList(states, colors);
        bottomNavigationView.setItemIconTintList(navigationViewColorStateList);
        bottomNavigationView.setItemTextColor(navigationViewColorStateList);
    }

    /**
     * The up arrow behaves like Back and closes this screen; returning true marks the navigation
     * as handled.
     */
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    private void showAlert(){

        new FancyGifDialog.Builder(this)
            .setTitle(content.getTag_name())
            .setMessage(content.getContent())
            .setNegativeBtnText(getString(R.string.negativeBtnTxt))
            .setPositiveBtnBackground("#55b859")
            .setPositiveBtnText(getString(R.string.positiveBtnTxt))
            .setNegativeBtnBackground("#134785")
            .setGifResource(getResources().getIdentifier(
                    content.getImageToDisplay(),
                    "drawable",
                    getPackageName()))
            .isCancellable(true)
            .OnPositiveClicked(() -> takeScreenShotAndShare())
            .OnNegativeClicked(() -> {copyText();
                Toast.makeText(this, getString(R.string.copy_message),Toast.LENGTH_SHORT).show();
            })
            .build();

    }

    /**
     * Puts the content text on the clipboard as plain text with the label "label", replacing the
     * current clip.
     */
    private void copyText(){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", content.getContent());
        clipboard.setPrimaryClip(clip);
    }

    private void takeScreenShotAndShare() {
        SaveAndShare.save(this, Falcon.takeScreenshotBitmap(this),
                null,
                getString(R.string.screenshot),
                getString(R.string.screenshot_message));
    }

    /**
     * Handles the three bottom-bar actions. Returning false keeps the tapped item from being shown
     * as selected, so the bar acts only as buttons.
     */
    private void setNavBarListner(){
        bottomNavigationView.setOnNavigationItemSelectedListener(
                item ->{
                    switch (item.getItemId()) {
                        case R.id.action_favorite:
                            // The toggle is saved first, then the icon is refreshed (which reloads
                            // the helper from the file), and the toast is picked from the new
                            // state. For example, an id that was not a favorite becomes one, so
                            // the full heart and the "added" message show.
                            favoriteHelper.addToFavoritesOrRemove(content.getId());
                            setFavoriteState(content.getId());
                            showInter();
                            showFavoriteMessage(content.getId());
                            break;
                        case R.id.action_social:
                            // The text is copied to the clipboard as well as handed to the share
                            // sheet.
                            copyText();
                            showInter();
                            shareToSocial(content.getContent());
                            break;
                        case R.id.action_copy:
                            copyText();
                            showInter();
                            Toast.makeText(this, getString(R.string.copy_message),Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
        );
    }

    /**
     * Reads the state after the toggle: a favorite now means it was just added, otherwise it was
     * just removed.
     */
    private void showFavoriteMessage(int id){
        if(favoriteHelper.isFavorite(id)) {
            Toast.makeText(this, getResources().getString(R.string.add_to_favorite_message), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.remove_from_favorite_message), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Sends the text through an ACTION_SEND chooser titled "Share" so the user picks the receiving
     * app.
     */
    private void shareToSocial(String hashtags){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, hashtags);
        startActivity(Intent.createChooser(intent, "Share"));
        // This is a second interstitial attempt for the share action, after the one in the
        // listener.
        showInter();
    }

    /**
     * A fresh FavoriteHelper reads the favorites file again, so the icon reflects what was last
     * saved: a full heart if the id is stored, an empty one otherwise.
     */
    private void setFavoriteState(int id){
        favoriteHelper = new FavoriteHelper(this);
        Menu bMenu = bottomNavigationView.getMenu();
        if(favoriteHelper.isFavorite(id))
        bMenu.findItem(R.id.action_favorite).
                setIcon(getResources().
                        getDrawable(R.drawable.ic_favorite_full));
        else bMenu.findItem(R.id.action_favorite).
                setIcon(getResources().
                        getDrawable(R.drawable.ic_favorite_empty));
    }

    private void setAds(){
        // Gets the banner ad view from the layout.
        mAdView = findViewById(R.id.adViewDetails);
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is always created with its unit id, even when ads are off, so showInter
        // never meets a null field.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_code));

        // Ads load only if they are enabled in both resources and App and the device is online at
        // this moment. Otherwise the banner is removed from the layout with GONE and the
        // interstitial is never loaded.
        if(AdsHelper.AreAdsAvtivated(this)&& ConnectionHelper.isOnline(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad for the banner and interstitial ads in the background.
            mAdView.loadAd(adRequest);

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Each loaded interstitial can be shown once, so a new one is requested whenever one
            // is closed, ready for the next action.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

            });
        } else mAdView.setVisibility(View.GONE);
    }

    private void showInter(){
        // Rechecks ads and connectivity at tap time. The ad shows only if an interstitial has
        // finished loading; otherwise the code only logs and the action goes ahead without an ad.
        if((AdsHelper.AreAdsAvtivated(this)&& ConnectionHelper.isOnline(this)) && getRandomBoolean() ) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }

    public boolean getRandomBoolean(){
        return true;
    }

}
