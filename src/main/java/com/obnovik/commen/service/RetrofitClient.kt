/*
 * Builds Retrofit instances for the API, each on a new OkHttp client that adds a bearer
 * Authorization header to every request and uses Gson conversion with RxJava2 call adapters. Both
 * methods read the stored token once per call, so the header interceptor keeps adding the value
 * read at build time until the client is built again. Each call overwrites the shared builder,
 * logger and Retrofit fields.
 */
package com.obnovik.commen.service

import android.content.pm.ApplicationInfo
import com.obnovik.commen.BaseApplication
import com.obnovik.commen.utils.SpUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * The base address comes from the api.base.url system property when it is set, with the
     * built-in address as fallback.
     */
    private var BASEURL: String = System.getProperty("api.base.url", "https://api.taskhub.example/")//线上地址

    private var mOkHttpBuilder: OkHttpClient.Builder? = null
    private var mLogging: HttpLoggingInterceptor? = null
    private var mRetrofit: Retrofit? = null

    fun get(): Retrofit {
        // The interceptor below captures this value; with no saved token or access token, the
        // header is "Bearer " followed by nothing.
        var token = SpUtils.getToken()

        mOkHttpBuilder = OkHttpClient.Builder()
            .addInterceptor(Interceptor {
                val request = it.request().newBuilder()
                    .addHeader(
                        "Authorization",
                        "Bearer " + if (token?.accessToken != null) token?.accessToken else ""
                    ).build()
                it.proceed(request)

            })
        mLogging = HttpLoggingInterceptor()
        // Bodies carry the login and refresh tokens, so they are logged only by a debuggable build.
        mLogging!!.level = if (BaseApplication.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // 日志中隐藏令牌
        mLogging!!.redactHeader("Authorization")
        // Application interceptors run in the order they are added: the header interceptor, then
        // logging, then TokenIntercept. The log therefore sees the Authorization header, which is
        // why it is redacted above.
        mOkHttpBuilder!!.interceptors().add(mLogging!!)
        mOkHttpBuilder!!.interceptors().add(TokenIntercept())
        mRetrofit = Retrofit.Builder()
            .client(mOkHttpBuilder!!.build())
            .baseUrl(BASEURL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return mRetrofit as Retrofit
    }


    /**
     * Builds the same header-adding client as get(), but without adding TokenIntercept.
     */
    fun getUpload(): Retrofit {
        var token = SpUtils.getToken()

        mOkHttpBuilder = OkHttpClient.Builder()
            .addInterceptor(Interceptor {
                val request = it.request().newBuilder()
                    .addHeader(
                        "Authorization",
                        "Bearer " + if (token?.accessToken != null) token?.accessToken else ""
                    ).build()
                it.proceed(request)

            })
        mLogging = HttpLoggingInterceptor()
        mLogging!!.level = HttpLoggingInterceptor.Level.BODY
        mRetrofit = Retrofit.Builder()
            .client(mOkHttpBuilder!!.build())
            .baseUrl(BASEURL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        return mRetrofit as Retrofit
    }


}
