/*
 * Builds a short log tag from a stack frame.
 */
package support.infra.sdk.util;

public class LogUtils {

    /**
     * "Class.method(L:line)" of the caller's stack frame.
     */
    public static String generateTag(StackTraceElement caller) {
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
