/*
 * Records, when it is constructed, the type that a subclass binds to T, in Gson's canonical form,
 * so getType can report the type that onSuccess delivers.
 */
package com.melvetix.sdk.network.response;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractGsonResponseHandler<T> implements IResponseHandler {

    public Type mType;

    public AbstractGsonResponseHandler() {
        Type type = this.getClass().getGenericSuperclass();
        // A subclass declared without a type argument has a plain Class as its generic superclass
        // and fails here; otherwise only the first type argument is kept.
        if (type instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getActualTypeArguments()[0];
            mType = $Gson$Types.canonicalize(type);
        }
    }

    public abstract void onSuccess(int statusCode, final T t);

    @Override
    public void onProgress(long sentBytes, long totalBytes) {
    }

    public final Type getType() {
        return mType;
    }


}
