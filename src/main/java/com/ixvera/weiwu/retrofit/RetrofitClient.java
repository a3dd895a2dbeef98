/*
 * Keeps one Retrofit per base URL in a static map, built on first request under the class lock and
 * then reused. Each client posts its callbacks to a main-looper Handler and uses an OkHttp
 * interceptor that turns any non-2xx response into an IOException, so Retrofit reports it through
 * onFailure.
 */
package com.ixvera.weiwu.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 实例，每个 baseUrl 一个。回调一律在主线程（Retrofit 只在 Dalvik 上自己这样做，
 * 在 Robolectric 的 JVM 上要指定）。HTTP 错误状态（非 2xx）没有可读的 body，拦截器把它当作失败交给 onFailure，
 * onResponse 只拿到服务器答的 JSON
 */
public class RetrofitClient {

    /**
     * Keyed by the exact baseUrl string; entries are never removed.
     */
    private static final Map<String, Retrofit> clients = new HashMap<>();

    /**
     * Synchronized so two threads asking for the same URL cannot build and store two clients.
     */
    public static synchronized Retrofit getClient(String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            okhttp3.Response response = chain.proceed(chain.request());
                            if (!response.isSuccessful()) {
                                // The response is closed before throwing so its connection is
                                // released; the message carries the code, for example "HTTP 500".
                                response.close();
                                throw new IOException("HTTP " + response.code());
                            }
                            return response;
                        }
                    }).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
