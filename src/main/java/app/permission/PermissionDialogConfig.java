/*
 * Carries the permissions to check plus the rationale and denied-dialog messages that
 * PermissionManager shows. Builder's public fields start with default messages and no permissions.
 * build copies all three into a new config, passing the same array reference, so permissions stays
 * null unless set.
 */
package app.permission;

public final class PermissionDialogConfig {

    public String[] permissions;
    public String rationaleMessage;
    public String deniedMessage;

    private PermissionDialogConfig(Builder builder) {
        this.rationaleMessage = builder.rationaleMessage;
        this.deniedMessage = builder.deniedMessage;
        this.permissions = builder.permissions;
    }

    public static class Builder {
        public String[] permissions;
        public String rationaleMessage = "\u6b64\u529f\u80fd\u9700\u8981\u60a8\u6388\u6743\uff0c\u5426\u5219\u5c06\u4e0d\u80fd\u6b63\u5e38\u4f7f\u7528";
        public String deniedMessage = "\u60a8\u62d2\u7edd\u6743\u9650\u7533\u8bf7\uff0c\u6b64\u529f\u80fd\u5c06\u4e0d\u80fd\u6b63\u5e38\u4f7f\u7528\uff0c\u60a8\u53ef\u4ee5\u53bb\u8bbe\u7f6e\u9875\u9762\u91cd\u65b0\u6388\u6743";

        public PermissionDialogConfig build() {
            return new PermissionDialogConfig(this);
        }
    }
}
