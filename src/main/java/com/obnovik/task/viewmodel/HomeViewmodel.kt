/*
 * Fetches type and banner data through ApiService and posts each successful result into its own
 * LiveData field for the UI to observe. Each call creates a new service from RetrofitClient,
 * applies SimpleTransForm.Io2Main and overrides only onSucess on BaseObserver.
 */
package com.obnovik.task.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obnovik.commen.service.BaseObserver
import com.obnovik.commen.service.RetrofitClient
import com.obnovik.commen.service.SimpleTransForm
import com.obnovik.task.model.BannerRes
import com.obnovik.task.model.TypeRes
import com.obnovik.task.service.ApiService

class HomeViewmodel : ViewModel() {

    val type = MutableLiveData<TypeRes>()

    fun getData() {
        RetrofitClient.get().create(ApiService::class.java).getData().compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<TypeRes>() {
                override fun onSucess(data: TypeRes) {
                    // postValue works from any thread; if several values arrive before the main
                    // thread handles them, observers receive only the latest.
                    type.postValue(data)
                }
            })
    }


    val banner = MutableLiveData<BannerRes>()

    fun getBanner() {
        RetrofitClient.get().create(ApiService::class.java).getBanner().compose(SimpleTransForm.Io2Main())
            .subscribe(object : BaseObserver<BannerRes>() {
                override fun onSucess(data: BannerRes) {
                    banner.postValue(data)
                }
            })
    }
}
