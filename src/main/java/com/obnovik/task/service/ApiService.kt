/*
 * Declares two Retrofit GET endpoints, relative to the client's base URL, each returning an RxJava
 * Observable of a wrapped Response.
 */
package com.obnovik.task.service

import com.obnovik.commen.model.bean.Response
import com.obnovik.task.model.BannerRes
import com.obnovik.task.model.TypeRes
import io.reactivex.Observable
import retrofit2.http.GET

interface ApiService {

    @GET("wxarticle/chapters/json")
    fun getData(): Observable<Response<TypeRes>>

    @GET("banner/json")
    fun getBanner(): Observable<Response<BannerRes>>
}
