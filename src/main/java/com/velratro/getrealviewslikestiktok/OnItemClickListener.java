/*
 * Callbacks for a click and a long click on the view at a given position.
 */
package com.velratro.getrealviewslikestiktok;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
