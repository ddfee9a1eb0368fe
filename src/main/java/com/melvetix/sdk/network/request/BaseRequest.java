package com.melvetix.sdk.network.request;

import android.os.Handler;
import android.os.Looper;

import com.melvetix.sdk.data.BaseEntity;
import com.melvetix.sdk.data.json.GsonWrap;
import com.melvetix.sdk.network.response.AbstractGsonResponseHandler;
import com.melvetix.sdk.network.response.IResponseHandler;

import app.network.HttpClientManager;
import app.network.ParamCache;
import app.network.callback.FailureRunnable;
import app.network.callback.SuccessRunnable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the API server. "get" sends getParams() as the query string, any other method the
 * JSON body that onCreateRequest hands to addBodyJson. ParamCache's common params go as headers.
 * The answer is parsed to the handler's type and delivered on the main thread.
 */
public class BaseRequest<T> {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public String url;
    public String mMethod = "post";
    public String bodyJson = "";
    public final Map<String, String> headers = new HashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyJson(String json) {
        bodyJson = json;
    }

    /**
     * Called before the request is built: subclasses add their body and headers here.
     */
    public void onCreateRequest() {
    }

    /**
     * A URL to send the request to instead of the real one, or null for the real one.
     */
    public URL onCreateMockUrl(URL destinationUrl) {
        return null;
    }

    /**
     * Sees each parsed answer first; true means it is handled and the handler hears nothing.
     */
    public boolean onHandleBaseEntity(BaseEntity baseEntity) {
        return false;
    }

    public Map<String, Object> getParams() {
        return new HashMap<>();
    }

    public void execute(final IResponseHandler handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            onCreateRequest();
            URL mockUrl = onCreateMockUrl(new URL(url));
            HttpUrl httpUrl = HttpUrl.get(mockUrl != null ? mockUrl.toString() : url);
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> entry : ParamCache.params.entrySet()) {
                if (entry.getValue() != null) builder.header(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            if ("get".equalsIgnoreCase(mMethod)) {
                HttpUrl.Builder query = httpUrl.newBuilder();
                for (Map.Entry<String, Object> param : getParams().entrySet()) {
                    query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
                request = builder.url(query.build()).get().build();
            } else {
                request = builder.url(httpUrl).method(mMethod.toUpperCase(Locale.ROOT), RequestBody.create(JSON, bodyJson)).build();
            }
        } catch (Exception e) {
            mainHandler.post(new FailureRunnable(handler, String.valueOf(e)));
            return;
        }
        HttpClientManager.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new FailureRunnable(handler, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                final Object body;
                try {
                    Type type = handler instanceof AbstractGsonResponseHandler ? ((AbstractGsonResponseHandler<?>) handler).getType() : null;
                    body = GsonWrap.getInstance().gson().fromJson(response.body().string(), type != null ? type : BaseEntity.class);
                    if (body == null) throw new IOException("empty body");
                } catch (Exception e) {
                    mainHandler.post(new FailureRunnable(handler, String.valueOf(e)));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (body instanceof BaseEntity && onHandleBaseEntity((BaseEntity) body)) return;
                        new SuccessRunnable(body, handler, response).run();
                    }
                });
            }
        });
    }
}
