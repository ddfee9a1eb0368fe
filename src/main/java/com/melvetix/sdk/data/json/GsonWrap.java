package com.melvetix.sdk.data.json;

import g.c.c.i_2;

/**
 * gson包装类，提供统一的gson对象
 */
public class GsonWrap {
    private static volatile GsonWrap mGsonWrap;
    private i_2 mGson;

    private GsonWrap() {
        mGson = new i_2();
    }

    public static GsonWrap getInstance() {
        if (mGsonWrap == null) {
            synchronized (GsonWrap.class) {
                if (mGsonWrap == null) {
                    mGsonWrap = new GsonWrap();
                }
            }
        }
        return mGsonWrap;
    }

    public i_2 gson() {
        return mGson;
    }
}
