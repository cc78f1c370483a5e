// Stand-in for the GlowButton library (no registry serves it): a plain button for layouts.
package com.sanojpunchihewa.glowbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class GlowButton extends AppCompatButton {
    public GlowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
