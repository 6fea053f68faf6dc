/*
 * Shows one hashtag entry received through the intent and lets the user copy, share, favourite,
 * edit or delete it from a bottom navigation bar. onCreate reads the entry, finds the views, fills
 * them and wires the bar, then prepares the banner and interstitial ads. Edits and deletions go
 * through ContentUtils, report ITEMMODIFIED or ITEMDELETED through setResult and finish the
 * activity. Every bar action also calls showInter, which shows the interstitial only when ads are
 * activated, the device is online and an ad has loaded.
 */
package com.velratro.getrealviewslikestiktok.ui.activities.details_activity_add;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velratro.getrealviewslikestiktok.ContentUtils;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.helpers.AdsHelper;
import com.velratro.getrealviewslikestiktok.helpers.ConnectionHelper;
import com.velratro.getrealviewslikestiktok.helpers.FavoriteHelper;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.jraska.falcon.Falcon;
import com.shashank.sony.fancygifdialoglib.FancyGifDialog;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.util.Random;
import java.util.regex.Matcher;

/**
 * Detail screen for a single Content entry, with editing and deletion.
 */
public class DetailsActivityAdd extends AppCompatActivity {
    /**
     * Intent extra key for the Content shown; FavoritesActivity puts entries under the same
     * string.
     */
    private static final String HASHTAGS = "HASHTAGS";
    private CardView cardViewDetails;
    private ImageView imageViewCardView;
    private TextView textViewCardView;
    private Toolbar mTopToolbar;
    private ContentUtils contentUtils;
    private Content content;
    private FavoriteHelper favoriteHelper;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private BottomNavigationView bottomNavigationView;
    /**
     * Result code set by removeItem just before finishing.
     */
    private static final int ITEMDELETED = 10023;
    /**
     * Result code set by modifyContent just before finishing.
     */
    private static final int ITEMMODIFIED = 10024;
    private Boolean showAds;
    private Random random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_add);
        // Order matters: setViews reads content from initVariables and the views found by
        // initViews, and setAds must create mInterstitialAd before any bar action calls showInter.
        initVariables();
        initViews();
        setViews(content);
        setAds();


    }

    private void initVariables() {
        contentUtils = new ContentUtils(this);
        // The HASHTAGS extra is required, because setViews dereferences this entry straight away.
        content = this.getIntent().getParcelableExtra(HASHTAGS);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColored(Activity activity, String statusBarColor) {
        Window window = activity.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(ContextCompat.getColor(activity, activity.getResources().getIdentifier(statusBarColor, "color", activity.getPackageName())));
    }

    /**
     * Titles the toolbar with the entry's tag name, colours it with the colorPrimaryDark resource
     * looked up by name, and installs it as the action bar so the up arrow reaches
     * onSupportNavigateUp.
     */
    private void setStatueBar(String color) {
        mTopToolbar = findViewById(R.id.my_toolbar);
        mTopToolbar.setTitle(content.getTag_name());
        mTopToolbar.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier("colorPrimaryDark", "color", getPackageName())));


        // setSupportActionBar must run before getSupportActionBar, which otherwise returns no bar
        // to configure.
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }


    private void initViews() {
        // Lets vector drawables given as resource ids load on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        imageViewCardView = findViewById(R.id.media_image);
        textViewCardView = findViewById(R.id.supporting_text);
        cardViewDetails = findViewById(R.id.cardViewDetails);
        bottomNavigationView = findViewById(R.id.activity_main_bottom_navigation);
    }


    private void setViews(Content details) {


        // The image is resolved by drawable name, so an entry whose image name is "x" shows
        // R.drawable.x.
        imageViewCardView.setImageResource(getResources().getIdentifier(details.getImageToDisplay(), "drawable", getPackageName()));
        textViewCardView.setText(details.getContent());

        setStatueBar(details.getColorToDisplay());


        setNavBarListner();
        // setFavoriteState also creates favoriteHelper, which the favourite action in the listener
        // relies on, so it must run before any bar item can be tapped.
        setFavoriteState(details.getId());

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, so no ITEMDELETED or ITEMMODIFIED result is set on this path.
        onBackPressed();
        return true;
    }

    private void showAlert() {
        new FancyGifDialog.Builder(this)
                .setTitle(content.getTag_name())
                .setMessage(content.getContent())
                .setNegativeBtnText(getString(R.string.negativeBtnTxt))
                .setPositiveBtnBackground("#55b859")
                .setPositiveBtnText(getString(R.string.positiveBtnTxt))
                .setNegativeBtnBackground("#134785")
                .setGifResource(getResources().getIdentifier(content.getImageToDisplay(), "drawable", getPackageName()))   //pass your gif, png or jpg
                .isCancellable(true)
                .OnPositiveClicked(() -> takeScreenShotAndShare())
                .OnNegativeClicked(() -> {
                    copyText();
                    Toast.makeText(this, getString(R.string.copy_message), Toast.LENGTH_SHORT).show();
                })
                .build();
    }

    private void copyText() {
        // Puts the entry's full content on the clipboard as plain text; the copy and social
        // actions both use it.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", content.getContent());
        clipboard.setPrimaryClip(clip);
    }


    private void takeScreenShotAndShare() {


        SaveAndShare.save(this, Falcon.takeScreenshotBitmap(this), null, getString(R.string.screenshot), getString(R.string.screenshot_message));

    }

    private void setNavBarListner() {

        // Returning false means the tapped item is never drawn as selected, so the bar acts like a
        // row of buttons rather than tabs.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                item -> {
                    switch (item.getItemId()) {
                        case R.id.action_copy:
                            showInter();
                            copyText();
                            Toast.makeText(DetailsActivityAdd.this, getString(R.string.copy_message), Toast.LENGTH_SHORT).show();
                            break;
                        case R.id.action_remove:
                            // Only opens the confirmation; the entry is deleted later, if the user
                            // confirms, through removeItem.
                            showPopUp();
                            showInter();
                            break;
                        case R.id.action_social:
                            showInter();
                            // The text is copied as well as shared, so it can still be pasted if
                            // the chosen app ignores the shared text.
                            copyText();
                            shareToSocial(content.getContent());
                            break;
                        case R.id.action_modify:
                            showModifyDialog();
                            showInter();
                            break;
                        case R.id.action_favorite:
                            // Toggles first, so the icon refresh and the toast both read the new
                            // state: adding an entry shows the filled icon and the added message.
                            favoriteHelper.addToFavoritesOrRemove(content.getId());
                            setFavoriteState(content.getId());
                            showFavoriteMessage(content.getId());
                            showInter();
                            break;

                    }

                    return false;
                });
    }

    /**
     * Called after the toggle, so a favourite id here means the entry has just been added.
     */
    private void showFavoriteMessage(int id) {
        if (favoriteHelper.isFavorite(id)) {
            Toast.makeText(DetailsActivityAdd.this, getResources().getString(R.string.add_to_favorite_message), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(DetailsActivityAdd.this, getResources().getString(R.string.remove_from_favorite_message), Toast.LENGTH_SHORT).show();

        }
    }

    private void showModifyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DetailsActivityAdd.this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, because the dialog's AlertDialog becomes its container once
        // setView is called.
        View dialogView = inflater.inflate(R.layout.custom, null);
        EditText editTextTit = dialogView.findViewById(R.id.editTextTitle);
        EditText editTextDes = dialogView.findViewById(R.id.editTextDesription);
        TextView textViewDetails = dialogView.findViewById(R.id.textViewTextPreview);
        Button okbutton = dialogView.findViewById(R.id.buttonOk);
        Button cancelbutton = dialogView.findViewById(R.id.buttonCancel);
        okbutton.setText(R.string.modify);

        // The edit box gets the content with every '#' turned into a space, so "#a #b" becomes " a
        // b".
        editTextDes.setText(content.getContent().replaceAll("#", " "));
        editTextTit.setText(content.getTag_name());
        textViewDetails.setText(content.getContent());

        editTextDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Inserts '#' at every position preceded by whitespace or the start and followed
                // by a non-space, so " a  b" becomes " #a  #b". Until the description is edited,
                // the preview keeps the original content.
                textViewDetails.setText(editable.toString().replaceAll("(?<=\\s|^)(?=\\S)", Matcher.quoteReplacement("#")));


            }
        });


        // The button listeners are attached after create() because their lambdas close this
        // alertDialog instance.
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // Cancel closes the dialog without saving anything.
        cancelbutton.setOnClickListener(v -> alertDialog.cancel());

        okbutton.setOnClickListener(v -> {
            // The saved text is the hashtag preview, not the edit box. The id is reused so
            // modifyEntry targets the same entry, and the category is stored as "Mine". The dialog
            // closes first, since modifyContent finishes the activity.
            alertDialog.dismiss();
            modifyContent(new Content(content.getId(), textViewDetails.getText().toString(), "Mine", editTextTit.getText().toString(), false));
            Toast.makeText(DetailsActivityAdd.this, getResources().getString(R.string.modify_message), Toast.LENGTH_SHORT).show();


        });

    }

    /**
     * Saves the edited entry through ContentUtils.modifyEntry, sets ITEMMODIFIED and closes the
     * screen; setResult must come before finish so the result is delivered.
     */
    private Content modifyContent(Content newContent) {
       Content content = contentUtils.modifyEntry(newContent);
        setResult(ITEMMODIFIED, new Intent());
        finish();
       return content;
    }

    private void removeItem() {
        // Entries are deleted by their id as a string.
        contentUtils.deleteEntry(String.valueOf(content.getId()));
        setResult(ITEMDELETED, new Intent());
        Toast.makeText(this, getResources().getString(R.string.delete_message), Toast.LENGTH_SHORT).show();
        finish();

    }

    /**
     * Confirmation for deletion, with the entry's content shown under the question; only the
     * positive button calls removeItem, while the negative handler does nothing.
     */
    private void showPopUp() {
        new FancyGifDialog.Builder(this)
                .setTitle(getResources().getString(R.string.remove_hashtags_title))
                .setMessage(getResources().getString(R.string.remove_hashtags_message) + "\n\n" + content.getContent())
                .setNegativeBtnText(getString(R.string.cancel))
                .setPositiveBtnBackground("#882462")
                .setPositiveBtnText(getString(R.string.yes))
                .setNegativeBtnBackground("#2e83a8")
                .setGifResource(R.drawable.background_insta)   //pass your gif, png or jpg
                .isCancellable(true)
                .OnPositiveClicked(() -> removeItem())
                .OnNegativeClicked(() -> {

                })
                .build();
    }


    /**
     * Opens the system chooser with the hashtags as plain text under EXTRA_TEXT, so any app that
     * accepts text can receive them.
     */
    private void shareToSocial(String hashtags) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, hashtags);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Replaces favoriteHelper with a new instance on every call and sets the favourite icon to
     * filled or empty to match the stored state for this id.
     */
    private void setFavoriteState(int id) {
        favoriteHelper = new FavoriteHelper(this);
        Menu menu = bottomNavigationView.getMenu();
        if (favoriteHelper.isFavorite(id)) {

            menu.findItem(R.id.action_favorite).setIcon(getResources().getDrawable(R.drawable.ic_favorite_full));
        } else {
            menu.findItem(R.id.action_favorite).setIcon(getResources().getDrawable(R.drawable.ic_favorite_empty));


        }
    }


    private void setAds() {
        mAdView = findViewById(R.id.adViewDetails);
        // The interstitial object is created whether or not ads are allowed, so showInter can
        // always query it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_code));
        // Ads are requested only when activated and online; otherwise the banner is hidden and the
        // interstitial is never loaded.
        if (AdsHelper.AreAdsAvtivated(this) && ConnectionHelper.isOnline(this)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Reloading on close means the next bar action has a fresh ad ready to show.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);


        }
    }

    private void showInter() {
        // The conditions are checked again at tap time, because connectivity may have changed
        // since setAds ran.
        if (AdsHelper.AreAdsAvtivated(this) && ConnectionHelper.isOnline(this)) {
            if (getRandomBoolean()) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }

    }

    /**
     * Always returns true, so the gate in showInter never blocks a loaded ad.
     */
    public boolean getRandomBoolean() {
        return true;
    }


}
