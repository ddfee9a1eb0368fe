/*
 * Acts as the host activity for PermissionManager's runtime permission flow and works on the
 * manager's shared fields (denied permissions, callback, config, activity reference) only while
 * holding its lock. On first creation it registers itself with the manager, then shows a rationale
 * dialog or requests the denied permissions directly. Answers to that request come back to
 * onRequestPermissionsResult, and a return from the settings screen comes back to
 * onActivityResult. Each ends in a callback, a settings dialog, another check or dismissal.
 */
package com.melvetix.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import app.permission.PermissionManager;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity to request permission.
 */
public class AcpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window itself takes no touch events, so input goes to the dialogs and system prompt
        // that it raises.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // On recreation, for example after rotation, this is skipped so a second prompt is not
        // raised while the first one is pending.
        if (savedInstanceState == null) {
            PermissionManager permissionManager = PermissionManager.getInstance(this);
            synchronized (permissionManager) {
                // A soft reference lets the manager reach this activity without keeping it from
                // being collected.
                permissionManager.activityRef = new SoftReference<Activity>(this);

                boolean shouldShowRationale = false;
                // One denied permission that the system flags for a rationale (only checked on API
                // 23 and later) is enough to show the rationale for the whole denied set.
                for (String deniedPermission : permissionManager.deniedPermissions) {
                    if (!shouldShowRationale
                            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(deniedPermission))) {
                        shouldShowRationale = true;
                        break;
                    }
                }
                if (shouldShowRationale) {
                    permissionManager.showRationaleDialog(permissionManager.deniedPermissions
                            .toArray(new String[permissionManager.deniedPermissions.size()]));
                } else {
                    permissionManager.requestPermissions(permissionManager.deniedPermissions
                            .toArray(new String[permissionManager.deniedPermissions.size()]));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionManager permissionManager = PermissionManager.getInstance(getApplicationContext());
        synchronized (permissionManager) {
            // 57: returning from the settings screen
            if (permissionManager.callback == null || permissionManager.config == null
                    || requestCode != 57) {
                // Any other request code, or a manager whose callback or config has been cleared,
                // ends the flow.
                permissionManager.dismiss();
            } else {
                // Back from settings while the flow is still live, so the manager checks the
                // permissions again.
                permissionManager.checkAndRequest();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager permissionManager = PermissionManager.getInstance(getApplicationContext());
        synchronized (permissionManager) {
            // 56: the runtime permission request
            if (requestCode != 56) {
                return;
            }
            final List<String> allowedPermissions = new LinkedList<>();
            final List<String> deniedPermissions = new LinkedList<>();
            // grantResults is read in parallel with permissions, index by index.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allowedPermissions.add(permission);
                } else {
                    deniedPermissions.add(permission);
                }
            }
            // An empty result, as when the request is cancelled, fills neither list: it counts
            // as denied and closes.
            if (!allowedPermissions.isEmpty() && deniedPermissions.isEmpty()) {
                // This branch means every returned permission was granted.
                if (permissionManager.callback != null) {
                    permissionManager.callback.onGranted();
                }
                permissionManager.dismiss();
            } else if (!deniedPermissions.isEmpty()) {
                // Any denial, even one mixed with grants, passes only the denied permissions to
                // the settings dialog; the callback is not called and the activity stays open.
                permissionManager.showSettingsDialog(deniedPermissions);
            } else {
                if (permissionManager.callback != null) {
                    permissionManager.callback.onDenied();
                }
                permissionManager.dismiss();
            }
        }
    }

}
