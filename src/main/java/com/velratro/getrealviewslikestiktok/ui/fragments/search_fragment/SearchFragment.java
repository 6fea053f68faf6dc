/*
 * A fragment that shows a searchable list of Content items. When its view is created it loads the
 * contents through ContentUtils, passes them through CategoryImagesUtils, and binds the result to
 * a QuoteAdapter in a RecyclerView with a vertical fast scroller. Each change in the SearchView
 * text filters the full list by case-insensitive substring, sends the matches to the adapter, and
 * shows the no-result panel when nothing matches. Tapping a row maps its position through
 * filteredModelList back to contentItems and opens DetailsActivity with that item. The host
 * context must implement OnFragmentInteractionListener, or attaching throws.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.search_fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velratro.getrealviewslikestiktok.ContentUtils;
import com.velratro.getrealviewslikestiktok.OnItemClickListener;
import com.velratro.getrealviewslikestiktok.OnItemLongClickListener;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.database.CategoryImagesUtils;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.velratro.getrealviewslikestiktok.ui.activities.details_activity.DetailsActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;
import com.velratro.getrealviewslikestiktok.ui.fragments.full_info_fragment.QuoteAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class SearchFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener, SearchView.OnQueryTextListener {
    private static final String TAG = "SearchFragment";


    // Instance Fields
    private RecyclerView rvAthletics;
    private LinearLayout linearNoResult;
    private SearchView simpleSearchView;
    private EditText searchEditText;
    private VerticalRecyclerViewFastScroller fastScroller;
    private QuoteAdapter scoreAdapter;
    private ArrayList<Content> contentItems;
    private static final String HASHTAGS = "HASHTAGS";
    private List<Content> filteredModelList;
    private CategoryImagesUtils categoryImagesUtils;
    private ContentUtils contentUtils;


    // Required empty public constructor
    public SearchFragment() {}

    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // The order matters: the data must exist before setRecyclerView builds the adapter, and
        // initViews must look up the views before setViews dereferences them.
        initVariables();
        initViews(view);
        setViews();
        setRecyclerView();
        return view;
    }

    private void setViews() {
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        simpleSearchView.setOnQueryTextListener(this);
    }

    private void initViews(View view) {
        rvAthletics = view.findViewById(R.id.rv_search);
        linearNoResult = view.findViewById(R.id.linearNoResult_search);
        simpleSearchView = view.findViewById(R.id.simpleSearchView);
        // The text field lives inside the SearchView's own layout
        searchEditText = simpleSearchView.findViewById(R.id.search_src_text);
        fastScroller = view.findViewById(R.id.fast_scroller);
    }

    private void initVariables() {
        categoryImagesUtils = new CategoryImagesUtils();
        contentUtils = new ContentUtils(getContext());
        contentItems = new ArrayList(categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentUtils.getContents()));
        // Both fields start as the same list, so tap positions map directly until a search narrows
        // the list.
        filteredModelList = contentItems;
    }

    private void setRecyclerView() {
        rvAthletics.setVisibility(View.VISIBLE);
        // A new adapter is built on each call, which lets updateRecyclerView rebind after a
        // reload.
        scoreAdapter = new QuoteAdapter(getContext(), contentItems);
        scoreAdapter.setClickListener(this);

        rvAthletics.setAdapter(scoreAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rvAthletics.setLayoutManager(llm);
        fastScroller.setRecyclerView(rvAthletics);
        // The fast scroller keeps its thumb in step by listening to the RecyclerView's scroll
        // events.
        rvAthletics.setOnScrollListener(fastScroller.getOnScrollListener());
    }

    private OnFragmentInteractionListener mListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view, int position) {
        Log.d(TAG, "onClick: " + position);
        Intent i = new Intent(getContext(), DetailsActivity.class);

        // The position refers to the list currently shown, and indexOf finds the same item in the
        // full list. For example, if a query matches items 2 and 5, tapping position 1 sends item
        // 5.
        i.putExtra(HASHTAGS, contentItems.get(contentItems.indexOf(filteredModelList.get(position))));
        startActivity(i);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The filter always starts from the full list, not the previous results, so deleting
        // characters widens the matches again. An empty query matches every item.
        filteredModelList = filter(contentItems, newText);
        scoreAdapter.setSearchResult(filteredModelList);
        // On no match the adapter still receives the empty list, and filteredModelList falls back
        // to the full list. The panel is hidden again only inside filter, when some item matches.
        if (filteredModelList.size() == 0) {
            linearNoResult.setVisibility(View.VISIBLE);
            filteredModelList = contentItems;
        }

        return true;
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    private List<Content> filter(Collection<Content> models, String query) {
        // Both the query and the fields are lowercased with the default locale, so the match
        // ignores case.
        final String lowerCaseQuery = query.toLowerCase();

        final List<Content> filteredModelList = new ArrayList<>();
        for (Content model : models) {
            // A null tag name or content would throw a NullPointerException here.
            final String text = model.getTag_name().toLowerCase();
            final String content = model.getContent().toLowerCase();
            if (text.contains(lowerCaseQuery) || content.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
                // Hiding the panel here means it disappears only when at least one item matches.
                linearNoResult.setVisibility(View.GONE);
            }
        }
        return filteredModelList;
    }

    /**
     * The host implements this interface, and onAttach enforces that.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * This reloads and rebinds the full list without reapplying any query left in the search box.
     * It depends on onCreateView having already created the helpers and views.
     */
    public void updateRecyclerView() {
        contentItems = new ArrayList(categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentUtils.getContents()));
        filteredModelList = contentItems;
        setRecyclerView();
    }

    /**
     * The host activity must be a MainActivity, or the cast throws a ClassCastException.
     */
    private void showInter() {
        ((MainActivity) getActivity()).showInter();
    }
}
