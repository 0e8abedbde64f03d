/*
 * Adds no behaviour to RadioButton: both constructors pass straight through, the attrs one for
 * inflation from XML.
 */
package com.allaria.yysh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Tab button of the messages screen.
 */
public class AppRadioButton extends RadioButton {

    public AppRadioButton(Context context) {
        super(context);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
