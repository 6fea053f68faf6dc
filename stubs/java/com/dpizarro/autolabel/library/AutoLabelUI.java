// Stand-in for the AutoLabelUI library, which is not served here: a panel of text labels laid out in
// rows, with a click listener and a remove listener.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AutoLabelUI extends ViewGroup {
    private static final int GAP = 12;
    private AutoLabelUISettings settings = new AutoLabelUISettings.Builder().build();
    private final List<Label> labels = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;
    private OnRemoveLabelListener onRemoveLabelListener;

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSettings(AutoLabelUISettings settings) {
        this.settings = settings;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener listener) {
        onRemoveLabelListener = listener;
    }

    /**
     * This stub always adds the label and returns true, while the library can cap the number of
     * labels (withMaxLabels in its settings) and refuses labels past that cap.
     */
    public boolean addLabel(String text) {
        Label label = new Label(getContext(), text, settings);
        if (settings.labelsClickables)
            label.setOnClickListener(v -> {
                if (onLabelClickListener != null) onLabelClickListener.onClickLabel(v);
            });
        label.cross.setOnClickListener(v -> {
            int position = labels.indexOf(label);
            removeLabelAt(position);
            if (onRemoveLabelListener != null) onRemoveLabelListener.onRemoveLabel(label, position);
        });
        labels.add(label);
        addView(label);
        return true;
    }

    /** Removes the first label with this text; false when there is none. */
    public boolean removeLabel(String text) {
        for (int i = 0; i < labels.size(); i++)
            if (labels.get(i).getText().equals(text)) {
                removeLabelAt(i);
                return true;
            }
        return false;
    }

    private void removeLabelAt(int position) {
        removeView(labels.remove(position));
    }

    public List<Label> getLabels() {
        return new ArrayList<>(labels);
    }

    public void clear() {
        labels.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        int[] size = flow(width, false);
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? size[0] : width, widthMeasureSpec),
                resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Places the labels in rows of the given width, laying them out if asked; returns the width and height used. */
    private int[] flow(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            if (layout) child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + GAP;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return new int[]{x, y + rowHeight};
    }

    public interface OnLabelClickListener {
        void onClickLabel(View v);
    }

    public interface OnRemoveLabelListener {
        void onRemoveLabel(View view, int position);
    }
}
