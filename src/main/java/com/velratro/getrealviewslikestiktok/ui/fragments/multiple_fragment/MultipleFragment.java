/*
 * Shows every stored content item in a searchable list and lets the user toggle items on and off.
 * The text of the selected items, in the order they were picked, is joined into a text area that
 * can be copied, shared or saved as a new item. onCreateView loads the items, binds the views,
 * attaches listeners and builds the adapter, in that order. Click positions are read from
 * filteredModelList, which search replaces. The host activity must implement
 * OnFragmentInteractionListener, and the copy, share and add actions also cast it to MainActivity.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.multiple_fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.getrealviewslikestiktok.ContentUtils;
import com.velratro.getrealviewslikestiktok.OnItemClickListener;
import com.velratro.getrealviewslikestiktok.OnItemLongClickListener;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.database.CategoryImagesUtils;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;
import com.velratro.getrealviewslikestiktok.ui.fragments.full_info_fragment.QuoteAdapterMultiple;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Acts as its own adapter click listener and search listener. The adapter is told which items are
 * selected after every change, so it can mark them.
 */
public class MultipleFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener, SearchView.OnQueryTextListener {


    private static final String HASHTAGS = "HASHTAGS";


    /**
     * Holds the picked items in the order they were tapped. A second tap on an item removes it
     * from this list.
     */
    private ArrayList<Content> selectedItems;
    /**
     * Rebuilt from empty on each click, so it always mirrors the current selectedItems.
     */
    private String selectedItemsString;


    private QuoteAdapterMultiple scoreAdapter;
    private ArrayList<Content> contentItems;
    /**
     * Holds the list that a click position is looked up in. It points at contentItems until a
     * search matches at least one item.
     */
    private List<Content> filteredModelList;


    private ContentUtils contentUtils;
    private CategoryImagesUtils categoryImagesUtils;


    private TextView editTextMultiline;
    private RecyclerView rvAthletics;
    private ScrollView scrollViewTextView;
    private SearchView simpleSearchView;
    private EditText searchEditText;
    private LinearLayout linearNoResult;
    private VerticalRecyclerViewFastScroller fastScroller;
    private ImageButton imageButtonAdd, imageButtonClear, imageButtonCopy, imageButtonShare;

    private OnFragmentInteractionListener mListener;

    public MultipleFragment() {
    }


