/*
 * Adapter for a list where several Content entries can be chosen: each row shows text and tag name
 * and is drawn as selected or not. The caller pushes the current selection through
 * updateSelectedState and receives taps through an OnItemClickListener. A row counts as selected
 * when selectedItems contains its Content, using Content equality. Any change of list or selection
 * redraws every row.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.full_info_fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.OnItemClickListener;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.models.Content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QuoteAdapterMultiple extends RecyclerView.Adapter<QuoteAdapterMultiple.AthleticHolder> {

    /**
     * Rows in display order; setSearchResult swaps this for the caller's list.
     */
    private List<Content> mItems = new ArrayList<>();


    private OnItemClickListener clickListener;

    private Context mContext;
    /**
     * Own copy of the selection, filled only by updateSelectedState; it decides each row's colour
     * and icon.
     */
    private List<Content> selectedItems = new ArrayList<>();

    public QuoteAdapterMultiple(Context mContext, @NonNull Collection<Content> items) {
        // Copies the initial entries, so later changes to the given collection do not affect the
        // rows.
        this.mItems.addAll(items);
        this.mContext = mContext;

        notifyItemRangeInserted(mItems.size() - items.size() - 1, items.size());
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public AthleticHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score_multiple, parent, false);
        return new AthleticHolder(v);
    }


    @Override
    public void onBindViewHolder(final AthleticHolder athleticHolder, final int position) {

        final Content contentModel = mItems.get(position);
        // Logs the entry's image name for each row bound; the image itself is not shown in this
        // layout.
        Log.d("item", "onBindViewHolder: " + contentModel.getImageToDisplay());

        athleticHolder.tvAthleticName.setText(contentModel.getContent());
        athleticHolder.tvName.setText(contentModel.getTag_name());

        // Selected rows get the highlight colour and a remove icon, others white and an add icon;
        // both branches set both views, so recycled rows never keep the old state.
        if (selectedItems.contains(contentModel)) {
            athleticHolder.relativelayout_item_multiple.setBackgroundColor(mContext.getResources().getColor(R.color.selectedHashtags));
            athleticHolder.imageViewAddOrRemove.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_delete_multiple));
        } else {
            athleticHolder.relativelayout_item_multiple.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            athleticHolder.imageViewAddOrRemove.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_multiple));
        }


    }

    /**
     * Must be set before any row is tapped, because onClick calls it without a null check.
     */
    public void setClickListener(OnItemClickListener itemClickListener) {
        clickListener = itemClickListener;

    }


    class AthleticHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAthleticName;
        TextView tvName;
        RelativeLayout relativelayout_item_multiple;
        ImageView imageViewAddOrRemove;


        /**
         * Only short clicks are wired; this holder has no long-click handling.
         */
        AthleticHolder(View itemView) {
            super(itemView);
            tvAthleticName = itemView.findViewById(R.id.tvAthleticNameMultiple);
            tvName = itemView.findViewById(R.id.tvNameMultiple);
            relativelayout_item_multiple = itemView.findViewById(R.id.relativelayout_item_multiple);
            imageViewAddOrRemove = itemView.findViewById(R.id.imageViewAddOrRemove);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // Sends the row position; the listener decides whether it adds or removes the entry.
            clickListener.onClick(view, getPosition());
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds the given list directly and redraws every row.
     */
    public void setSearchResult(List<Content> result) {
        this.mItems = result;
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection with a copy of the given list, so the caller can change its own list
     * without affecting highlights until the next call.
     */
    public void updateSelectedState(ArrayList<Content> itemsSelectedList) {
        selectedItems.clear();
        selectedItems.addAll(itemsSelectedList);
        notifyDataSetChanged();
    }


}
