// Stand-in for com.lzy.okhttputils.OkHttpUtils, written for this project (not the original library):
// only the members the app calls, handing the work on to OkHttp 3.
package com.lzy.okhttputils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient of the app and the main-thread handler that callbacks are delivered
 * on.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;
    private static Context context;

    private OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    /** Keeps the application context, which the download manager writes its files under. */
    public static void init(Application app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /** Logs each request and its response code under the given tag. */
    public OkHttpUtils debug(final String tag) {
        okHttpClient = okHttpClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d(tag, "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                Log.d(tag, "<-- " + response.code() + " " + request.url());
                return response;
            }
        }).build();
        return this;
    }

    public OkHttpUtils setConnectTimeout(int timeout) {
        okHttpClient = okHttpClient.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkHttpUtils setReadTimeOut(int timeout) {
        okHttpClient = okHttpClient.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkHttpUtils setWriteTimeOut(int timeout) {
        okHttpClient = okHttpClient.newBuilder().writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Handler of the main thread; every callback runs through it. */
    public Handler getDelivery() {
        return delivery;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
