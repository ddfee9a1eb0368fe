/*
 * Delivers a parsed body to a handler as a Runnable. The status comes from a BaseEntity body's
 * code string. It comes from the HTTP response code when the body is not a BaseEntity or its code
 * is "-1". Only AbstractGsonResponseHandler handlers receive onSuccess; others get nothing on
 * success.
 */
package app.network.callback;

import com.melvetix.sdk.data.BaseEntity;
import com.melvetix.sdk.network.response.AbstractGsonResponseHandler;
import com.melvetix.sdk.network.response.IResponseHandler;

import okhttp3.Response;

public final class SuccessRunnable implements Runnable {

    public final Object body;
    public final IResponseHandler handler;
    public final Response response;

    public SuccessRunnable(Object body, IResponseHandler handler, Response response) {
        this.body = body;
        this.handler = handler;
        this.response = response;
    }

    @Override
    public final void run() {
        String code = "-1";

        try {
            if (body instanceof BaseEntity) {
                code = ((BaseEntity) body).code;
            }
            // A null or non-numeric code throws here and is reported through onFailure. For
            // example, code "ok" on an HTTP 200 response gives onFailure(200, ...).
            int statusCode = Integer.parseInt(code);
            if (handler instanceof AbstractGsonResponseHandler) {
                ((AbstractGsonResponseHandler) handler).onSuccess(statusCode == -1 ? response.code() : statusCode, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(response.code(), "fail parse gson, body=" + body);
        }
    }
}
