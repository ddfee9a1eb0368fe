/*
 * A centred, full-width text row. setStatus writes the end tips only for TheEnd, keeps the current
 * text otherwise, and shows or hides the row.
 */
package app.infra.base.list;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The last row of a list: shows the end tips once the list has no more to load.
 */
public class LoadMoreFooter extends TextView {
    public String endTips;

    public enum State {
        TheEnd
    }

    public LoadMoreFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // 16dp in pixels by screen density: at density 2.0 this is 32px above and below the text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public void setEndTips(String endTips) {
        this.endTips = endTips;
    }

    /**
     * Visibility follows showView alone, so a TheEnd row can still be hidden. The text is whatever
     * endTips holds at the call, null included, so setEndTips must come first.
     */
    public void setStatus(State status, boolean showView) {
        if (status == State.TheEnd) {
            setText(endTips);
        }
        setVisibility(showView ? VISIBLE : GONE);
    }
}
