/*
 * An AppCompatTextView with only the inflation constructor, so it can be built from XML but not
 * from a Context alone.
 */
package com.melvetix.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RTextView extends AppCompatTextView {

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
