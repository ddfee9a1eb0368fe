/*
 * One-shot global-layout listener. Once the toolbar has been laid out, it sets the title layout's
 * right margin equal to that layout's left offset, so a title layout at left 120 px gets
 * rightMargin 120. It then writes the activity's titleText into the title view again and
 * unregisters itself.
 */
package app.base;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calrotro.guide.R;

public class ToolbarLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{


    @Override
    public void onGlobalLayout()
    {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View view = toolbar.findViewById(R.id.toolbar_title_layout);
        if(view != null)
        {
            int left = view.getLeft();
            // With other params the method returns before unregistering, so it runs again on the
            // next layout pass.
            if(!(view.getLayoutParams() instanceof Toolbar.LayoutParams))
                return;
            ((Toolbar.LayoutParams)view.getLayoutParams()).rightMargin = left;
            ((TextView)activity.findViewById(R.id.title)).setText(activity.titleText);
        }
		toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
	public final BaseActivity activity;
    public ToolbarLayoutListener(BaseActivity baseActivity)
    {
        activity = baseActivity;
    }
}
