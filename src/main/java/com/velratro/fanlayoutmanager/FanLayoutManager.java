/*
 * A horizontal, non-reversed LinearLayoutManager that also holds a selected position, where
 * RecyclerView.NO_POSITION means no card is selected.
 */
package com.velratro.fanlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Horizontal card layout that keeps at most one selected card.
 */
public class FanLayoutManager extends LinearLayoutManager {
    /**
     * Starts at NO_POSITION, so a new manager reports no selection, and deselectItem puts it back
     * there.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public FanLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public boolean isItemSelected() {
        return selectedPosition != RecyclerView.NO_POSITION;
    }

    public void deselectItem() {
        selectedPosition = RecyclerView.NO_POSITION;
    }
}
