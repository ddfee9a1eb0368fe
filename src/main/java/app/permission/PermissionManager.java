/*
 * Runs one permission check-and-request flow at a time through a shared singleton. checkAndRequest
 * keeps only config.permissions that the manifest declares and are still denied. If none remain,
 * or the platform is below M, it calls onGranted and dismisses. Otherwise it starts AcpActivity,
 * which uses the activity reached through activityRef to call requestPermissions,
 * showRationaleDialog or showSettingsDialog. config, callback and activityRef must be set
 * beforehand. dismiss finishes that activity and drops callback.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.melvetix.sdk.permission.AcpActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PermissionManager {

    public static volatile PermissionManager instance;

    /**
     * Only the first call's context is used; later calls return the existing instance regardless
     * of the context passed.
     */
    public static PermissionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager(context);
                }
            }
        }
        return instance;
    }

    public PermissionUtils checker;

    /**
     * Application context, so the singleton does not hold an activity alive.
     */
    public Context context;

    /**
     * A soft reference, so the dialog activity can still be collected; this class only reads it.
     */
    public SoftReference<Activity> activityRef;
    public PermissionCallback callback;

    public PermissionDialogConfig config;

    /**
     * Rebuilt on every checkAndRequest call.
     */
    public final List<String> deniedPermissions = new LinkedList<>();

    /**
     * Permissions declared in the manifest; requested ones outside this set are ignored.
     */
    public final Set<String> needRequestPermissionSet;

    public PermissionManager(Context context) {
        // Package info is read once here, with GET_PERMISSIONS, so later checks need no package
        // lookup.
        this.context = context.getApplicationContext();
        this.checker = new PermissionUtils();
        this.needRequestPermissionSet = new HashSet<String>(1);
        synchronized (this) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // An app declaring no permissions leaves the set empty, so every check passes straight
            // to onGranted.
            if (packageInfo != null && packageInfo.requestedPermissions != null) {
                needRequestPermissionSet.addAll(Arrays.asList(packageInfo.requestedPermissions));
            }
        }
    }

    /**
     * Requires config to be set; its permissions array is iterated directly.
     */
    public final void checkAndRequest() {
        synchronized (this) {
            deniedPermissions.clear();
            // Below M, permissions are granted at install, so the flow grants at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (callback != null) {
                    ((app.base.PermissionCallback) callback).onGranted();
                }
                dismiss();
                return;
            }
            for (String permission : config.permissions) {
                if (!needRequestPermissionSet.contains(permission)) {
                    continue;
                }
                // Apps targeting below M are checked through the compatibility checker
                int result;
                try {
                    int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
                    // For example, with targetSdkVersion 22 on an M device, PermissionChecker also
                    // reflects app-ops state, where ContextCompat would report granted.
                    result = targetSdkVersion >= Build.VERSION_CODES.M ? ContextCompat.checkSelfPermission(context, permission) : PermissionChecker.checkSelfPermission(context, permission);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // If the package lookup fails, the plain runtime check is used.
                    result = ContextCompat.checkSelfPermission(context, permission);
                }
                if (result == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (callback != null) {
                    ((app.base.PermissionCallback) callback).onGranted();
                }
                dismiss();
                return;
            }
            synchronized (this) {
                Intent intent = new Intent(context, AcpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK is needed because the start comes from the application context, not an
                // activity.
                context.startActivity(intent);
            }
        }
    }

    public final synchronized void requestPermissions(String[] denied) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (denied != null && denied.length > 0) {
            // Results arrive in the activity's onRequestPermissionsResult under request code 56.
            // An empty or null array sends no request.
            ActivityCompat.requestPermissions(activity, denied, 56);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of the two buttons.
     */
    public final synchronized void showSettingsDialog(List<String> deniedPermissions) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(config.deniedMessage)
                .setCancelable(false)
                .setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing reports onDenied and ends the flow through dismiss.
                        if (callback != null) {
                            ((app.base.PermissionCallback) callback).onDenied();
                        }
                        dismiss();
                    }
                })
                .setPositiveButton("\u8bbe\u7f6e\u6743\u9650", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is fetched again because it may have been collected while
                        // the dialog was showing.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        // One manufacturer gets its own permission editor, chosen by a system
                        // property holding a version name.
                        if ("Xiaomi".equals(Build.MANUFACTURER)) {
                            Intent intent = null;
                            BufferedReader reader = null;
                            String line = "";
                            try {
                                Process process =
                                        Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                                line = reader.readLine();
                            } catch (IOException e) {
                                e.printStackTrace();
                                line = "UNKNOWN";
                            } finally {
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            int ver = 0;
                            if (!TextUtils.isEmpty(line)
                                    && !"UNKNOWN".equals(line)) {
                                // Only a two-character value such as "V8" parses, giving 8. A
                                // value such as "V10" keeps ver at 0 and falls through to the
                                // generic settings screen.
                                if (line.length() == 2 && line.toUpperCase().startsWith("V")) {
                                    try {
                                        ver = Integer.parseInt(line.substring(1));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (ver >= 6) {
                                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                intent.putExtra("extra_pkgname", activity.getPackageName());
                            }
                            if (intent != null) {
                                // The vendor screen is only launched when some activity resolves
                                // the intent; otherwise the generic path below runs.
                                if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                                    activity.startActivityForResult(intent, 57);
                                    return;
                                }
                            }
                        }
                        try {
                            // Request code 57 lets the activity recognize its return from
                            // settings. If app details settings are missing, the general
                            // application list is tried next.
                            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + activity.getPackageName())), 57);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            try {
                                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 57);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Not cancelable, and has a single button, which goes on to request the denied permissions.
     */
    public final synchronized void showRationaleDialog(String[] denied) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(config.rationaleMessage)
                .setCancelable(false)
                .setPositiveButton("\u6211\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // requestPermissions looks the activity up again at click time and does
                        // nothing if it is gone.
                        requestPermissions(denied);
                    }
                })
                .show();
    }

    /**
     * Null when no reference is set or the activity has been collected.
     */
    public final Activity getActivity() {
        if (activityRef == null) {
            return null;
        } else {
            return activityRef.get();
        }
    }

    public final void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        // Clearing callback keeps later steps of the same flow from notifying the same caller
        // again.
        callback = null;
    }


}
