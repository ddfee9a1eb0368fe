package app.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.R;

public class ToolbarLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{


    @Override
    public void onGlobalLayout()
    {
        ViewGroup toolbar = (Toolbar)activity.findViewById(2131296930);
        View view = toolbar.findViewById(2131296926);
        if(view != null)
        {
            int i = view.getLeft();
            // Returning here skips the removal below, so the listener runs again on every later
            // layout.
            if(!(view.getLayoutParams() instanceof Toolbar.LayoutParams))
                return;
            ((Toolbar.LayoutParams)view.getLayoutParams()).rightMargin = i;
            ((TextView)activity.findViewById(R.id.title)).setText(activity.titleText);
        }
		// Otherwise the listener removes itself after one pass, even when the view is missing.
		toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
	public final BaseActivity activity;
    public ToolbarLayoutListener(BaseActivity BaseActivity)
    {
        activity = BaseActivity;
    }
}
