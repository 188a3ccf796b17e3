/*
 * Runs the main screen: it shows one fragment in flContainer, switching between the home fragment
 * and the user fragment as the bottom tabs are tapped, and asks for storage and camera permissions
 * when any of them is missing. The publish button first checks the network, then calls the view
 * model's validate. The observer on data13 turns each result code into either navigation to the
 * publish page or a permission dialog. That dialog is kept in the dialog field, and its confirm
 * button routes by the dialog's type.
 */
package com.obnovik.home

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.NetWorkUtils
import com.obnovik.commen.utils.ClipboardManagerUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.home.dialog.PublishPermissionDialog
import com.obnovik.home.main.HomeFragment
import com.obnovik.home.viewmodel.MainViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.home_activity_main.*

class MainActivity : BaseActivity<MainViewModel>() {


    override fun needTranslucentStatus(): Boolean  =true
    override fun initLayout(): Int = R.layout.home_activity_main


    override fun initView() {

        setStatusBarMode()

        // The first tab starts selected because the home fragment is shown first.
        tv_part1.isSelected = true

        // 发现
        val homeFragment = ARouter.getInstance().build("/home/HomeFragment").navigation() as HomeFragment
        exChange(homeFragment)

        val rxPermissions = RxPermissions(this)
        // The permissions are requested only when any of the three is missing; requestEach emits
        // one result per permission, in the order listed.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
            && rxPermissions.isGranted(Manifest.permission.CAMERA)
        ) {

        } else {
            rxPermissions.requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            ).subscribe { permission ->
                if (permission.granted) {
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                }

            }
        }
    }

    private fun exChange(fragment: Fragment) {
        // replace removes whatever fragment flContainer held, so only one tab's fragment is
        // attached at a time.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    lateinit var dialog: PublishPermissionDialog

    override fun initListener() {

        // 提示弹窗
        viewModel.data13.observe(this, Observer<Int> {
            // Code 200 goes straight to the publish page and returns before any dialog setup; 501
            // to 504 each pick a dialog type, e.g. 503 builds a MONEY dialog whose confirm opens
            // the recharge page.
            when (it) {
                200 -> {
                    ARouter.getInstance().build("/home/publish").navigation()
                    return@Observer
                }
                501 -> {
                    dialog = PublishPermissionDialog.newInstance(PublishPermissionDialog.REAL_NAME)
                }
                502 -> {
                    dialog = PublishPermissionDialog.newInstance(PublishPermissionDialog.COMPANY)
                }
                503 -> {
                    dialog = PublishPermissionDialog.newInstance(PublishPermissionDialog.MONEY)
                }
                504 -> {
                    dialog = PublishPermissionDialog.newInstance(PublishPermissionDialog.SETTING)
                }
            }
            dialog.setOnConfirmClick(object : PublishPermissionDialog.OnConfirmClick {
                override fun onclick(i: Int) {
                    when (i) {
                        PublishPermissionDialog.REAL_NAME -> {//1购买套餐
                            ARouter.getInstance().build("/user/step1").navigation()
                        }
                        PublishPermissionDialog.COMPANY -> {//2不可接单(去做任务)
                            ClipboardManagerUtils.copy(this@MainActivity, "https://www.taskhub.example/")
                        }
                        PublishPermissionDialog.MONEY -> {//3找客户充值
                            ARouter.getInstance().build("/user/recharge").navigation()
                        }
                        else -> {//4完成商家认证
                            ARouter.getInstance().build("/login/forget").withInt("type", 1)
                                .navigation()
                        }
                    }
                }
            })
            // Show is skipped when this dialog instance is already added, so a repeated value does
            // not add it twice.
            if (!dialog.isAdded)
                dialog.show(supportFragmentManager, "")
        })


        tv_part1.setOnClickListener {

            tv_part1.isSelected = true
            // tv_part2 is cleared on both tab clicks but is given no click handler here.
            tv_part2.isSelected = false
            tv_part3.isSelected = false
            exChange(ARouter.getInstance().build("/home/HomeFragment").navigation() as HomeFragment)
        }


        ivPublish.setOnClickListener {
            // With no network a toast is shown, and also returns from the listener, so validate is
            // not called.
            if (!NetWorkUtils.isAvailable(this)) ToastUtils.show("网络异常").also { return@setOnClickListener }

            viewModel.validate()
        }

        tv_part3.setOnClickListener {

            tv_part1.isSelected = false
            tv_part2.isSelected = false
            tv_part3.isSelected = true


            exChange(ARouter.getInstance().build("/user/UserFragment").navigation() as Fragment)
        }
    }


}
