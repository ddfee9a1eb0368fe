package app.main.framework.state;

import android.content.Context;
import android.widget.TextView;

import app.R;

/**
 * The state view for content that failed to load.
 */
public class ErrorView extends EmptyStateView {

    public ErrorView(Context context) {
        super(context);
        ((TextView) findViewById(R.id.state_text)).setText("\u7f51\u7edc\u9519\u8bef");
    }
}
