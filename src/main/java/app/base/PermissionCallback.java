/*
 * Permission callback that keeps its activity; BaseActivity.onStart gives one to
 * PermissionManager.
 */
package app.base;



public class PermissionCallback implements app.permission.PermissionCallback
{

	public final BaseActivity activity;
    public PermissionCallback(BaseActivity baseActivity)
    {
        activity = baseActivity;
    }
}
