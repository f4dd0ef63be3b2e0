/*
 * Adds no behaviour to EditText; layouts inflate it through the (Context, AttributeSet)
 * constructor.
 */
package com.galsatix.oa.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit field of the login screen.
 */
public class XEditText extends EditText {

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
