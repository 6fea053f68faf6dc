/*
 * Adapter that shows Content entries as rows with text, tag name and a drawable found by name, and
 * forwards row clicks to an OnItemClickListener. The constructor copies the initial entries into
 * its own list. setSearchResult later replaces that list with the one given, so the fragment's
 * filter results are shown directly.
 */
package com.velratro.getrealviewslikestiktok.ui.fragments.full_info_fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velratro.getrealviewslikestiktok.OnItemClickListener;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.models.Content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.AthleticHolder> {
    /**
     * Backing list for the rows; after setSearchResult it is the caller's own list rather than a
     * copy.
     */
    private List<Content> mItems = new ArrayList<>();


    private OnItemClickListener clickListener;
    private Context mContext;

    public QuoteAdapter(Context mContext, @NonNull Collection<Content> items) {
        // Copies the initial entries, so changes to the caller's collection made later do not show
        // here.
        this.mItems.addAll(items);
        this.mContext = mContext;
        notifyItemRangeInserted(mItems.size() - items.size() - 1, items.size());
    }



    /**
     * Empties the current backing list; after setSearchResult that is the list the caller passed
     * in.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public AthleticHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score, parent, false);
        return new AthleticHolder(v);
    }

    // --- Bind data to views ---
    @Override
    public void onBindViewHolder(final AthleticHolder athleticHolder, final int position) {
        final Content contentModel = mItems.get(position);

        athleticHolder.tvAthleticName.setText(contentModel.getContent());
        athleticHolder.tvName.setText(contentModel.getTag_name());
        // The image is found by drawable name through getIdentifier; entries with no image name
        // get the default logo.
        if (contentModel.getImageToDisplay() != null) {
            Glide.with(athleticHolder.imageView.getContext())
                    .load(mContext.getResources().getIdentifier(contentModel.getImageToDisplay(), "drawable", mContext.getPackageName()))
                    .into(athleticHolder.imageView);
        } else {
            Glide.with(athleticHolder.imageView.getContext())
                    .load(R.drawable.logo1)
                    .into(athleticHolder.imageView);
        }

    }

    /**
     * Must be called before any row is tapped, since the holder calls the listener without a null
     * check.
     */
    public void setClickListener(OnItemClickListener itemClickListener) {
        clickListener = itemClickListener;

    }


    class AthleticHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvAthleticName;
        RelativeLayout relativeLayout;
        TextView tvName;
        ImageView imageView;


        /**
         * Each row forwards both short and long clicks to the shared clickListener.
         */
        AthleticHolder(View itemView) {
            super(itemView);
            tvAthleticName = itemView.findViewById(R.id.tvAthleticName);
            tvName = itemView.findViewById(R.id.tvName);
            imageView = itemView.findViewById(R.id.ivPhoto);
            relativeLayout = itemView.findViewById(R.id.rlTitleContainer);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Passes the row's position in the current list, which the fragment maps back through
            // its filtered list.
            clickListener.onClick(view, getPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onLongClick(view, getPosition());
            // Returning true consumes the long press, so a normal click is not also fired.
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Keeps the given list as is and redraws every row.
     */
    public void setSearchResult(List<Content> result) {
        this.mItems = result;
        notifyDataSetChanged();
    }


}
