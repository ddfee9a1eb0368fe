/*
 * Abstract base activity. onCreate installs a shared layout with a toolbar and a content area,
 * creates the message and loading popups, and registers the activity in ActivityStack; onDestroy
 * reverses that registration and dismisses both popups. A subclass puts its own layout into the
 * content area with inflateContent, which then calls its onContentInflated, and it may call
 * initToolbar for the title and back handling. Every onStart hands PermissionManager a config for
 * the phone-state permission, with a callback bound to this activity, and starts the check.
 * onCreate and finish each apply their own transition animations.
 */
package app.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calrotro.guide.R;

import app.permission.PermissionDialogConfig;
import app.permission.PermissionManager;
import app.main.framework.state.EmptyStateView;
import app.main.framework.state.ErrorView;
import app.ui.popup.LoadingDialog;
import app.ui.popup.MessageTip;
import app.style.statusbar.StatusBarHelper;

public abstract class BaseActivity extends AppCompatActivity {
  

    public MessageTip msgPopup;
    public LoadingDialog loadingDialog;
    public TextView subTitle;
    /**
     * Set by initToolbar and written to the title view again by ToolbarLayoutListener.
     */
    public String titleText;
    /**
     * Packed color; 0 leaves the title's layout color unchanged, so set this before calling
     * initToolbar.
     */
    public int titleColor;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(null);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.status_bar), true);
        // Later lookups of toolbar, base_content and title use no null checks, so this layout must
        // contain those ids.
        setContentView(R.layout.activity_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        msgPopup = new MessageTip(this);
        loadingDialog = new LoadingDialog(this);
        View emptyView = new EmptyStateView(this);
        // EmptyStateView must contain a state_action view, or setVisibility below throws
        // NullPointerException.
        Button button = emptyView.findViewById(R.id.state_action);
        // The empty-state button stays hidden.
        button.setVisibility(View.GONE);
        if(getWindow().getDecorView() instanceof ViewGroup)
        {
            ViewGroup container = (ViewGroup)getWindow().getDecorView();
            new ErrorView(this);
            container.findViewById(R.id.base_content);
        }
        // currentActivity is set here and again in onStart, so it follows whichever activity was
        // last created or started.
        ActivityStack.currentActivity = this;
        // The activity stays in this list until its onDestroy runs or ActivityStack.finishAll
        // clears the list.
        ActivityStack.activities.add(this);
    }

    @Override
    public void onDestroy()
    {
        ActivityStack.activities.remove(this);
        if(loadingDialog != null)
            loadingDialog.dismiss();
        // No null check here: this relies on onCreate having created msgPopup.
        msgPopup.dismiss();
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        ActivityStack.currentActivity = this;
        PermissionManager permissionHelper = PermissionManager.getInstance(this);
        PermissionDialogConfig.Builder builder = new PermissionDialogConfig.Builder();
        builder.permissions = new String[]{"android.permission.READ_PHONE_STATE"};
        builder.deniedMessage = getString(R.string.permission_denied);
        builder.rationaleMessage = getString(R.string.permission_rationale);
        if (builder.permissions == null || builder.permissions.length == 0)
            throw new IllegalArgumentException(
                    "mPermissions no found...");
        PermissionDialogConfig config = builder.build();
        // The callback keeps a reference to this activity.
        PermissionCallback callback = new PermissionCallback(this);
        // The callback, the config and the request are all set while holding the helper's lock, so
        // other code that locks the same helper cannot slip its own callback or config in between.
        synchronized (permissionHelper) {
            permissionHelper.callback = callback;
            permissionHelper.config = config;
            permissionHelper.checkAndRequest();
        }
    }

    /**
     * Either the action bar or the toolbar_line view may be missing; whatever is missing is just
     * skipped.
     */
    public void hideActionBar()
    {
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null)
            supportActionBar.hide();
        View toolbarLine = findViewById(R.id.toolbar_line);
        if(toolbarLine != null)
            toolbarLine.setVisibility(View.GONE);
    }

    /**
     * Called by inflateContent right after the subclass layout has been attached, so views can be
     * looked up here.
     */
    public abstract void onContentInflated();

    /**
     * Inflates with attachToRoot true, so the layout becomes a child of base_content. Call only
     * after onCreate has set the base layout.
     */
    public void inflateContent(int layoutResId)
    {
        ViewGroup content = findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResId, content, true);
        onContentInflated();
    }

    /**
     * Both the navigation icon and the toolbar_back view lead to onBackPressed. The title margin
     * is adjusted later, after the next layout pass.
     */
    public View initToolbar(String title)
    {
		titleText = title;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // With attachToRoot true, inflate returns the toolbar itself, so view and the returned
        // value are the toolbar, and the lookups below search the whole toolbar.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_title, toolbar, true);
        subTitle = view.findViewById(R.id.toolbar_subtitle);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(titleText);
        if(titleColor != 0)
            titleView.setTextColor(titleColor);
        if(!TextUtils.isEmpty(""))
        {
            subTitle.setText("");
            subTitle.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.toolbar_back).setOnClickListener(new BackButtonListener(this));
        // The listener removes itself once it has adjusted the title.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this));
        return view;
    }

    @Override
    public void finish()
    {
        super.finish();
        // Called after super.finish so these close animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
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
