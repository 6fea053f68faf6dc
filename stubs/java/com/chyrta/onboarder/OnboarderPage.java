// Stand-in for the Onboarder library, which is not served here: one page of a tour, all resource ids.
package com.chyrta.onboarder;

public class OnboarderPage {
    final int title;
    final int description;
    final int image;
    int titleColor;
    int descriptionColor;
    float descriptionTextSize;
    int backgroundColor;

    public OnboarderPage(int title, int description, int imageResourceId) {
        this.title = title;
        this.description = description;
        this.image = imageResourceId;
    }

    public void setTitleColor(int colorRes) {
        titleColor = colorRes;
    }

    public void setDescriptionColor(int colorRes) {
        descriptionColor = colorRes;
    }

    public void setDescriptionTextSize(float sp) {
        descriptionTextSize = sp;
    }

    public void setBackgroundColor(int colorRes) {
        backgroundColor = colorRes;
    }
}
