/*
 * Click listener that sends each click to its activity's onBackPressed; initToolbar sets it as the
 * toolbar's navigation-icon handler.
 */
package app.base;

import android.view.View;

public class BackClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
	public final BaseActivity activity;
    public BackClickListener(BaseActivity baseActivity)
    {
        activity = baseActivity;
    }
}
