/*
 * Lists the user's own entries, those stored under the category Mine, in a searchable RecyclerView
 * with a fast scroller, and lets the user add new ones through a dialog. onCreateView finds the
 * views, loads the entries through ContentUtils, decorates them with CategoryImagesUtils and binds
 * them to a QuoteAdapter. contentItems holds the full list and filteredModelList the list the
 * adapter currently shows after a search. Tapping an item opens DetailsActivityAdd for a result; a
 * deleted or modified result, like a newly added entry, makes the host refresh its lists. The host
 * must implement OnFragmentInteractionListener and is cast to MainActivity for updateRecyclersView
 * and showInter.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.add_fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.getrealviewslikestiktok.ContentUtils;
import com.velratro.getrealviewslikestiktok.OnItemClickListener;
import com.velratro.getrealviewslikestiktok.OnItemLongClickListener;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.database.CategoryImagesUtils;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.velratro.getrealviewslikestiktok.ui.activities.details_activity_add.DetailsActivityAdd;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;
import com.velratro.getrealviewslikestiktok.ui.fragments.full_info_fragment.QuoteAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class AddFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener, SearchView.OnQueryTextListener {
    private OnFragmentInteractionListener mListener;
    
    private ContentUtils contentUtils;
    private CategoryImagesUtils categoryImagesUtils;

    private RecyclerView rvAthletics;
    private List<Content> filteredModelList;
    private QuoteAdapter scoreAdapter;
    private FloatingActionButton fab;
    private LinearLayout linearNoResult;
    private EditText searchEditText;
    private SearchView simpleSearchView;
    private VerticalRecyclerViewFastScroller fastScroller;

    /**
     * Category id under which this fragment both reads and inserts its entries.
     */
    private static final String TABLE_MINE_NAME = "Mine";
    /**
     * Intent extra key that carries the tapped Content to DetailsActivityAdd.
     */
    private static final String HASHTAGS = "HASHTAGS";
    private ArrayList<Content> contentItems;
    /**
     * Result codes DetailsActivityAdd may return; either one triggers a refresh in
     * onActivityResult, while ITEM is the request code used when launching it.
     */
    private static final int ITEMDELETED = 10023;
    private static final int ITEMMODIFIED = 10024;
    private static final int ITEM = 10025;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AddFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_add, container, false);

        // Order matters: initView must find the views before setViews touches them, and
        // initVariables must fill contentItems before setViews checks its size and setRecyclerView
        // hands it to the adapter.
        initView(inflate);
        initVariables();
        setViews();
        setRecyclerView();

        return inflate;
    }

    private void setViews() {
        // Only one of the two views is made visible here; the other keeps whatever visibility the
        // layout gives it.
        if (contentItems.size() == 0) {
            linearNoResult.setVisibility(View.VISIBLE);
        } else {
            rvAthletics.setVisibility(View.VISIBLE);
        }
        fab.setOnClickListener(v -> setDialog());

        // searchEditText is the SearchView's inner EditText found in initView, so its text and
        // hint can be colored directly.
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        simpleSearchView.setOnQueryTextListener(this);
    }

    private void initVariables() {
        categoryImagesUtils = new CategoryImagesUtils();
        contentUtils = new ContentUtils(getContext());
        // Wrapped in a new ArrayList so later add() calls from the dialog work on a list this
        // fragment holds itself.
        contentItems = new ArrayList<>(categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentUtils.getContentsByCategoryId(TABLE_MINE_NAME)));
        // The same list object, not a copy, so with no search active a position means the same
        // entry in both lists.
        filteredModelList = contentItems;
    }

    private void initView(View inflate) {
        rvAthletics = inflate.findViewById(R.id.rv_add);
        linearNoResult = inflate.findViewById(R.id.linearNoResult_add);
        fab = inflate.findViewById(R.id.fab);
        simpleSearchView = inflate.findViewById(R.id.simpleSearchView_add);
        searchEditText = simpleSearchView.findViewById(R.id.search_src_text);
        fastScroller = inflate.findViewById(R.id.fast_scroller_add);
    }

    private void setRecyclerView() {
        // The adapter starts on contentItems; searches later swap its data through
        // setSearchResult.
        scoreAdapter = new QuoteAdapter(getContext(), contentItems);
        scoreAdapter.setClickListener(this);
        rvAthletics.setAdapter(scoreAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvAthletics.setLayoutManager(linearLayoutManager);
        fastScroller.setRecyclerView(rvAthletics);
        // Forwarding scroll events keeps the fast scroller's handle in step with the list
        // position.
        rvAthletics.setOnScrollListener(fastScroller.getOnScrollListener());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement the listener interface.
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
        // Cleared so the detached fragment keeps no reference to its old activity.
        mListener = null;
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(getActivity(), DetailsActivityAdd.class);
        // The position belongs to the filtered list. indexOf maps that entry back to contentItems,
        // which relies on Content equality. Clearing the search resets the filter, so it follows.
        intent.putExtra(HASHTAGS, contentItems.get(contentItems.indexOf(filteredModelList.get(position))));
        simpleSearchView.setIconified(true);
        ((MainActivity) getActivity()).showInter();
        // Launched for a result so onActivityResult can refresh the lists when the entry was
        // deleted or modified.
        startActivityForResult(intent, ITEM);
    }

    @Override
    public void onLongClick(View view, int position) {
        Log.d("onLongClick", "onLongClick: " + position);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle submit itself; filtering already happens on
        // every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filteredModelList = filter(contentItems, newText);
        scoreAdapter.setSearchResult(filteredModelList);
        // With no match the adapter keeps the empty result and the no-result panel appears, while
        // filteredModelList is pointed back at the full contentItems list.
        if (filteredModelList.size() == 0) {
            linearNoResult.setVisibility(View.VISIBLE);
            filteredModelList = contentItems;
        }
        return true;
    }

    private List<Content> filter(Collection<Content> models, String query) {
        // Matching is a case-insensitive substring test on tag name and content; for example
        // 'Dance' matches an entry tagged 'dance'. An empty query matches every entry, since every
        // string contains the empty string.
        final String lowerCaseQuery = query.toLowerCase();

        String content;
        String tag_name;
        final List<Content> filteredModelList = new ArrayList<>();
        for (Content model : models) {
            tag_name = model.getTag_name().toLowerCase();
            content = model.getContent().toLowerCase();
            if (tag_name.contains(lowerCaseQuery) || content.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
                // The no-result panel is hidden as soon as one entry matches; onQueryTextChange
                // shows it again when none do.
                linearNoResult.setVisibility(View.GONE);
            }
        }
        return filteredModelList;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void setDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);

        final EditText editTextTitle = dialogView.findViewById(R.id.editTextTitle);
        final EditText editTextDesription = dialogView.findViewById(R.id.editTextDesription);
        final TextView textViewTextPreview = dialogView.findViewById(R.id.textViewTextPreview);
        final Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        final Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);

        // The preview puts '#' where each word begins: the lookbehind matches after whitespace or
        // at the start and the lookahead before a non-space, so 'funny  dance' becomes '#funny
        // #dance'. Starting from the hint shows an example before anything is typed.
        textViewTextPreview.setText(editTextDesription.getHint().toString().replaceAll("(?<=\\s|^)(?=\\S)", Matcher.quoteReplacement("#")));

        editTextDesription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so the preview, which is what Ok saves, follows the
                // typed description.
                textViewTextPreview.setText(s.toString().replaceAll("(?<=\\s|^)(?=\\S)", Matcher.quoteReplacement("#")));
            }
        });

        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        buttonCancel.setOnClickListener(v -> alertDialog.cancel());

        buttonOk.setOnClickListener(v -> {
            String title = editTextTitle.getText().toString();
            // The saved description is the hashtagged preview text, not the raw input from
            // editTextDesription.
            String desription = textViewTextPreview.getText().toString();
            Content newContent = new Content(desription, TABLE_MINE_NAME, title, false);
            // The Content returned by insertContentItem is what gets appended, rather than the
            // locally built newContent.
            Content insertedContent = insertContent(newContent);
            contentItems.add(insertedContent);
            // The whole list is decorated again so the new entry also gets its category images and
            // colors.
            Collection<Content> contentWithCategoriesImagesAndColors = categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentItems);
            contentItems = (ArrayList<Content>) contentWithCategoriesImagesAndColors;
            // Reset to the full list so tap positions refer to the unfiltered entries again.
            filteredModelList = contentItems;
            linearNoResult.setVisibility(View.GONE);
            ((MainActivity) getActivity()).updateRecyclersView();
            // Scrolls to the adapter's last position, where the appended entry sits.
            rvAthletics.scrollToPosition(scoreAdapter.getItemCount() - 1);

            // cancel() dismisses the dialog before the toast confirms the add.
            alertDialog.cancel();
            showInter();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_message), Toast.LENGTH_SHORT).show();

        });
    }

    private Content insertContent(Content newContent) {
        return contentUtils.insertContentItem(newContent);
    }

    /**
     * Reloads the Mine entries from storage, rebuilds the adapter from scratch and resets the
     * filter to the full list.
     */
    public void updateRecyclerView() {
        contentItems = new ArrayList<>(categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentUtils.getContentsByCategoryId(TABLE_MINE_NAME)));
        filteredModelList = contentItems;
        setRecyclerView();

        // Unlike setViews, both states are set explicitly here, so the panel also hides again once
        // entries exist.
        if (contentItems.size() == 0) {
            linearNoResult.setVisibility(View.VISIBLE);
        } else {
            linearNoResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the details screen launched in onClick are handled; any other result
        // code, including a plain back press, changes nothing.
        if (requestCode == ITEM) {
            if (resultCode == ITEMDELETED || resultCode == ITEMMODIFIED) {
                ((MainActivity) getActivity()).updateRecyclersView();
            }
        }
        Log.d("FragmentA.java", "onActivityResult called");
    }

    private void showInter() {
        ((MainActivity) getActivity()).showInter();
    }
}
