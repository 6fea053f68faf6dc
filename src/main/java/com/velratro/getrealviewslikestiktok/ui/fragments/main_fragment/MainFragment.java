/*
 * Shows a fan-shaped deck of category cards on the main screen and routes the user from it to
 * detail, favorites, store, share and info screens. When the view is created, the category list
 * comes from CategoryUtils, passes through CategoryImagesUtils, and is loaded into
 * SportCardsAdapter inside a FanLayoutManager after the header buttons get their handlers. Tapping
 * a card adds a hidden FullInfoTabFragment to the host activity and hands it to
 * MainActivity.setActive, which decides when it appears. Many actions cast getActivity() to
 * MainActivity to call showInter, so the fragment must be hosted by MainActivity.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.main_fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velratro.fanlayoutmanager.FanLayoutManager;
import com.velratro.fanlayoutmanager.callbacks.FanChildDrawingOrderCallback;
import com.velratro.getrealviewslikestiktok.CategoryUtils;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.database.CategoryImagesUtils;
import com.velratro.getrealviewslikestiktok.helpers.ConnectionHelper;
import com.velratro.getrealviewslikestiktok.models.Category;
import com.velratro.getrealviewslikestiktok.ui.activities.about_activity.AboutActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.favorites_activity.FavoritesActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.intro_activity.IntroActivityGuide;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.privacy_activity.PrivacyPolicyActivity;
import com.velratro.getrealviewslikestiktok.ui.fragments.full_info_fragment.FullInfoTabFragment;

import java.util.ArrayList;

public class MainFragment extends Fragment {

    /**
     * Filled once in initVariables and copied into the adapter in setRecyclerView; later changes
     * here do not reach the adapter.
     */
    private ArrayList<Category> categories;
    private CategoryUtils categoryUtils;
    private CategoryImagesUtils categoryImagesUtils;
    private RecyclerView recyclerView;
    private ImageView imageViewRate;
    private ImageButton imgFavorite;
    private ImageButton imageViewMore;
    /**
     * Kept as a field so deselectIfSelected can query and clear the card selection after setup.
     */
    private FanLayoutManager mFanLayoutManager;
    /**
     * Holds the detail fragment from the most recent card tap and is overwritten on each tap.
     */
    private FullInfoTabFragment fragment;
    /**
     * Rebuilt on every press of the more button, so it always holds the latest menu.
     */
    private PopupMenu popup;
    private SportCardsAdapter mAdapter;


    public MainFragment() {

    }

    /**
     * Attaches an empty argument bundle, so getArguments() on the result is non-null, unlike a
     * bare constructor call.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // Order matters: categories must exist before setRecyclerView fills the adapter, and views
        // must be found before setListeners attaches handlers to them.
        initVariables();
        initViews(view);
        setListeners();
        setRecyclerView(view);


        return view;
    }


    private void setListeners() {
        imageViewRate.setOnClickListener(v -> rateTheApp());
        // Favorites is started first, then the host's showInter runs.
        imgFavorite.setOnClickListener(v -> {
            openFavorites();
            showInter();

        });


        imageViewMore.setOnClickListener(v -> showMenu(v));

    }

    private void rateTheApp() {
        final String appPackageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    private void initViews(View view) {
        imageViewRate = view.findViewById(R.id.imgRate);
        imgFavorite = view.findViewById(R.id.imgFavorite);
        imageViewMore = view.findViewById(R.id.imgMore);
        recyclerView = view.findViewById(R.id.rvCards);
    }

    private void initVariables() {

        this.categoryUtils = new CategoryUtils(getActivity());
        this.categoryImagesUtils = new CategoryImagesUtils();
        // The returned list must really be an ArrayList, or this cast throws ClassCastException.
        this.categories = (ArrayList<Category>) categoryImagesUtils.getCategorieswithImages(this.categoryUtils.getCategories());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setRecyclerView(View view) {
        mFanLayoutManager = new FanLayoutManager(getActivity());
        recyclerView.setLayoutManager(mFanLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // initialize the adapter for the cards and set on item listener
        mAdapter = new SportCardsAdapter(getActivity());
        mAdapter.addAll(this.categories);

        // On API 21 and above the two-argument onClick runs, which calls showInter before the
        // fragment transaction; older versions use the one-argument variant, which calls it last.
        mAdapter.setOnItemClickListener((position, v) -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                onClick(v, position);
            } else {
                onClick(position);
            }
        });

        recyclerView.setAdapter(mAdapter);

        // Child drawing order is delegated to a callback built from the same fan layout manager.
        recyclerView.setChildDrawingOrderCallback(new FanChildDrawingOrderCallback(mFanLayoutManager));

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v, int pos) {
        ((MainActivity) getActivity()).hideNav();
        ((MainActivity) getActivity()).showInter();
        // The model at the tapped position becomes a detail fragment that is added to R.id.root
        // under tag "5" and hidden in a single transaction, then passed to MainActivity.setActive.
        fragment = FullInfoTabFragment.newInstance(mAdapter.getModelByPos(pos));
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.root, fragment, "5").hide(fragment).commit();
        ((MainActivity) getActivity()).setActive(fragment);
    }

    /**
     * Does the same transaction as the two-argument version without needing the view, with
     * showInter moved after setActive.
     */
    public void onClick(int pos) {
        ((MainActivity) getActivity()).hideNav();
        fragment = FullInfoTabFragment.newInstance(mAdapter.getModelByPos(pos));
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.root, fragment, "5").hide(fragment).commit();
        ((MainActivity) getActivity()).setActive(fragment);
        ((MainActivity) getActivity()).showInter();

    }


    /**
     * Returns true when a selected card was just deselected, so a caller can treat the event as
     * handled; false means nothing was selected. It needs setRecyclerView to have run, or
     * mFanLayoutManager is still null.
     */
    public boolean deselectIfSelected() {
        if (mFanLayoutManager.isItemSelected()) {
            mFanLayoutManager.deselectItem();
            return true;
        }

        return false;
    }

    private void openFavorites() {
        Intent intent = new Intent(getActivity(), FavoritesActivity.class);
        startActivity(intent);
    }


    /**
     * Each press builds a new popup anchored at the pressed view, inflates R.menu.button_menu into
     * it and shows it.
     */
    private void showMenu(View v) {
        popup = new PopupMenu(getActivity(), v);

        popup.setOnMenuItemClickListener(item -> {

            // Handled items return true to mark the click consumed; any other id is passed to the
            // activity's onOptionsItemSelected and its result is returned.
            switch (item.getItemId()) {
                case R.id.about_rate:
                    rateTheApp();
                    return true;
                case R.id.about_how:
                    showInter();
                    // showGuide itself also calls the host's showInter before starting the guide.
                    showGuide();
                    return true;
                case R.id.privacy_policy:
                    openPrivacyPolicy();
                    ((MainActivity) getActivity()).showInter();
                    return true;
                case R.id.about_us:
                    openAbout();
                    ((MainActivity) getActivity()).showInter();
                    return true;
                case R.id.about_share:
                    shareTheApp();
                    return true;
                case R.id.more_apps:
                    openMoreApps();
                    ((MainActivity) getActivity()).showInter();
                    return true;
                default:
                    // Lets the host activity decide for ids this menu does not handle.
                    return getActivity().onOptionsItemSelected(item);

            }
        });

        popup.getMenuInflater().inflate(R.menu.button_menu, popup.getMenu());
        popup.show();
    }

    /**
     * Calls the host's showInter before starting the guide activity.
     */
    private void showGuide() {
        Intent intent = new Intent(getActivity(), IntroActivityGuide.class);
        ((MainActivity) getActivity()).showInter();
        startActivity(intent);
    }

    /**
     * Sends a plain-text ACTION_SEND through a chooser titled R.string.choose; the text is
     * R.string.recommend_message followed by the app's store URL and two newlines. Any exception
     * is caught and dropped, so a failure shows nothing to the user.
     */
    private void shareTheApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareMessage = getResources().getString(R.string.recommend_message) + "https://play.google.com/store/apps/details?id=com.velratro.getrealviewslikestiktok\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose)));
        } catch (Exception e) {
        }

    }

    /**
     * Opens R.string.more_url in a viewer only when ConnectionHelper.isOnline reports a
     * connection; offline, ConnectionHelper.setAlert is called with false instead.
     */
    private void openMoreApps() {
        if (ConnectionHelper.isOnline(getActivity())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_url))));
            } catch (ActivityNotFoundException anfe) {
                // Retries the same URL once; a second ActivityNotFoundException is not caught
                // here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        getResources().getString(R.string.more_url))));
            }
        } else {
            ConnectionHelper.setAlert(getActivity(), false);
        }
    }

    /**
     * Starts PrivacyPolicyActivity only when online; otherwise the same setAlert path as
     * openMoreApps runs.
     */
    private void openPrivacyPolicy() {
        if (ConnectionHelper.isOnline(getActivity())) {
            Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
            startActivity(intent);
        } else {
            ConnectionHelper.setAlert(getActivity(), false);
        }
    }

    private void openAbout() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Shorthand used by the favorites and guide paths; it casts the host to MainActivity like the
     * other showInter calls.
     */
    private void showInter() {
        ((MainActivity) getActivity()).showInter();
    }
}
