/*
 * Abstract activity that adds nothing to BaseActivity; its onCreate only passes the state bundle
 * to the superclass.
 */
package app.application;

import android.os.Bundle;

import app.base.BaseActivity;

public abstract class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
