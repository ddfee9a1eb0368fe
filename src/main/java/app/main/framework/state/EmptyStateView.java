package app.main.framework.state;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

/**
 * Image, text and action button shown in place of content that has no data.
 */
public class EmptyStateView extends LinearLayout {

    public EmptyStateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.layout_state, this, true);
        ((TextView) findViewById(R.id.state_text)).setText("\u6682\u65e0\u6570\u636e");
    }
}
