/*
 * Shows the privacy policy page in a WebView under a toolbar with an up button. onCreate inflates
 * the layout and colors the toolbar from the color resource named colorPrimaryDark. On Lollipop or
 * later it also colors the status bar, then starts loading the URL held in the privacy_policy_url
 * string. A progress dialog covers each page load and is dismissed when the WebView client reports
 * the page finished.
 */
package com.velratro.getrealviewslikestiktok.ui.activities.privacy_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velratro.getrealviewslikestiktok.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private Toolbar mTopToolbar;
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // The color is passed by resource name and resolved at runtime with getIdentifier; a name
        // with no matching color resource gives id 0, for which ContextCompat.getColor throws.
        setStatueBar("colorPrimaryDark");
        setWebView();
    }
    private void setWebView() {

        // Indeterminate and cancelable, so back dismisses the spinner even if a page never
        // finishes; the same dialog instance is shown again for every later link.
        final ProgressDialog progDailog = ProgressDialog.show(this, getResources().getString(R.string.loading), getResources().getString(R.string.please_wait), true);
        progDailog.setCancelable(true);

        mWebview = findViewById(R.id.nyc_poi_webview);

        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                progDailog.show();
                view.loadUrl(url);


                // Returning true tells the WebView this client has handled the URL, since it
                // already loaded it into the same view.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                progDailog.dismiss();
                view.scrollTo(0, 0);
            }
        });

        mWebview.loadUrl(getResources().getString(R.string.privacy_policy_url));

    }
    private void setStatueBar(String color) {
        mTopToolbar = findViewById(R.id.privacy_toolbar);
        mTopToolbar.setTitle(getResources().getString(R.string.privacy_policy));
        mTopToolbar.setBackgroundColor(
                ContextCompat.getColor(this, getResources().getIdentifier(color, "color", getPackageName())));
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColored(PrivacyPolicyActivity.this, color);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColored(Activity activity, String color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window is not translucent and draws the
        // system bar backgrounds, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, activity.getResources().getIdentifier(color, "color", activity.getPackageName())));
    }
}
