package app.guide.main.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.statusbar.util.StatusBarUtils;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int colorPrimary = f.h.c.a.b(this, 2131099678);

        // The status bar and the action bar use the same colorPrimary value.
        StatusBarUtils.setStatusBarColor(this, colorPrimary, false);

        f.b.c.a actionBar = o();
        // The value from o() can be null, and then only the status bar is colored.
        if (actionBar != null) {
            actionBar.m(new ColorDrawable(colorPrimary));
        }

        mSmsInputColorPrefix = f.h.c.a.b(this, 2131099970);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onContentInflated() {
    }
}
