/*
 * Lists the entries the user has marked as favourites and opens one in DetailsActivity when
 * tapped. onCreate only creates helpers and finds views. Each onResume rebuilds the list from the
 * stored favourite ids, through ContentUtils and then CategoryImagesUtils, and calls setViews, so
 * changes made on the detail screen show on return. setViews styles the toolbar, attaches a fresh
 * adapter and fast scroller, and shows the empty view instead of the list when no favourites
 * exist.
 */
package com.velratro.getrealviewslikestiktok.ui.activities.favorites_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.ContentUtils;
import com.velratro.getrealviewslikestiktok.OnItemClickListener;
import com.velratro.getrealviewslikestiktok.OnItemLongClickListener;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.database.CategoryImagesUtils;
import com.velratro.getrealviewslikestiktok.helpers.FavoriteHelper;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.velratro.getrealviewslikestiktok.ui.activities.details_activity.DetailsActivity;
import com.velratro.getrealviewslikestiktok.ui.fragments.full_info_fragment.QuoteAdapter;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Favourites list screen that also serves as the adapter's click listener.
 */
public class FavoritesActivity extends AppCompatActivity implements OnItemClickListener, OnItemLongClickListener {
    /**
     * Must match the key that DetailsActivity reads the Content from.
     */
    private static final String HASHTAGS = "HASHTAGS";
    private RecyclerView rvAthletics;
    private Toolbar mTopToolbar;
    private QuoteAdapter scoreAdapter;
    private ArrayList<Content> contentItems;
    private FavoriteHelper favoriteHelper;
    private CategoryImagesUtils categoryImagesUtils;
    private TextView emptyView;
    private VerticalRecyclerViewFastScroller fastScroller;
    private ContentUtils contentUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // The list is not built here; onResume follows onCreate, so contentItems is set before
        // setViews reads it.
        initVariabls();
        initViews();


    }

    /**
     * Runs on every onResume, creating a new adapter each time instead of updating the old one.
     */
    private void setViews() {


        // The colour is given as a resource name, so the same name styles both the toolbar and the
        // status bar.
        setStatueBar("colorPrimaryDark");
        setRecyclerView();
        if (contentItems.isEmpty()) {
            rvAthletics.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);


        } else {
            rvAthletics.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }


    }


    private void initViews() {
        rvAthletics = findViewById(R.id.rvFavorites);
        emptyView = findViewById(R.id.empty_view);
        fastScroller = findViewById(R.id.fast_scroller_favorite);

    }

    private void initVariabls() {
        favoriteHelper = new FavoriteHelper(this);
        categoryImagesUtils = new CategoryImagesUtils();
        contentUtils = new ContentUtils(this);

    }

    private void setStatueBar(String color) {
        mTopToolbar = findViewById(R.id.favorites_toolbar);
        mTopToolbar.setTitle(getResources().getString(R.string.favorite_title));
        mTopToolbar.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(color, "color", getPackageName())));
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Status bar colouring needs API 21, which is why setStatusBarColored is also marked
        // @RequiresApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            setStatusBarColored(this, color);

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favourite ids are read from settings, resolved to Content entries, and given category
        // images and colours; the result is copied into a new list.
        contentItems = new ArrayList<>(categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentUtils.getContentsByIdArray(favoriteHelper.readSetttings())));

        setViews();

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
     * The adapter holds contentItems and sends taps to onClick here.
     */
    private void setRecyclerView() {
        scoreAdapter = new QuoteAdapter(this, contentItems);
        scoreAdapter.setClickListener(this);
        rvAthletics.setAdapter(scoreAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvAthletics.setLayoutManager(manager);
        /*
        FastScroller
         */
        fastScroller.setRecyclerView(rvAthletics);
        // setOnScrollListener keeps a single listener, so repeated onResume calls replace it
        // rather than stack listeners.
        rvAthletics.setOnScrollListener(fastScroller.getOnScrollListener());

    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(this, DetailsActivity.class);
        // The position indexes the same list given to the adapter, so the tapped row and the entry
        // sent under HASHTAGS match.
        intent.putExtra(HASHTAGS, contentItems.get(position));

        startActivity(intent);
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
