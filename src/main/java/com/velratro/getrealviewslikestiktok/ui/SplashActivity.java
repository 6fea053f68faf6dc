/*
 * Shows a splash screen with an animated progress view, then opens either the intro or the main
 * screen after a delay. The target intent is picked once in onCreate and launched from onResume,
 * and onPause cancels any pending launch.
 */
package com.velratro.getrealviewslikestiktok.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.velratro.getrealviewslikestiktok.App;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.ui.activities.intro_activity.IntroActivity;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import is.arontibo.library.ElasticDownloadView;

public class SplashActivity extends AppCompatActivity {


    private Handler handler;
    private ElasticDownloadView mElasticDownloadView;
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // App.showIntro() picks the next screen, and the choice stays fixed for this activity
        // instance.
        if (App.showIntro()) intent = new Intent(SplashActivity.this, IntroActivity.class);
        else intent = new Intent(SplashActivity.this, MainActivity.class);
        handler = new Handler();

        mElasticDownloadView = findViewById(R.id.circle_loading_view);
        mElasticDownloadView.startIntro();
        mElasticDownloadView.setProgress(1);
        mElasticDownloadView.setProgress(3);
        mElasticDownloadView.setProgress(10);
        // This delayed task has an empty body, so nothing happens after the one second.
        handler.postDelayed(() -> {
        }, 1 * 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 11; i < 101; i++) {
            mElasticDownloadView.setProgress(i);
        }

        mElasticDownloadView.success();

        // Three seconds after each resume, the chosen screen starts and the splash finishes, so
        // Back does not return to it.
        handler.postDelayed(() -> {
            startActivity(intent);
            finish();
        }, 3 * 1000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume queues the launch again, so the pending one is dropped here and the next
        // screen opens once.
        handler.removeCallbacksAndMessages(null);
    }
}
