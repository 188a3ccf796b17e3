/*
 * Home activity that loads banner and type data through a HomeViewmodel and shows the banner
 * images in a LoopBanner. Tapping a banner opens that entry's url in a NormalWebDialog. The class
 * is typed with MainViewModel but gets a separate HomeViewmodel in onCreate.
 */
package com.obnovik.task

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.dialog.NormalWebDialog
import com.obnovik.home.viewmodel.MainViewModel
import com.obnovik.task.viewmodel.HomeViewmodel
import com.prinolin.loopbanner.LoopBanner

class MainActivity : BaseActivity<MainViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders scopes the HomeViewmodel to this activity, so it survives
        // configuration changes.
        var viewmodel = ViewModelProviders.of(this).get(HomeViewmodel::class.java)
        viewmodel.getBanner()
        viewmodel.getData()
        viewmodel.type.observe(this, Observer {
        })
        viewmodel.banner.observe(this, Observer { banner ->
            val titles = arrayListOf<String>()
            // The titles list keeps the order of banner.data, so a clicked page position indexes
            // straight back into banner.data to find its url.
            banner.data.forEach {
                titles.add(it.imagePath)
            }
            findViewById<LoopBanner>(R.id.banner).setImages(titles,  LoopBanner.OnPageClickListener { view, position ->
                var dialog = NormalWebDialog.newInstance(banner.data[position].url)
                if (!dialog.isAdded) {
                    dialog.show(supportFragmentManager, "")
                }
            })
        })
    }


    override fun initListener() {
       // Opens the ARouter path /home/main with no extras.
       findViewById<TextView>(R.id.tvJupm).setOnClickListener {
           ARouter.getInstance().build("/home/main")
               .navigation()
       }
    }

    override fun initLayout(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
    }
}
