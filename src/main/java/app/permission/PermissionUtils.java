package app.permission;

/**
 * 判断APP是否有权限工具类
 */
public class PermissionUtils {
}
