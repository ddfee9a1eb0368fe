/*
 * Click listener that sends each click to its activity's onBackPressed; initToolbar puts it on the
 * toolbar_back view.
 */
package app.base;

import android.view.View;

public class BackButtonListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
	public final BaseActivity activity;
    public BackButtonListener(BaseActivity baseActivity)
    {
        activity = baseActivity;
    }
}
