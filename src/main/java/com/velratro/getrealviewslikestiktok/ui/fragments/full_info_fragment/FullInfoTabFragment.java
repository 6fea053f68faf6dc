/*
 * Shows every content entry of one category in a searchable list and opens a detail screen for the
 * entry the user taps. The category arrives as a Parcelable argument from newInstance and is
 * restored from saved state. onCreateView loads the entries, binds the views, builds the
 * QuoteAdapter list and sets up the toolbar, in that order. Typing in the menu SearchView runs
 * filter over the full list and hands the matches to the adapter. A tap maps the visible row back
 * to the full list before starting DetailsActivity.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.full_info_fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velratro.getrealviewslikestiktok.ContentUtils;
import com.velratro.getrealviewslikestiktok.OnItemClickListener;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.database.CategoryImagesUtils;
import com.velratro.getrealviewslikestiktok.models.Category;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.velratro.getrealviewslikestiktok.ui.activities.details_activity.DetailsActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class FullInfoTabFragment extends Fragment implements OnItemClickListener, SearchView.OnQueryTextListener {
    private static final String TAG = FullInfoTabFragment.class.getSimpleName();
    /**
     * Extra key under which the tapped Content is passed to DetailsActivity.
     */
    private static final String HASHTAGS = "HASHTAGS";
    /**
     * Used as the key both in the arguments bundle and in saved state, so onCreate can read either
     * one the same way.
     */
    private static final String EXTRA_SRORT_CARD_MODEL = "EXTRA_SRORT_CARD_MODEL";
    private Category category;
    /**
     * Full, unfiltered entries for the category; search always filters from this, never from the
     * previous result.
     */
    private Collection<Content> items;
    /**
     * Entries currently shown by the adapter; onClick reads a tapped position against this list.
     */
    private List<Content> filteredModelList;
    private QuoteAdapter scoreAdapter;
    private Toolbar toolbar;
    private ImageView ivPhoto;
    private LinearLayout linearNoResult;
    private CategoryImagesUtils categoryImagesUtils;
    private ContentUtils contentUtils;
    private ImageView imageViewEmpty;
    private RecyclerView rvAthletics;
    private VerticalRecyclerViewFastScroller fastScroller;


    /**
     * Puts the category into the arguments so it survives the fragment being recreated by the
     * system.
     */
    public static FullInfoTabFragment newInstance(Category category) {
        FullInfoTabFragment fragment = new FullInfoTabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SRORT_CARD_MODEL, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called, and the search menu
        // would not appear.
        setHasOptionsMenu(true); // VERY IMPORTANT

        if (getArguments() != null) {
            category = getArguments().getParcelable(EXTRA_SRORT_CARD_MODEL);
        }

        // Checked after the arguments so that a saved category takes priority on recreation.
        if (savedInstanceState != null) {
            category = savedInstanceState.getParcelable(EXTRA_SRORT_CARD_MODEL);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_info, container, false);
        // Order matters: items must be loaded before setViews builds the adapter, and initViews
        // must find the views before setViews and setToolbar use them.
        initVariables();
        initViews(view);
        setViews();
        setToolbar();
        return view;
    }

    /**
     * Builds the adapter over the full list, routes its clicks to this fragment, and attaches the
     * fast scroller to the same RecyclerView.
     */
    private void setRecyclerView() {
        scoreAdapter = new QuoteAdapter(getContext(), items);
        scoreAdapter.setClickListener(this);
        rvAthletics.setAdapter(scoreAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvAthletics.setLayoutManager(linearLayoutManager);


        fastScroller.setRecyclerView(rvAthletics);
        // The fast scroller follows the list through this scroll listener; without it the handle
        // would not move while the user scrolls.
        rvAthletics.setOnScrollListener(fastScroller.getOnScrollListener());
    }

    private void initVariables() {
        contentUtils = new ContentUtils(getContext());
        categoryImagesUtils = new CategoryImagesUtils();
        // Loads the category's entries by its name and passes them through CategoryImagesUtils
        // before they are shown.
        items = categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentUtils.getContentsByCategoryId(category.getCategory_name())); //-------------------  Get the items based on category
        // Starts with every entry visible; the cast requires the loaded collection to be a List.
        filteredModelList = (List<Content>) items;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(category.getCategory_name());
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        // The colour resource is looked up by name at runtime, so it must exist as a colour named
        // colorPrimaryDark.
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), getActivity().getResources().getIdentifier("colorPrimaryDark", "color", getActivity().getPackageName())));

    }

    private void setViews() {
        imageViewEmpty.setColorFilter(ContextCompat.getColor(getContext(), getContext().getResources().getIdentifier("colorPrimaryDark", "color", getContext().getPackageName())));
        // The header image is found by the drawable name stored in the category.
        ivPhoto.setImageResource(getActivity().getResources().getIdentifier(category.getImageRessource(), "drawable", getActivity().getPackageName()));
        setRecyclerView();


    }


    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        ivPhoto = view.findViewById(R.id.ivPhoto);
        rvAthletics = view.findViewById(R.id.rvAthletics);
        linearNoResult = view.findViewById(R.id.linearNoResult);
        imageViewEmpty = view.findViewById(R.id.imageViewEmpty);
        fastScroller = view.findViewById(R.id.fast_scroller_full);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the category under the same key onCreate reads back.
        outState.putParcelable(EXTRA_SRORT_CARD_MODEL, category);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view, int position) {
        Log.d(TAG, "onClick: " + position);
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        // Converts a position in the visible list into the same object in the full list; for
        // example if a search leaves 3 matches and the user taps position 1, the second match is
        // looked up in items and that entry is sent.
        intent.putExtra(HASHTAGS, (Content) items.toArray()[((List<Content>) items).indexOf(filteredModelList.get(position))]);
        startActivity(intent);
        // Casts the host to MainActivity, so this fragment must be hosted by it.
        showInter();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColored(Activity mActivity, String colorIdentifier) {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivity, mActivity.getResources().getIdentifier(colorIdentifier, "color", mActivity.getPackageName())));
    }

    /**
     * Tries the Instagram app first by fixing the intent's package; if that app is missing, the
     * same profile opens through a plain web URL.
     */
    private void openInstagram() {
        String instagramId = "xxx";
        Uri uri = Uri.parse("http://instagram.com/_u/" + instagramId);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + instagramId)));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle submit itself; filtering already happens on
        // every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke refilters the full list and replaces the adapter's data.
        filteredModelList = filter(items, newText);
        scoreAdapter.setSearchResult(filteredModelList);
        // On no match the no-result panel is shown and filteredModelList falls back to the full
        // list, while the adapter keeps the empty result.
        if (filteredModelList.size() == 0) {
            linearNoResult.setVisibility(View.VISIBLE);
            filteredModelList = (List<Content>) items;
        }
        return true;
    }

    private List<Content> filter(Collection<Content> models, String query) {
        // Case-insensitive match on tag name or content; an empty query matches every entry,
        // because any string contains "".
        query = query.toLowerCase();

        final List<Content> filteredModelList = new ArrayList<>();
        for (Content model : models) {
            final String text = model.getTag_name().toLowerCase();
            final String text2 = model.getContent().toLowerCase();

            // For example, query "FUN" becomes "fun" and matches a tag name "Funny".
            if (text.contains(query) || text2.contains(query)) {
                filteredModelList.add(model);
                // Any single match hides the no-result panel; when nothing matches it is left as
                // it was.
                linearNoResult.setVisibility(View.GONE);

            }

        }
        return filteredModelList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreate: menu inflate");

        // Clears items already in the menu before inflating, so this fragment's menu is the only
        // one shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Routes text changes to onQueryTextChange above.
        searchView.setOnQueryTextListener(this);
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHint(R.string.hint_search);
        searchAutoComplete.setTextColor(Color.WHITE);

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        // Clearing the text triggers onQueryTextChange with an empty query, which brings back
        // every entry.
        closeButton.setOnClickListener(view -> {
            linearNoResult.setVisibility(View.GONE);
            searchAutoComplete.setText("");
        });

        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search restores the full list in the adapter and hides the no-result
                // panel.
                scoreAdapter.setSearchResult((List<Content>) items);
                linearNoResult.setVisibility(View.GONE);
                return true; // Return true to collapse action view
            }
        });
    }


    private void showInter() {
        ((MainActivity) getActivity()).showInter();
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
