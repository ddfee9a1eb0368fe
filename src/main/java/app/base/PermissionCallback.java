package app.base;

import app.main.framework.permission.PermissionListener;

/**
 * Only keeps the activity and defines no methods of its own.
 */
public class PermissionCallback implements PermissionListener
{

	public final BaseActivity activity;
    public PermissionCallback(BaseActivity BaseActivity)
    {
        activity = BaseActivity;
    }
}
