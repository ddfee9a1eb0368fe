/*
 * Builds one shared OkHttpClient with an optional disk cache, 30-second timeouts and a
 * response-signing interceptor. SignInterceptor peeks at each response body. A "205" code makes it
 * store the returned salt index in preferences and sign the original request body with it. It then
 * resends the request with a "signKey" header and returns that second response instead. The
 * context field must be assigned by callers before the interceptor or ApiConfig use it.
 */
package app.network;

import android.content.Context;

import com.melvetix.sdk.data.BaseEntity;
import com.melvetix.sdk.data.CheckAuthEntity;
import com.melvetix.sdk.data.json.GsonWrap;

import app.util.PreferenceHelper;
import app.util.helper.sign.SignHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

/**
 * HttpClient
 */
public class HttpClientManager {

    public volatile OkHttpClient client;
    /**
     * Assigned from outside; read by ApiConfig and by the interceptor for preference access.
     */
    public Context context;


    /**
     * Double-checked locking over the volatile instance field, so concurrent first callers share
     * one object.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public static volatile HttpClientManager instance;


    public HttpClientManager() {

    }

    /**
     * Call before using client, which stays null until then.
     */
    public void init(File cacheDir) {

        // 设定缓存路径
        Cache cache = null;
        if (cacheDir != null && cacheDir.exists()) {
            // Cache is 10 * 1024 * 1024 = 10,485,760 bytes; a missing directory means no cache at
            // all.
            cache = new Cache(cacheDir, 10 * 1024 * 1024);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cache != null) {
            builder.cache(cache);
        }
        // 设置请求的超时时间
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new SignInterceptor())
                .writeTimeout(30, TimeUnit.SECONDS);

        client = builder.build();
    }


    public class SignInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String result = null;
            Request request = chain.request();
            Response response = chain.proceed(request);
            try {
                if (response.body() == null)
                    return null;
                BufferedSource buffer = response.body().source();
                // Buffers the whole body and reads a clone, so the body stays unread for whoever
                // consumes this response later.
                buffer.request(Long.MAX_VALUE);
                result = buffer.buffer().clone().readString(Charset.forName("UTF-8"));
                BaseEntity checkLoginEntity = GsonWrap.getInstance().gson().fromJson(result, BaseEntity.class);
                // Parsing first into BaseEntity reads only the code; the second parse into
                // CheckAuthEntity happens just for code "205".
                if (checkLoginEntity != null && "205".equals(checkLoginEntity.code)) {
                    CheckAuthEntity checkAuthEntity = GsonWrap.getInstance().gson().fromJson(result, CheckAuthEntity.class);
                    if (checkAuthEntity != null && checkAuthEntity.result != null) {
                        PreferenceHelper.getInstance(context).putString("saltIndex", checkAuthEntity.result._qwe);
                        RequestBody requestBody = request.body();
                        Buffer requestBuffer = new Buffer();
                        try {
                            // The request body is serialized again here, and decoded with its
                            // declared charset or UTF-8, so the signature covers the exact bytes
                            // that were sent.
                            requestBody.writeTo(requestBuffer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Charset charset = Charset.forName("UTF-8");
                        MediaType contentType = requestBody.contentType();
                        if (contentType != null) {
                            charset = contentType.charset(Charset.forName("UTF-8"));
                        }
                        String bodyStr = requestBuffer.readString(charset);
                        String saltIndex = PreferenceHelper.getInstance(context).getString("saltIndex", "20,19,9,33,30");
                        String sign = SignHelper.sign(bodyStr, saltIndex);
                        Request newRequest = chain.request().newBuilder().header("signKey", sign).build();
                        // The challenge is done with before the signed request goes out.
                        response.close();
                        // As an application interceptor, proceed goes straight downstream, so the
                        // signed retry is not examined by this interceptor again.
                        return chain.proceed(newRequest);
                    }
                }
            } catch (Exception e) {
                // Any parse or signing failure is only logged, and the first response is returned
                // unchanged.
                e.printStackTrace();
            }
            return response;
        }
    }

}
