/*
 * Prepares process-wide services once: MultiDex is installed when the base context is attached,
 * and onCreate stores the instance, turns on ARouter debug and logging before calling
 * ARouter.init, and configures Album with MediaLoader for image loading. getInstance() throws if
 * it is called before onCreate has assigned mInstance.
 */
package com.obnovik.commen

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.utils.MediaLoader
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig

open class BaseApplication : Application(){

    companion object{
        lateinit var mInstance: BaseApplication

        fun getInstance(): Application {
            return mInstance
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Before onCreate, so ARouter's scan there finds the routes in the secondary dex files.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        ARouter.openDebug()
        ARouter.openLog()
        ARouter.init(this)


        Album.initialize(AlbumConfig
            .newBuilder(this)
            .setAlbumLoader(MediaLoader())
            .build()
        )
    }
}
