// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad comes back, so the banner stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
