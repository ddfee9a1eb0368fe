/*
 * Keeps the caret pinned after the last character. Every selection change is sent back to the end
 * of the text, and lifting a finger also moves the caret there and drops focus. The drag and
 * editor-action overrides only call the parent.
 */
package com.melvetix.sdk.widgets.countlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CursorEndEditText extends AppCompatEditText {

    public CursorEndEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        // 光标始终保持在末尾
        super.onSelectionChanged(start, end);
        // A tap or drag that selects inside the text, say the range 2 to 5 of a 10-character text,
        // ends as an empty selection at 10.
        setSelection(getEditableText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setSelection(getEditableText().length());
            clearFocus(); // 隐藏光标
        }
        return handled;
    }
}
