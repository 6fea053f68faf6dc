// Stand-in for the ElasticDownloadView library, which is not served here: a plain progress bar with
// its percentage, then the word "Done".
package is.arontibo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ElasticDownloadView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public ElasticDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(48, 48, 48, 48);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(INVISIBLE);
    }

    /**
     * This stub shows the bar at once at 0%, while the library's startIntro first plays its
     * elastic intro animation.
     */
    public void startIntro() {
        setVisibility(VISIBLE);
        setProgress(0);
    }

    public void setProgress(float progress) {
        progressBar.setProgress((int) progress);
        textView.setText((int) progress + "%");
    }

    public void success() {
        setProgress(100);
        textView.setText("Done");
    }
}
