/*
 * Response model for a file upload: a status code, success flag and message, plus a result holding
 * a credit code, a name and details of the stored image.
 */
package com.melvetix.sdk.data;

public class FileUploadEntity {

    public ResultBean result;
    public String code;
    public boolean success;
    public String message;

    @Override
    public String toString() {
        // Used for logging; nested objects print with their default Object representation.
        return "EntityFileUpload{" +
                "result=" + result +
                ", code='" + code + '\'' +
                ", success=" + success +
                ", message='" + message + '\'' +
                '}';
    }

    public static class ResultBean {
        public String creditCode;
        public String name;
        public UrlInfo urlVo;

        public static class UrlInfo {
            public String imgKey;
            public String fileName;
            public String imgPath;
            public String fileSuffix;
            public int annexType;
        }
    }
}