    /**
     * Attaches an empty Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static MultipleFragment newInstance() {
        MultipleFragment fragment = new MultipleFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initVariables must run before setRecyclerView because the adapter is built from
        // contentItems. initViews must run before setViews and setlistners, which use the bound
        // views.
        View view = inflater.inflate(R.layout.fragment_multiple, container, false);
        initVariables();
        initViews(view);
        setViews();
        setlistners();
        setRecyclerView();
        return view;
    }

    private void setViews() {
        // searchEditText is the SearchView's inner text field, found by id in initViews.
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
    }

    private void setlistners() {
        // The four action buttons are hidden while nothing is selected, so these actions can only
        // run with a selection.
        imageButtonAdd.setOnClickListener(v -> {
            setDialog();
        });

        imageButtonCopy.setOnClickListener(v -> {
            copyText();
            showInter();
            Toast.makeText(getContext(), R.string.copy_message, Toast.LENGTH_LONG).show();

        });

        imageButtonClear.setOnClickListener(v -> {
            // Clearing the text, the selection and the adapter's marks together keeps all three in
            // step.
            editTextMultiline.setText("");
            selectedItems.clear();
            scoreAdapter.updateSelectedState(selectedItems);
            hideScroll();
        });
        simpleSearchView.setOnQueryTextListener(this);

        imageButtonShare.setOnClickListener(v -> {
            shareToSocial();
            showInter();
        });
    }

    private void initViews(View view) {
        rvAthletics = view.findViewById(R.id.rv_search_multiple);
        linearNoResult = view.findViewById(R.id.linearNoResult_search_multiple);
        editTextMultiline = view.findViewById(R.id.editTextMultiline);
        imageButtonCopy = view.findViewById(R.id.imageButtonCopy);
        imageButtonClear = view.findViewById(R.id.imageButtonClear);
        imageButtonAdd = view.findViewById(R.id.imageButtonAdd);
        imageButtonShare = view.findViewById(R.id.imageButtonshareMultiple);
        simpleSearchView = view.findViewById(R.id.simpleSearchView_multiple);
        // Looks up the inner text field inside the SearchView so that setViews can recolour it.
        searchEditText = simpleSearchView.findViewById(R.id.search_src_text);
        scrollViewTextView = view.findViewById(R.id.scrollViewTextView);
        fastScroller = view.findViewById(R.id.fast_scroller_multiple);

        // Starts with the text area and buttons hidden, since nothing is selected yet.
        hideScroll();
    }

    private void initVariables() {
        categoryImagesUtils = new CategoryImagesUtils();
        contentUtils = new ContentUtils(getContext());
        // Copies the processed items into a new ArrayList, so later add() calls on contentItems
        // are allowed.
        contentItems = new ArrayList<>(categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentUtils.getContents()));
        filteredModelList = contentItems;
        selectedItems = new ArrayList<>();
        selectedItemsString = "";
    }

    private void copyText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text area as shown, not trimmed, whereas sharing trims it.
        ClipData clip = ClipData.newPlainText("label", editTextMultiline.getText());
        clipboard.setPrimaryClip(clip);
        showInter();
    }

    private void shareToSocial() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, editTextMultiline.getText().toString().trim());
        // Wraps the send intent in a chooser, so the user picks the target app each time.
        startActivity(Intent.createChooser(sendIntent, "Share"));
        showInter();
    }


    /**
     * Builds a new adapter on each call, so the same code serves both first setup and a reload.
     * Passing selectedItems keeps earlier picks marked after a reload.
     */
    private void setRecyclerView() {
        rvAthletics.setVisibility(View.VISIBLE);
        scoreAdapter = new QuoteAdapterMultiple(getContext(), contentItems);
        scoreAdapter.updateSelectedState(selectedItems);
        scoreAdapter.setClickListener(this);
        rvAthletics.setAdapter(scoreAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvAthletics.setLayoutManager(linearLayoutManager);
        fastScroller.setRecyclerView(rvAthletics);
        // Hands scroll events to the fast scroller so that its thumb follows the list.
        rvAthletics.setOnScrollListener(fastScroller.getOnScrollListener());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException if the host does not implement the
        // interface.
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

        selectedItemsString = "";
        // The position is looked up in filteredModelList, so during a search it indexes the
        // filtered results. contains and remove use Content equality.
        if (selectedItems.contains(filteredModelList.get(position))) {
            selectedItems.remove(filteredModelList.get(position));
        } else {
            selectedItems.add(filteredModelList.get(position));
        }
        // Joins the texts with no separator. For example, picking A "#a " and then B "#b " gives
        // "#a #b ", and tapping A again leaves "#b ".
        for (Content content : selectedItems) {
            selectedItemsString = selectedItemsString + content.getContent();

        }
        // The text area and buttons are shown only while at least one item is selected.
        if (selectedItems.size() == 0) {
            hideScroll();
        } else {
            showScroll();
        }
        scoreAdapter.updateSelectedState(selectedItems);
        editTextMultiline.setText(selectedItemsString);
    }

    @Override
    public void onLongClick(View view, int position) {

    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit action to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Runs on each keystroke and always filters the full contentItems, not the previous
        // result.
        filteredModelList = filter(contentItems, query);
        scoreAdapter.setSearchResult(filteredModelList);

        // When nothing matches, the adapter keeps the empty list, but filteredModelList falls back
        // to contentItems, and the "no result" panel is shown.
        if (filteredModelList.size() == 0) {
            linearNoResult.setVisibility(View.VISIBLE);
            filteredModelList = contentItems;
        }
        return true;
    }

    private List<Content> filter(Collection<Content> contentItems, String query) {
        // Matching ignores case. For example, the query "Love" becomes "love" and matches a tag
        // name "LoveTags" or any content containing "love".
        query = query.toLowerCase();
        final List<Content> filteredModelList = new ArrayList<>();
        for (Content model : contentItems) {
            final String text = model.getTag_name().toLowerCase();
            final String text2 = model.getContent().toLowerCase();
            if (text.contains(query) || text2.contains(query)) {
                filteredModelList.add(model);
                // Hides the "no result" panel as soon as any item matches. onQueryTextChange shows
                // it only when the result list is empty.
                linearNoResult.setVisibility(View.GONE);
            }
        }
        return filteredModelList;
    }


    /**
     * Reloads the items from storage and rebuilds the adapter. selectedItems is kept, so existing
     * picks stay marked.
     */
    public void updateRecyclerView() {
        contentItems = new ArrayList<>(categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentUtils.getContents()));
        filteredModelList = contentItems;
        setRecyclerView();
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }


