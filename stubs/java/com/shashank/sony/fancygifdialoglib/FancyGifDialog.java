// Stand-in for the FancyGifDialog library, which is not served here: a dialog with a title, a
// message, an image and two coloured buttons that call their listeners.
package com.shashank.sony.fancygifdialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyGifDialog {

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        private String positiveBtnBackground, negativeBtnBackground;
        private int gifResource;
        private boolean cancellable;
        private FancyGifDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            positiveBtnText = text;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            negativeBtnText = text;
            return this;
        }

        public Builder setPositiveBtnBackground(String colour) {
            positiveBtnBackground = colour;
            return this;
        }

        public Builder setNegativeBtnBackground(String colour) {
            negativeBtnBackground = colour;
            return this;
        }

        public Builder setGifResource(int drawableRes) {
            gifResource = drawableRes;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(FancyGifDialogListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyGifDialogListener listener) {
            negativeListener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public Dialog build() {
            Dialog dialog = new Dialog(activity);
            dialog.setCancelable(cancellable);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(32, 32, 32, 32);
            ImageView image = new ImageView(activity);
            // This stub uses a plain ImageView, so a GIF resource shows as a still image, while
            // the library's dialog plays it as an animation.
            if (gifResource != 0) image.setImageResource(gifResource);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(20);
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            LinearLayout buttons = new LinearLayout(activity);
            buttons.addView(button(dialog, negativeBtnText, negativeBtnBackground, negativeListener));
            buttons.addView(button(dialog, positiveBtnText, positiveBtnBackground, positiveListener));
            layout.addView(image);
            layout.addView(titleView);
            layout.addView(messageView);
            layout.addView(buttons);
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }

        private Button button(Dialog dialog, String text, String colour, FancyGifDialogListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            if (colour != null) button.setBackgroundColor(Color.parseColor(colour));
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.OnClick();
            });
            return button;
        }
    }
}
