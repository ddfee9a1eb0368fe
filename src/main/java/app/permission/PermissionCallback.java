package app.permission;

/**
 * @category Permission request callback.
 */
public interface PermissionCallback {
    default void onGranted() {
    }

    default void onDenied() {
    }
}
