// Stand-in for the Onboarder library, which is not served here: shows the pages one at a time, with
// Skip and a Next that becomes Finish on the last page.
package com.chyrta.onboarder;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * In this stub the pages change only through the Next button, one at a time, while the library's
 * activity shows them in a swipeable pager with page indicators.
 */
public abstract class OnboarderActivity extends AppCompatActivity {
    private List<OnboarderPage> pages;
    private int current;
    private LinearLayout root;
    private TextView title;
    private TextView description;
    private ImageView image;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(32, 32, 32, 32);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(26);
        title.setGravity(Gravity.CENTER);
        description = new TextView(this);
        description.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(this);
        Button skip = new Button(this);
        skip.setText("Skip");
        skip.setOnClickListener(v -> onSkipButtonPressed());
        next = new Button(this);
        next.setOnClickListener(v -> {
            if (current == pages.size() - 1) onFinishButtonPressed();
            else showPage(current + 1);
        });
        buttons.addView(skip);
        buttons.addView(next);
        root.addView(image);
        root.addView(title);
        root.addView(description);
        root.addView(buttons);
        setContentView(root);
    }

    public void setOnboardPagesReady(List<OnboarderPage> pages) {
        this.pages = pages;
        showPage(0);
    }

    private void showPage(int index) {
        current = index;
        OnboarderPage page = pages.get(index);
        root.setBackgroundColor(ContextCompat.getColor(this, page.backgroundColor));
        image.setImageResource(page.image);
        title.setText(page.title);
        title.setTextColor(ContextCompat.getColor(this, page.titleColor));
        description.setText(page.description);
        description.setTextColor(ContextCompat.getColor(this, page.descriptionColor));
        if (page.descriptionTextSize > 0) description.setTextSize(page.descriptionTextSize);
        next.setText(index == pages.size() - 1 ? "Finish" : "Next");
    }

    public void onSkipButtonPressed() {
    }

    public abstract void onFinishButtonPressed();
}
