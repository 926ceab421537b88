/*
 * Holds one share platform's state: its SnsPlatformType, button, label, two image resources and a
 * selected flag. The constructor starts it unselected with the normal image and tags the button
 * with the type. snsSelected and snsUnSelected change the flag together with the image and the
 * label colour.
 */
package com.renrirel.milo.share;

import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * An object unit of SNS platform
 */
public class SnsPlatform {
    SnsPlatformType type;
    ImageButton button;
    TextView label;
    String text;
    int normalImageRes;
    int selectedImageRes;
    boolean selected;

    public SnsPlatform(SnsPlatformType type, ImageButton button, TextView label, String text, int normalImageRes, int
            selectedImageRes) {
        this.type = type;
        this.button = button;
        this.label = label;
        this.text = text;
        this.normalImageRes = normalImageRes;
        this.selectedImageRes = selectedImageRes;
        this.selected = false;

        // initialize this sns button
        this.label.setText(this.text);
        this.button.setImageResource(this.normalImageRes);
        // ShareTouchEvent.onClick reads this tag to tell which platform a click belongs to.
        this.button.setTag(type);
    }

    public void snsSelected() {
        button.setImageResource(selectedImageRes);
        label.setTextColor(Color.parseColor("#5CBADC"));
        this.selected = true;
    }

    public void snsUnSelected() {
        button.setImageResource(normalImageRes);
        label.setTextColor(Color.parseColor("#CCCBCB"));
        this.selected = false;
    }
}
