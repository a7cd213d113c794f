/*
 * Gathers network setup, login state and image loading as static helpers. baseHttpRequest builds a
 * Retrofit with Gson and RxJava 2 support whose requests a system property can redirect;
 * postAttention uses it. Login state is a user id string in a private SharedPreferences file,
 * written by saveId and read by getUserId and isLogin. The Glide helpers load into an ImageView,
 * plain, rounded or circular.
 */
package com.priterio.artlive_android.newwork_tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.priterio.artlive_android.globainterface.IAttention;
import com.priterio.artlive_android.globainterface.IAttentionCancle;
import com.priterio.artlive_android.model.BasicSuccessModel;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求、登录状态与图片加载
 */
public class HttpHelp {
    /**
     * SharedPreferences file and key names; renaming any of them loses the values already stored
     * on the device.
     */
    private static final String COOKIE_SP = "xyxy_cookiesp";
    private static final String USER_ID = "xyxy_userid";
    private static final String TOKEN = "xyxy_token";
    /** 设置后所有请求改发到该地址（协议、主机、端口），路径不变，如 http://127.0.0.1:8090 */
    private static final String API_SETTING = "artlive.api";

    /**
     * Builds a new OkHttpClient and Retrofit on every call, so separate calls share nothing. A
     * baseUrl with a path must end in a slash or Retrofit throws IllegalArgumentException.
     */
    public static Retrofit baseHttpRequest(Context context, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on each request, so setting or clearing the property takes effect
                        // on the next request without rebuilding the client.
                        String api = System.getProperty(API_SETTING);
                        if (!TextUtils.isEmpty(api)) {
                            // Only scheme, host and port are taken, so a request to path /a?b=1
                            // keeps that path and query and goes to the property's host and port;
                            // with no port given, HttpUrl uses the scheme's default, 80 or 443.
                            HttpUrl target = HttpUrl.get(api);
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(target.scheme()).host(target.host()).port(target.port())
                                    .build()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 登录用户关注（follow）或取消关注 attentionId，结果不处理；请求记入 disposables，页面关闭时一并取消
     */
    public static void postAttention(Context context, String baseUrl, CompositeDisposable disposables, int attentionId, boolean follow) {
        Retrofit retrofit = baseHttpRequest(context, baseUrl);
        // Chooses the follow or cancel interface by follow; both take the same attentionId and the
        // current user id, which is null when nobody is logged in.
        Observable<BasicSuccessModel> request = follow
                ? retrofit.create(IAttention.class).postAttention(attentionId, getUserId(context))
                : retrofit.create(IAttentionCancle.class).postAttention(attentionId, getUserId(context));
        // Calls on an io thread and delivers on the main thread; the callbacks are empty, so
        // neither the answer nor a failure reaches the caller.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added on subscribe, before any response, so clearing disposables at any later
                // point stops a pending request.
                disposables.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static SharedPreferences cookies(Context context) {
        // Uses the application context so no Activity is held; MODE_PRIVATE keeps the file to this
        // app.
        return context.getApplicationContext().getSharedPreferences(COOKIE_SP, Context.MODE_PRIVATE);
    }

    /**
     * 登录用户id，未登录时为 null
     */
    public static Integer getUserId(Context context) {
        String id = cookies(context).getString(USER_ID, "");
        // Stored as text: the default "" and a saved "" both give null, "42" gives 42, and text
        // that is not a number makes Integer.valueOf throw NumberFormatException.
        return TextUtils.isEmpty(id) ? null : Integer.valueOf(id);
    }

    public static boolean isLogin(Context context) {
        return getUserId(context) != null;
    }

    /**
     * 保存登录用户id，"" 即退出登录
     */
    public static void saveId(Context context, String id) {
        // commit writes synchronously on the calling thread and its boolean result is ignored;
        // passing null removes the key, which getUserId also reads as logged out.
        cookies(context).edit().putString(USER_ID, id).commit();
    }

    public static void saveToken(Context context, String token) {
        cookies(context).edit().putString(TOKEN, token).commit();
    }

    public static void glideLoad(Context context, ImageView imageView, String url, int placeholder) {
        // The same placeholder serves for both loading and failure.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void glideLoadF(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆形图片（头像）
     */
    public static void glideLoadC(Context context, ImageView imageView, String url, int placeholder) {
        glideLoadRounded(context, imageView, url, placeholder, 0);
    }

    /**
     * 圆角图片
     */
    public static void glideLoadR(Context context, ImageView imageView, String url, int placeholder) {
        glideLoadRounded(context, imageView, url, placeholder, 10);
    }

    /**
     * cornerRadius 为 0 时裁成圆形
     */
    private static void glideLoadRounded(final Context context, final ImageView imageView, String url,
                                         int placeholder, final float cornerRadius) {
        // asBitmap makes Glide hand a Bitmap to setResource, where it is wrapped in a
        // RoundedBitmapDrawable; placeholder and error drawables bypass setResource and are shown
        // unrounded.
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(placeholder).error(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // Zero is the circle signal, so this helper cannot draw square corners;
                        // glideLoadR passes 10, a radius in pixels.
                        if (cornerRadius == 0) {
                            drawable.setCircular(true);
                        } else {
                            drawable.setCornerRadius(cornerRadius);
                        }
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null when no network is active, which gives false.
        return info != null && info.isConnected();
    }
}
