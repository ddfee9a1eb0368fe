/*
 * On creation, colors the status bar with the primary color, and the action bar too when there is
 * one. It also reads a second color into mSmsInputColorPrefix. The click and content-inflated
 * callbacks are empty.
 */
package app.guide.main.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.calrotro.guide.R;

import app.base.BaseActivity;
import app.style.statusbar.StatusBarHelper;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from resources in onCreate; it holds 0 until then.
     */
    public int mSmsInputColorPrefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);

        StatusBarHelper.setStatusBarColor(this, colorPrimary, false);

        ActionBar actionBar = getSupportActionBar();
        // The value from getSupportActionBar() can be null, and then only the status bar is colored.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(colorPrimary));
        }

        mSmsInputColorPrefix = ContextCompat.getColor(this, R.color.sms_input_prefix);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onContentInflated() {
    }
}
