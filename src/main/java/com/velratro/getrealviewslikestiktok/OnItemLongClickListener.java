/*
 * Callback for a long click on the view at a given position.
 */
package com.velratro.getrealviewslikestiktok;

import android.view.View;

public interface OnItemLongClickListener {

    void onLongClick(View view, int position);
}
