// Stand-in for the AutoLabelUI library, which is not served here: how the labels of a panel look and act.
package com.dpizarro.autolabel.library;

/**
 * This stub keeps only five options, while the library's settings hold more, such as a maximum
 * label count.
 */
public class AutoLabelUISettings {
    int iconCross;
    boolean labelsClickables;
    boolean showCross = true;
    int textColor;
    int textSize;

    public static class Builder {
        private final AutoLabelUISettings settings = new AutoLabelUISettings();

        public Builder withIconCross(int drawableRes) {
            settings.iconCross = drawableRes;
            return this;
        }

        public Builder withLabelsClickables(boolean clickables) {
            settings.labelsClickables = clickables;
            return this;
        }

        public Builder withShowCross(boolean showCross) {
            settings.showCross = showCross;
            return this;
        }

        public Builder withTextColor(int colorRes) {
            settings.textColor = colorRes;
            return this;
        }

        public Builder withTextSize(int dimenRes) {
            settings.textSize = dimenRes;
            return this;
        }

        public AutoLabelUISettings build() {
            return settings;
        }
    }
}
