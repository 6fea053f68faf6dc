/*
 * Adapter for the home tab's category cards. Categories are appended through addAll, bound to
 * inflated item_sport_card views in onBindViewHolder, and read back by position with
 * getModelByPos. A tap goes through the holder's click listener to the registered
 * OnItemClickListener, together with the holder's current adapter position.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.main_fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.models.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The category cards of the home tab: each card shows the category's image and name, and a tap
 * reports the card's position.
 */
public class SportCardsAdapter extends RecyclerView.Adapter<SportCardsAdapter.CardHolder> {
    private final List<Category> mItems = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public SportCardsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Notifies only the appended range: with 3 items held and 2 added, positions 3 and 4 are
     * reported as inserted and the existing cards are left untouched.
     */
    public void addAll(Collection<Category> categories) {
        int start = mItems.size();
        mItems.addAll(categories);
        notifyItemRangeInserted(start, categories.size());
    }

    public Category getModelByPos(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        Category category = mItems.get(position);
        // getIdentifier turns the stored drawable name into a resource id in this app's package;
        // it gives 0 when no drawable has that name.
        holder.ivCategory.setImageResource(mContext.getResources().getIdentifier(category.getImageRessource(), "drawable", mContext.getPackageName()));
        holder.tvCategoryName.setText(category.getCategory_name());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(int position, View view);
    }

    class CardHolder extends RecyclerView.ViewHolder {
        ImageView ivCategory;
        TextView tvCategoryName;

        CardHolder(View itemView) {
            super(itemView);
            ivCategory = itemView.findViewById(R.id.ivCategory);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            // The listener field is read when the tap happens, so setOnItemClickListener may be
            // called after holders exist but must be called before any tap. getAdapterPosition
            // gives the card's position at tap time, not at creation.
            itemView.setOnClickListener(v -> mOnItemClickListener.onItemClicked(getAdapterPosition(), v));
        }
    }
}
