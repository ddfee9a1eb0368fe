package app.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.R;

import app.permission.PermissionDialogConfig;
import app.permission.PermissionManager;
import app.main.framework.state.EmptyStateView;
import app.main.framework.state.ErrorView;
import app.ui.popup.LoadingDialog;
import app.ui.popup.MessageTip;
import app.style.statusbar.StatusBarHelper;

/**
 * Every subclass registers itself in ActivityStack on create and leaves it on destroy. Subclasses
 * must implement onContentInflated, which inflateContent calls after attaching the layout.
 */
public abstract class BaseActivity extends AppCompatActivity {
  

    public MessageTip msgPopup;
    public LoadingDialog loadingDialog;
    public TextView subTitle;
    public String titleText;
    public int titleColor;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No window background is drawn, so content layouts must paint their own.
        getWindow().setBackgroundDrawable(null);
        // Paired with the transition set in finish: one pair for opening and one for closing.
        overridePendingTransition(2130771984, 2130771985);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, 2131099758), true);
        setContentView(2131492893);
        Toolbar toolbar = (Toolbar)findViewById(2131296930);
        setSupportActionBar(toolbar);
        msgPopup = new MessageTip(this);
        loadingDialog = new LoadingDialog(this);
        View View = new EmptyStateView(this);
        ImageView imageView = (ImageView)View.findViewById(2131296718);
        TextView textView = (TextView)View.findViewById(2131296719);
        Button button = (Button)View.findViewById(2131296331);
        // 8 is View.GONE, so the empty-state button stays hidden.
        button.setVisibility(8);
        if(getWindow().getDecorView() instanceof ViewGroup)
        {
            ((ViewGroup)getWindow().getDecorView()).findViewById(2131296430);
        }
        if(getWindow().getDecorView() instanceof ViewGroup)
        {
            ViewGroup container = (ViewGroup)getWindow().getDecorView();
            new ErrorView(this);
            container.findViewById(2131296430);
        }
        // currentActivity is set here and again in onStart, so it follows whichever activity was
        // last created or started.
        ActivityStack.currentActivity = this;
        ActivityStack.activities.add(this);
        findViewById(2131296431);
        findViewById(2131296453);
    }

    @Override
    public void onDestroy()
    {
        ActivityStack.activities.remove(this);
        if(loadingDialog != null)
            loadingDialog.dismiss();
        msgPopup.dismiss();
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        // The phone-state permission check runs on every start, not only the first.
        super.onStart();
        ActivityStack.currentActivity = this;
        PermissionManager permissionHelper = PermissionManager.getInstance(this);
        PermissionDialogConfig.Builder builder = new PermissionDialogConfig.Builder();
        builder.permissions = new String[]{"android.permission.READ_PHONE_STATE"};
        builder.deniedMessage = getString(2131755204);
        builder.rationaleMessage = getString(2131755205);
        String[] permissions = builder.permissions;
        if (permissions == null || permissions.length == 0)
            throw new IllegalArgumentException(
                    "mPermissions no found...");
        PermissionDialogConfig config = builder.build();
        PermissionCallback callback = new PermissionCallback(this);
        // Callback, config and the check all run under the helper's lock, so another thread taking
        // the same lock never sees one set without the other.
        synchronized (permissionHelper) {
            permissionHelper.callback = callback;
            permissionHelper.config = config;
            permissionHelper.checkAndRequest();
        }
    }

    public void hideActionBar()
    {
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null)
            supportActionBar.hide();
        View actionBar = findViewById(2131296931);
        if(actionBar != null)
            actionBar.setVisibility(8);
    }

    public abstract void onContentInflated();

    public void inflateContent(int i)
    {
        ViewGroup errorContainer = (ViewGroup)findViewById(2131296430);
        // With attachToRoot true, the layout is in the container before onContentInflated runs, so
        // subclasses can find its views there.
        LayoutInflater.from(this).inflate(i, errorContainer, true);
        onContentInflated();
    }

    /**
     * Each call inflates another layout into the toolbar and adds another layout listener, so call
     * it once per activity.
     */
    public View initToolbar(String title)
    {
		// Stored before the layout listener reads it to set the title again after layout.
		titleText = title;
        Toolbar toolbar = (Toolbar)findViewById(2131296930);
        toolbar.setNavigationIcon(2131230978);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        View view = LayoutInflater.from(this).inflate(2131492950, toolbar, true);
        subTitle = (TextView)view.findViewById(2131296390);
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(titleText);
        // 0 means no color was chosen, so a fully transparent title color cannot be set.
        if(titleColor != 0)
            titleView.setTextColor(titleColor);
        if(!TextUtils.isEmpty(""))
        {
            subTitle.setText("");
            subTitle.setVisibility(0);
        }
        view.findViewById(2131296599).setOnClickListener(new BackButtonListener(this));
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this));
        return view;
    }

    @Override
    public void finish()
    {
        super.finish();
        // Must follow super.finish to replace the closing animation.
        overridePendingTransition(2130771982, 2130771983);
    }




    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        if(configuration.fontScale != 1.0F)
            getResources();
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }



}
