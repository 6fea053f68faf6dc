/*
 * Shows a seven-page onboarding walkthrough built on the onboarder library's OnboarderActivity,
 * then hands the user over to MainActivity. onCreate builds the pages in display order. Each page
 * comes from a title string, a description string and an image, with white text and a description
 * text size of 20. The finished list goes to setOnboardPagesReady. The first page alone uses the
 * background_search_fragment background, and the other six use colorPrimary. Both the skip and the
 * finish callbacks start MainActivity with a new explicit Intent.
 */
package com.velratro.getrealviewslikestiktok.ui.activities.intro_activity;

import android.content.Intent;
import android.os.Bundle;

import com.chyrta.onboarder.OnboarderActivity;
import com.chyrta.onboarder.OnboarderPage;
import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.ui.activities.main_activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends OnboarderActivity {

    /**
     * Holds the pages in the order they are added; onCreate assigns a new list each time it runs,
     * so pages never carry over from an earlier instance.
     */
    List<OnboarderPage> onboarderPages;
    /**
     * Intent used to open MainActivity; each button handler creates a new one and overwrites this
     * field before starting the activity.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onboarderPages = new ArrayList<OnboarderPage>();

// Create your first page
        OnboarderPage onboarderPage1 = new OnboarderPage(R.string.screen_main_title, R.string.screen_main_description, R.drawable.screen_main);
        // Colors are passed as R.color resource ids, not as resolved color values, and every page
        // uses white for both title and description.
        onboarderPage1.setTitleColor(R.color.white);
        onboarderPage1.setDescriptionColor(R.color.white);
        onboarderPage1.setDescriptionTextSize(20);
        // This is the only page whose background is background_search_fragment; pages two to seven
        // all use colorPrimary.
        onboarderPage1.setBackgroundColor(R.color.background_search_fragment);
        onboarderPages.add(onboarderPage1);

// Create your second page
        OnboarderPage onboarderPage2 = new OnboarderPage(R.string.screen_search_all_title, R.string.screen_search_all_description, R.drawable.screen_search_all);
        onboarderPage2.setTitleColor(R.color.white);
        onboarderPage2.setDescriptionColor(R.color.white);
        onboarderPage2.setDescriptionTextSize(20);
        onboarderPage2.setBackgroundColor(R.color.colorPrimary);
        onboarderPages.add(onboarderPage2);


        // Pages three to seven repeat page two's styling exactly and differ only in the title,
        // description and image resources given to the constructor.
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
        // The list is handed over in add order, so inserting, removing or reordering a page means
        // changing this sequence of add calls.
        onboarderPages.add(onboarderPage7);

// And pass your pages to 'setOnboardPagesReady' method
        setOnboardPagesReady(onboarderPages);
    }

    /**
     * Runs the base class skip handling first, then opens MainActivity on top of this activity.
     */
    @Override
    public void onSkipButtonPressed() {
        super.onSkipButtonPressed();
        // Define your actions when the user press 'Skip' button
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike the skip handler, this does not call the superclass before opening MainActivity the
     * same way.
     */
    @Override
    public void onFinishButtonPressed()
    {
        intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }

}