    /**
     * The text area and the four buttons are always shown or hidden together.
     */
    private void showScroll() {
        scrollViewTextView.setVisibility(View.VISIBLE);
        imageButtonClear.setVisibility(View.VISIBLE);
        imageButtonAdd.setVisibility(View.VISIBLE);
        imageButtonCopy.setVisibility(View.VISIBLE);
        imageButtonShare.setVisibility(View.VISIBLE);
    }

    private void hideScroll() {
        scrollViewTextView.setVisibility(View.GONE);
        imageButtonClear.setVisibility(View.GONE);
        imageButtonAdd.setVisibility(View.GONE);
        imageButtonCopy.setVisibility(View.GONE);
        imageButtonShare.setVisibility(View.GONE);
    }

    private void setDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.custom_multiple, null);

        final EditText editTextTitle = dialogView.findViewById(R.id.editTextTitle);
        final EditText editTextDescription = dialogView.findViewById(R.id.editTextDesription);
        final TextView textViewTextPreview = dialogView.findViewById(R.id.textViewTextPreview);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);

        // Starts the dialog with the current joined text. The preview then tracks the description,
        // trimmed, as the user edits it.
        editTextDescription.setText(editTextMultiline.getText());
        textViewTextPreview.setText(editTextMultiline.getText());
        editTextDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textViewTextPreview.setText(editable.toString().trim());

            }
        });


        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        buttonCancel.setOnClickListener(v -> {
            alertDialog.cancel();
        });
        buttonOk.setOnClickListener(v -> {
            // Builds the new item from the preview text, so the saved text is trimmed. It is built
            // from the preview text, the literal "Mine", the title field and false, and the item
            // returned by insertContent is what gets stored.
            Content content = insertContent(new Content(textViewTextPreview.getText().toString(), "Mine", editTextTitle.getText().toString(), false));
            contentItems.add(content);
            // Runs the list through the category processing again. The cast requires that call to
            // return an ArrayList here.
            contentItems = (ArrayList<Content>) categoryImagesUtils.getContentWithCategoriesImagesAndColors(contentItems);
            filteredModelList = contentItems;
            // Resets the search state so that the full list, including the new item, is what a
            // click indexes.
            linearNoResult.setVisibility(View.GONE);
            ((MainActivity) getActivity()).updateRecyclersView();
            // Scrolls to the last adapter position, using the count the adapter reports after the
            // host has been asked to update.
            rvAthletics.scrollToPosition(scoreAdapter.getItemCount() - 1);
            alertDialog.cancel();
            showInter();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_message), Toast.LENGTH_SHORT).show();

        });
    }

    private Content insertContent(Content content) {
        // Saves through ContentUtils and returns the item it gives back, not the argument passed
        // in.
        return contentUtils.insertContentItem(content);
    }

    /**
     * Requires the host to be MainActivity. Any other activity throws a ClassCastException.
     */
    private void showInter() {
        ((MainActivity) getActivity()).showInter();
    }
}
