/*
 * Click handler that finishes the whole web view activity at once, whatever page history exists.
 */
package app.webview;

import android.view.View;

import com.melvetix.sdk.base.webview.WebViewActivity;

public class CloseClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public CloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
