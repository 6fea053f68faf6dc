/*
 * Shows the same seven onboarding pages as IntroActivity, with identical strings, images, colors
 * and text size. It returns control instead of opening a new screen. onCreate builds the list and
 * passes it to setOnboardPagesReady. Both skip and finish close this activity with finish(), so
 * the user lands back on whichever activity started it. Any change to page content has to be made
 * here and in IntroActivity separately for the two walkthroughs to stay in step.
 */
package com.velratro.getrealviewslikestiktok.ui.activities.intro_activity;

import android.content.Intent;
import android.os.Bundle;

import com.chyrta.onboarder.OnboarderActivity;
import com.chyrta.onboarder.OnboarderPage;
import com.velratro.getrealviewslikestiktok.R;

import java.util.ArrayList;
import java.util.List;

public class IntroActivityGuide extends OnboarderActivity {

    /**
     * Pages in the order they are added; a new list is assigned on every onCreate.
     */
    List<OnboarderPage> onboarderPages;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onboarderPages = new ArrayList<OnboarderPage>();

// Create your first page
        OnboarderPage onboarderPage1 = new OnboarderPage(R.string.screen_main_title, R.string.screen_main_description, R.drawable.screen_main);
        // Colors go in as R.color resource ids, and each page uses white for both title and
        // description text.
        onboarderPage1.setTitleColor(R.color.white);
        onboarderPage1.setDescriptionColor(R.color.white);
        onboarderPage1.setDescriptionTextSize(20);
        // Only this first page takes background_search_fragment; the remaining six use
        // colorPrimary.
        onboarderPage1.setBackgroundColor(R.color.background_search_fragment);
        onboarderPages.add(onboarderPage1);

// Create your second page
        OnboarderPage onboarderPage2 = new OnboarderPage(R.string.screen_search_all_title, R.string.screen_search_all_description, R.drawable.screen_search_all);
        onboarderPage2.setTitleColor(R.color.white);
        onboarderPage2.setDescriptionColor(R.color.white);
        onboarderPage2.setDescriptionTextSize(20);
        onboarderPage2.setBackgroundColor(R.color.colorPrimary);
        onboarderPages.add(onboarderPage2);


        // Pages three to seven copy page two's text colors, text size of 20 and colorPrimary
        // background, changing only the three resources passed to the constructor.
        OnboarderPage onboarderPage3 = new OnboarderPage(R.string.screen_details_title, R.string.screen_details_description, R.drawable.screen_details);
        onboarderPage3.setTitleColor(R.color.white);
        onboarderPage3.setDescriptionColor(R.color.white);
        onboarderPage3.setDescriptionTextSize(20);
        onboarderPage3.setBackgroundColor(R.color.colorPrimary);
        onboarderPages.add(onboarderPage3);

        OnboarderPage onboarderPage4 = new OnboarderPage(R.string.screen_multiple_title, R.string.screen_multiple_description, R.drawable.screen_multiple);
        onboarderPage4.setTitleColor(R.color.white);
        onboarderPage4.setDescriptionColor(R.color.white);
        onboarderPage4.setDescriptionTextSize(20);
        onboarderPage4.setBackgroundColor(R.color.colorPrimary);
        onboarderPages.add(onboarderPage4);

        OnboarderPage onboarderPage5 = new OnboarderPage(R.string.screen_add_title, R.string.screen_add_description, R.drawable.screen_add);
        onboarderPage5.setTitleColor(R.color.white);
        onboarderPage5.setDescriptionColor(R.color.white);
        onboarderPage5.setDescriptionTextSize(20);
        onboarderPage5.setBackgroundColor(R.color.colorPrimary);
        onboarderPages.add(onboarderPage5);

        OnboarderPage onboarderPage6 = new OnboarderPage(R.string.screen_favorite_title, R.string.screen_favorite_description, R.drawable.screen_favorite);
        onboarderPage6.setTitleColor(R.color.white);
        onboarderPage6.setDescriptionColor(R.color.white);
        onboarderPage6.setDescriptionTextSize(20);
        onboarderPage6.setBackgroundColor(R.color.colorPrimary);
        onboarderPages.add(onboarderPage6);

        OnboarderPage onboarderPage7 = new OnboarderPage(R.string.screen_online_title, R.string.screen_online_description, R.drawable.screen_online);
        onboarderPage7.setTitleColor(R.color.white);
        onboarderPage7.setDescriptionColor(R.color.white);
        onboarderPage7.setDescriptionTextSize(20);
        onboarderPage7.setBackgroundColor(R.color.colorPrimary);
        // Pages are handed over in add order, so reordering the guide means reordering these add
        // calls.
        onboarderPages.add(onboarderPage7);

// And pass your pages to 'setOnboardPagesReady' method
        setOnboardPagesReady(onboarderPages);
    }

    /**
     * Calls the base skip handling, then finish(), so skipping leaves the guide without starting
     * any other activity.
     */
    @Override
    public void onSkipButtonPressed() {
        super.onSkipButtonPressed();
        // Define your actions when the user press 'Skip' button
        finish();
    }

    /**
     * Reaching the end closes the guide the same way, without calling the superclass first.
     */
    @Override
    public void onFinishButtonPressed()
    {
        finish();
    }

}
