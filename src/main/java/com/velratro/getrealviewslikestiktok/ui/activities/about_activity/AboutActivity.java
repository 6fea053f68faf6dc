package com.velratro.getrealviewslikestiktok.ui.activities.about_activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.velratro.getrealviewslikestiktok.R;

public class AboutActivity  extends AppCompatActivity {


    private Toolbar mTopToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setStatueBar("colorPrimaryDark");
    }

    /**
     * Needs API 21 for setStatusBarColor, so callers must check SDK_INT first.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColored(Activity activity , String color){

        //get window reference
        Window mWindow = activity.getWindow();

        //clear the flag first
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //add flag to draw the background of the status bar
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //change the status bar color
        mWindow.setStatusBarColor(ContextCompat.getColor(activity, activity.getResources().getIdentifier(color, "color", activity.getPackageName())));


    }

    private void setStatueBar(String color){
        mTopToolbar = findViewById(R.id.about_toolbar);
        mTopToolbar.setTitle(getResources().getString(R.string.about_us));
        // color is a resource name; getIdentifier returns 0 for an unknown name, and getColor(0)
        // throws Resources.NotFoundException.
        mTopToolbar.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(color, "color", getPackageName())));
        setSupportActionBar(mTopToolbar);
        // getSupportActionBar() returns the toolbar set just above, so these calls must follow
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //checking the build version since Status Bar APIs available
        //only for version 21 and onwards. So wrap it inside if block
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            setStatusBarColored(this , color);
        }
    }

    /**
     * The up arrow acts as back; true marks the event handled.
     */
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

}
