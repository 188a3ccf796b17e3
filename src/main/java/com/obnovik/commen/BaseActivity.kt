/*
 * Gives every screen a common startup: the subclass names its ViewModel class as the generic
 * argument, onCreate styles the status bar, builds that ViewModel, inflates initLayout() and then
 * calls initView() and initListener() in that order. The status bar is either tinted a fixed light
 * colour or, when needTranslucentStatus() returns true, set to dark icons through vendor-specific
 * reflection on Xiaomi and Meizu or through system UI flags from API 23 up. The loading helpers
 * share the single loading field, so hideDialog() acts on whichever dialog was shown last.
 */
package com.obnovik.commen

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.obnovik.commen.dialog.LoadingDialog
import com.obnovik.commen.utils.RomUtils
import com.obnovik.commen.utils.StatusBarUtils

import java.lang.reflect.ParameterizedType

/**
 * 基类Activity
 */
abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {

    /**
     * Set in onCreate before initView(), so subclasses can use it from initView() onward but not
     * before.
     */
    lateinit var viewModel: VM
    /**
     * Replaced on every showLoading call, so only the most recent dialog is kept here.
     */
    var loading: LoadingDialog? = null

    /**
     * Reads the first type argument of the direct generic superclass; for LookPicActivity
     * extending BaseActivity<BaseViewmdel> this yields the BaseViewmdel class. A subclass that
     * does not directly extend BaseActivity with a concrete type argument fails the
     * ParameterizedType cast with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <VM> getVMCls(cls: Any): VM =
        (cls.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM

    abstract fun initLayout(): Int
    abstract fun initView()
    abstract fun initListener()

    /**
     * 是否需要见深色模式值设置为透明状态栏
     */
    protected open fun needTranslucentStatus(): Boolean {
        return false
    }


    /**
     * Each vendor branch works only through reflection; if the class, field or method is not
     * found, the exception is printed and the window keeps its current style.
     */
    open fun setStatusBarMode() {
        window?.let {
            if (RomUtils.isXiaomi()) {

                //小米 设置深色模式
                val cls: Class<out Window> = it.javaClass

                try {
                    var darkModeFlag: Int

                    // The flag value is read from a static field, which is why getInt is given the
                    // class object rather than a window instance.
                    val layoutParams =
                        Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    darkModeFlag = field.getInt(layoutParams)
                    val extraFlagField =
                        cls.getMethod("setExtraFlags", Int::class.java, Int::class.java)
                    // Passing the flag as both value and mask turns on just that bit and leaves
                    // the other extra flags untouched.
                    extraFlagField.invoke(it, darkModeFlag, darkModeFlag)//状态栏透明且黑色字体

                    if (Build.VERSION.SDK_INT >= 23) {
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            } else if (RomUtils.isMeizu()) {


                //魅族 设置深色模式
                try {
                    val lp = it.attributes
                    val darkFlag = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                    val meizuFlags = WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                    darkFlag.isAccessible = true
                    meizuFlags.isAccessible = true
                    // The dark-icon constant is static, hence the null receiver; it is ORed into
                    // the existing flags so other Meizu bits are kept, and the attributes must be
                    // assigned back for the change to apply.
                    val value = darkFlag.getInt(null)
                    val flags = meizuFlags.getInt(lp)
                    meizuFlags.setInt(lp, flags or value)
                    it.attributes = lp
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            } else if (Build.VERSION.SDK_INT >= 23) {
                //Android 6.0后支持自定义状态栏字体颜色
                //这里仅使用与android 6.0后设置是否为夜间模式
                it.apply {
                    //当颜色为透明效果较好


                    statusBarColor = Color.TRANSPARENT
                    //绘制系统栏背景
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    //清除透明状态栏
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    //设置透明状态栏,这样才能掩盖状态栏
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is styled before setContentView so it is in place when the layout first
        // appears.
        if (!needTranslucentStatus()) {
            tintStatusBar("#FAFAFA")
        } else {
            setStatusBarMode()
        }
        viewModel = ViewModelProviders.of(this).get(getVMCls(this))
        setContentView(initLayout())
        initView()
        initListener()
    }


    /**
     * 用颜色设置状态栏
     */
    fun tintStatusBar(color: String) {
        // An empty colour string falls back to "#000000"; either way the white colour resource is
        // passed as the third argument.
        if (TextUtils.isEmpty(color)) StatusBarUtils.tintColor(
            this,
            "#000000",
            ContextCompat.getColor(this, R.color.white)
        ) else StatusBarUtils.tintColor(
            this,
            color,
            ContextCompat.getColor(this, R.color.white)
        )
    }

    /**
     * 可设置是否可取消的loading
     */
    fun showLoading(cancelAble: Boolean) {
        // A new dialog is created each time, so cancelAble applies only to this dialog, and the
        // "dialog" tag is reused for every one shown.
        loading = LoadingDialog.newInstance()
        loading!!.let {
            if (!it.isAdded) {
                it.isCancelable = cancelAble
                it.show(supportFragmentManager, "dialog")
            }
        }
    }

    /**
     * 展示LoadingDialog
     */
    fun showLoading() {
        loading = LoadingDialog.newInstance()
        loading!!.let {
            if (!it.isAdded) {
                it.show(supportFragmentManager, "dialog")
            }
        }
    }


    /**
     * 关闭加载框
     */
    fun hideDialog() {
        // Does nothing if showLoading was never called, because loading is still null.
        loading?.dismiss()
    }
}
