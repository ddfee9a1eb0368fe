/*
 * Provides one lazily created, process-wide Gson instance.
 */
package com.melvetix.sdk.data.json;

import com.google.gson.Gson;

/**
 * gson包装类，提供统一的gson对象
 */
public class GsonWrap {
    private static volatile GsonWrap mGsonWrap;
    private Gson mGson;

    private GsonWrap() {
        mGson = new Gson();
    }

    public static GsonWrap getInstance() {
        // Double-checked locking with the volatile field ensures that only one instance is ever
        // built, even when several threads call this at once.
        if (mGsonWrap == null) {
            synchronized (GsonWrap.class) {
                if (mGsonWrap == null) {
                    mGsonWrap = new GsonWrap();
                }
            }
        }
        return mGsonWrap;
    }

    public Gson gson() {
        return mGson;
    }
}
