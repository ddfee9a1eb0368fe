package app.permission;

/**
 * @category Permission request callback.
 */
public interface PermissionCallback {
}
