/*
 * Response model for an authorization check whose result carries three string fields.
 */
package com.melvetix.sdk.data;

import java.io.Serializable;

public class CheckAuthEntity extends BaseEntity implements Serializable {

    public Result result;

    public static class Result {
        public String _jpa;
        public String _ops;
        public String _qwe;
    }
}
