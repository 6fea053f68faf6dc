/*
 * Supplies RecyclerView with a drawing order that swaps neighbouring children in pairs. Assuming
 * the children hold consecutive adapter positions, each child at an odd position is drawn right
 * after its even neighbour and so lands on top. The layout manager is held weakly, and once that
 * reference is cleared the plain order is used.
 */
package com.velratro.fanlayoutmanager.callbacks;

import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class FanChildDrawingOrderCallback implements RecyclerView.ChildDrawingOrderCallback {
    private WeakReference<RecyclerView.LayoutManager> mLayoutManagerWeakReference;

    public FanChildDrawingOrderCallback(RecyclerView.LayoutManager layoutManager) {
        mLayoutManagerWeakReference = new WeakReference<>(layoutManager);
    }

    /**
     * With four children and an even first position, i = 0..3 gives 0, 2, 1, 3: child 0 stays
     * first, and a last odd index with no partner maps to itself.
     */
    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        RecyclerView.LayoutManager layoutManager = mLayoutManagerWeakReference.get();

        if (layoutManager != null) {

            // swap neighbouring children, depending on whether the first visible position is even or odd
            if (layoutManager.getPosition(layoutManager.getChildAt(0)) % 2 == 0) {
                    if (i % 2 == 0) {
                        if (i != 0)
                            return i - 1;
                        else
                            return 0;
                    } else {
                        i++;
                        if (i >= childCount)
                            return i - 1;
                        return i;
                    }

            } else {
                // With an odd first position the pairs start at child 0, so three children give 1,
                // 0, 2.
                if (i % 2 == 0) {
                    i++;
                    if (i >= childCount)
                        return i - 1;
                    return i;
                } else {
                    return i - 1;
                }
            }
        } else {
            return i;
        }
    }


}
