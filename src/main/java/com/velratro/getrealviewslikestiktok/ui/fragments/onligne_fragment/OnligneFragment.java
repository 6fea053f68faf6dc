/*
 * Looks up words similar to a typed phrase through a Retrofit web service and shows each reply
 * word as a hashtag label in a result area. Tapping a result moves it to a second "to add" area,
 * and removing it there sends it back. The chosen labels can be copied, shared through the system
 * chooser, or saved as a Content item through a dialog. Both label areas, the pending call and the
 * progress dialog are fields shared by the listeners and callbacks. onAttach needs a host that
 * implements the listener interface, and the host must be MainActivity wherever showInter or the
 * refresh is reached.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.onligne_fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.AutoLabelUISettings;
import com.dpizarro.autolabel.library.Label;
import com.velratro.getrealviewslikestiktok.ContentUtils;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.helpers.ConnectionHelper;
import com.velratro.getrealviewslikestiktok.models.Content;
import com.velratro.getrealviewslikestiktok.models.Word;
import com.velratro.getrealviewslikestiktok.network.GetDataService;
import com.velratro.getrealviewslikestiktok.network.RetrofitClientInstance;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the SearchView's listener, so a submitted query arrives in
 * onQueryTextSubmit.
 */
public class OnligneFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Created in initViews, shown by getQueryResult and dismissed in both network callbacks.
     */
    private ProgressDialog progressDoalog;
    private SearchView simpleSearchView;
    private EditText searchEditText;
    private OnFragmentInteractionListener mListener;
    private GetDataService service;
    /**
     * mAutoLabelResult holds search hits and mAutoLabelToAdd holds the user's picks; listeners
     * move label text between the two.
     */
    private AutoLabelUI mAutoLabelResult, mAutoLabelToAdd;
    private ImageButton imageViewClearResult, imageViewClearToAdd, imageViewSaveResults, imageViewShareAdded, imageViewonligneCopy, imageButtonAddAll;
    private TextView textViewSearchResultMessage, textViewSearchToAddMessage;
    private ContentUtils contentUtils;
    /**
     * Holds only the most recent search; each call to getQueryResult overwrites it, and onDestroy
     * cancels what it holds.
     */
    private Call<List<Word>> call;

    public OnligneFragment() {
        // Builds the service from the shared Retrofit instance, so every new fragment instance,
        // including one the framework re-creates, has one.
        service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
    }

    public static OnligneFragment newInstance(String param1, String param2) {
        OnligneFragment fragment = new OnligneFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    private void showDialog() {
        progressDoalog.show();
    }

    private void hideDialog() {
        progressDoalog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in initViews before setListeners runs, because every listener
        // dereferences those fields.
        View view = inflater.inflate(R.layout.fragment_onligne, container, false);
        contentUtils = new ContentUtils(getContext());
        initViews(view);
        setListeners();
        return view;
    }

    private void setListeners() {
        simpleSearchView.setOnQueryTextListener(this);
        // SearchView hands on no blank query, so the search key on a blank field is answered here.
        searchEditText.setOnEditorActionListener((field, action, event) -> {
            if (field.getText().toString().trim().isEmpty()) onQueryTextSubmit("");
            else simpleSearchView.setQuery(field.getText(), true);
            // Returning true marks the editor action as handled.
            return true;
        });
        mAutoLabelResult.setOnLabelClickListener((view) -> {
            // A tapped result label moves its text to the to-add area, and then both
            // empty-messages are refreshed.
            Label label = (Label) view;
            mAutoLabelToAdd.addLabel(label.getText());
            mAutoLabelResult.removeLabel(label.getText());
            showMessagesIfNeeded();
        });
        mAutoLabelToAdd.setOnRemoveLabelListener((view, position) -> {
            // A label removed from the to-add area returns its text to the result area.
            Label label = (Label) view;
            mAutoLabelResult.addLabel(label.getText());
            showMessagesIfNeeded();
        });
        imageViewClearToAdd.setOnClickListener(view -> {
            // Clearing an empty area only shows a toast; the message refresh runs in both
            // branches.
            if (mAutoLabelToAdd.getLabels().size() == 0)
                Toast.makeText(getContext(), getResources().getString(R.string.please_add_message), Toast.LENGTH_SHORT).show();
            else
                mAutoLabelToAdd.clear();

            showMessagesIfNeeded();
        });
        imageViewClearResult.setOnClickListener(view -> {
            if (mAutoLabelResult.getLabels().size() == 0)
                Toast.makeText(getContext(), getResources().getString(R.string.please_search_first), Toast.LENGTH_SHORT).show();
            else
                mAutoLabelResult.clear();
            showMessagesIfNeeded();
        });
        imageButtonAddAll.setOnClickListener(view -> {
            if (mAutoLabelResult.getLabels().size() == 0)
                Toast.makeText(getContext(), getResources().getString(R.string.please_search_first), Toast.LENGTH_SHORT).show();
            else {
                // Copies every result text into the to-add area, then clears the results. The
                // refresh after the clear shows the result area's empty-message again.
                for (Label label : mAutoLabelResult.getLabels()) {
                    mAutoLabelToAdd.addLabel(label.getText());
                    showMessagesIfNeeded();
                }
                mAutoLabelResult.clear();
            }
            showMessagesIfNeeded();
        });
        imageViewonligneCopy.setOnClickListener(view -> {
            // Copying, sharing and saving each require at least one chosen label.
            if (mAutoLabelToAdd.getLabels().size() == 0)
                Toast.makeText(getContext(), getResources().getString(R.string.please_add_message), Toast.LENGTH_SHORT).show();
            else {
                showInter();
                copyText();
                Toast.makeText(getContext(), getResources().getString(R.string.copy_message), Toast.LENGTH_SHORT).show();
            }
        });

        imageViewShareAdded.setOnClickListener(view -> {
            if (mAutoLabelToAdd.getLabels().size() == 0)
                Toast.makeText(getContext(), getResources().getString(R.string.please_add_message), Toast.LENGTH_SHORT).show();
            else {
                showInter();
                shareToSocial();
            }
        });
        imageViewSaveResults.setOnClickListener(view -> {
            if (mAutoLabelToAdd.getLabels().size() == 0) {
                Toast.makeText(getContext(), getResources().getString(R.string.please_add_message), Toast.LENGTH_SHORT).show();
            } else {
                setDialog();
            }
        });
    }

    private void initViews(View view) {
        simpleSearchView = view.findViewById(R.id.simpleSearchViewOnligne);
        searchEditText = simpleSearchView.findViewById(R.id.search_src_text);
        // Rebuilt with every view creation and always shows the "wait" string.
        progressDoalog = new ProgressDialog(getContext());
        progressDoalog.setMessage(getResources().getString(R.string.wait));
        mAutoLabelResult = view.findViewById(R.id.label_view_result);
        mAutoLabelToAdd = view.findViewById(R.id.label_view_toAdd);
        // Both the typed text and the hint are drawn in white.
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        // Applied to the result area only: labels are clickable, which feeds the click listener,
        // and no cross is drawn, so results are moved by tapping rather than deleted. The to-add
        // area keeps the settings from its layout.
        AutoLabelUISettings autoLabelUISettings = new AutoLabelUISettings.Builder()
                .withIconCross(R.drawable.cross)
                .withLabelsClickables(true)
                .withShowCross(false)
                .withTextColor(R.color.background_onligne_fragment_search)
                .withTextSize(R.dimen.label_title_size)
                .build();
        mAutoLabelResult.setSettings(autoLabelUISettings);
        textViewSearchResultMessage = view.findViewById(R.id.textViewSearchResultMessage);
        textViewSearchToAddMessage = view.findViewById(R.id.textViewSearchToAddMessage);
        imageViewClearToAdd = view.findViewById(R.id.imageViewClearToAdd);
        imageViewClearResult = view.findViewById(R.id.imageViewClearResult);
        imageButtonAddAll = view.findViewById(R.id.imageButtonAddAll);
        imageViewSaveResults = view.findViewById(R.id.imageViewSaveResults);
        imageViewonligneCopy = view.findViewById(R.id.imageViewonligneCopy);
        imageViewShareAdded = view.findViewById(R.id.imageViewShareAdded);
    }

    private void showMessagesResult() {
        textViewSearchResultMessage.setVisibility(View.VISIBLE);
    }

    private void showMessagesToAdd() {
        textViewSearchToAddMessage.setVisibility(View.VISIBLE);
    }

    private void hideMessageResult() {
        textViewSearchResultMessage.setVisibility(View.GONE);
    }

    private void hideMessageToAdd() {
        textViewSearchToAddMessage.setVisibility(View.GONE);
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the uri only while a host is attached, since onDetach clears mListener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any host that does not implement the interface throws, so the fragment
        // cannot run without one.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending search is dropped with the screen; its callbacks then find the fragment gone.
        if (call != null) call.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed does not call into an activity the fragment has left.
        mListener = null;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns false, so typing does not trigger a search; only a submit does.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String searchedString) {
        // Connectivity is checked first. When offline, ConnectionHelper shows its alert and no
        // request is made.
        if (ConnectionHelper.isOnline(getContext())) {
            if (searchedString.equals(""))
                searchEditText.setError(getResources().getString(R.string.errorSearch));
            else {
                // Inner whitespace runs become single plus signs: "  funny   cat video " trims to
                // "funny   cat video" and becomes "funny+cat+video". Returning false leaves the
                // SearchView's default submit handling in place.
                String query = searchedString.trim().replaceAll("\\s+", "+");
                getQueryResult(query);
            }
        } else {
            ConnectionHelper.setAlert(getContext(), false);
        }
        return false;
    }

    public void getQueryResult(String query) {
        // The progress dialog is shown before the call is queued and is dismissed in both
        // callbacks, so it never stays up after a reply or failure while the fragment is added.
        showDialog();
        // Kept in the field so onDestroy can cancel it.
        call = service.getWordsSimilar(query);

        call.enqueue(new Callback<List<Word>>() {
            @Override
            public void onResponse(Call<List<Word>> call, Response<List<Word>> response) {
                // A reply that comes after the fragment has left its activity has nowhere to show.
                if (!isAdded()) return;
                showInter();
                hideDialog();
                // Old hits are cleared on every reply, so a null or empty body leaves the result
                // area empty as well as showing a toast.
                mAutoLabelResult.clear();
                if (response.body() == null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                } else if (response.body().size() == 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_Result_Message), Toast.LENGTH_SHORT).show();
                } else {
                    for (Word item : response.body()) {
                        // Each word gets a leading hash: "cat" becomes "#cat". The result
                        // empty-message is hidden once any word is added, and the to-add message
                        // is not touched here.
                        mAutoLabelResult.addLabel("#".concat(item.getWord()));
                        hideMessageResult();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Word>> call, Throwable t) {
                if (!isAdded()) return;
                // A cancelled call also ends up here, and the isAdded check above returns before
                // the dialog or toast is touched.
                hideDialog();
                Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void showMessagesIfNeeded() {
        // Each area's empty-message is visible exactly when that area has no labels, and it is
        // checked independently of the other area.
        if (mAutoLabelToAdd.getLabels().size() == 0)
            showMessagesToAdd();
        else
            hideMessageToAdd();

        if (mAutoLabelResult.getLabels().size() == 0)
            showMessagesResult();
        else
            hideMessageResult();
    }

    private void copyText() {
        // Joins label texts with a trailing space each, then trims: "#cat" and "#dog" give "#cat
        // #dog " and then "#cat #dog". The clip is stored as plain text under the label "label".
        String toCopy = "";
        for (Label label : mAutoLabelToAdd.getLabels()) {
            toCopy += label.getText();
            toCopy += " ";
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", toCopy.trim());
        clipboard.setPrimaryClip(clip);
    }

    private void shareToSocial() {
        // Uses the same space-joining and trim as copyText, then sends the result as plain text
        // through a chooser titled "Share".
        String toShare = "";
        for (Label label : mAutoLabelToAdd.getLabels()) {
            toShare += label.getText();
            toShare += " ";
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, toShare.trim());
        startActivity(Intent.createChooser(intent, "Share"));
    }

    private void setDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_multiple, null);
        final EditText editTextTitle = view.findViewById(R.id.editTextTitle);
        final EditText editTextDesription = view.findViewById(R.id.editTextDesription);
        final TextView textViewTextPreview = view.findViewById(R.id.textViewTextPreview);
        final Button buttonOk = view.findViewById(R.id.buttonOk);
        final Button buttonCancel = view.findViewById(R.id.buttonCancel);
        // The untrimmed join, with its trailing space, seeds both the editable description and the
        // preview. The preview is trimmed only after the first edit.
        String concated = "";
        for (Label label : mAutoLabelToAdd.getLabels()) {
            concated += label.getText();
            concated += " ";
        }
        editTextDesription.setText(concated);
        textViewTextPreview.setText(concated);

        editTextDesription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview mirrors the description, trimmed, and it is the preview text, not
                // the edit field, that gets saved.
                textViewTextPreview.setText(s.toString().trim());
            }
        });
        dialogBuilder.setView(view);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // The buttons live in the custom view, so their listeners capture the created dialog to
        // close it.
        buttonCancel.setOnClickListener(v -> dialog.cancel());
        buttonOk.setOnClickListener(v -> {
            // The saved Content takes the preview text, the literal "Mine", the typed title and
            // false. MainActivity is then told to refresh its lists before the fragment resets
            // itself.
            insertContent(new Content(textViewTextPreview.getText().toString(), "Mine", editTextTitle.getText().toString(), false));
            ((MainActivity) getActivity()).updateRecyclersView();
            dialog.cancel();
            Toast.makeText(getContext(), getResources().getString(R.string.add_message), Toast.LENGTH_SHORT).show();
            // After saving, both areas are emptied and the search text is cleared, so the screen
            // returns to its initial messages.
            mAutoLabelResult.clear();
            mAutoLabelToAdd.clear();
            showMessagesIfNeeded();
            searchEditText.setText("");
            showInter();
        });
    }

    private Content insertContent(Content content) {
        // Delegates storage to ContentUtils, which is created in onCreateView, and returns
        // whatever that call returns.
        return contentUtils.insertContentItem(content);
    }

    /**
     * Casts the host to MainActivity, so a different host would fail here with a
     * ClassCastException.
     */
    private void showInter() {
        ((MainActivity) getActivity()).showInter();
    }

    /**
     * The contract onAttach enforces on the host; onButtonPressed calls it with a uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
