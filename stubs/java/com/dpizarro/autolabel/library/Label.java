// Stand-in for the AutoLabelUI library, which is not served here: one text label, with a cross to
// remove it where the settings show one.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Label extends LinearLayout {
    private final TextView textView;
    final ImageView cross;

    Label(Context context, String text, AutoLabelUISettings settings) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(16, 8, 16, 8);
        // This stub always uses a fixed background colour, while the library takes a background
        // resource from its settings.
        setBackgroundColor(0xFFECEFF1);
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(settings.textColor != 0 ? context.getResources().getColor(settings.textColor) : 0xFF212121);
        if (settings.textSize != 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(settings.textSize));
        addView(textView);
        cross = new ImageView(context);
        if (settings.iconCross != 0) cross.setImageResource(settings.iconCross);
        cross.setVisibility(settings.showCross ? VISIBLE : GONE);
        cross.setContentDescription("remove " + text);
        addView(cross);
    }

    public String getText() {
        return textView.getText().toString();
    }
}
