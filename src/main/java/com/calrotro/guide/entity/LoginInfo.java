/*
 * Response payload extending BaseEntity whose Result carries a single token string; both data and
 * token stay null until their setters run, so readers must check each.
 */
package com.calrotro.guide.entity;

import com.melvetix.sdk.data.BaseEntity;

import java.io.Serializable;

public final class LoginInfo extends BaseEntity implements Serializable {
    private Result data;

    public final Result getData() {
        return this.data;
    }

    public final void setData(Result result) {
        this.data = result;
    }

    public final static class Result implements Serializable {
        private String token;

        public final String getToken() {
            return this.token;
        }

        public final void setToken(String str) {
            this.token = str;
        }
    }
}
