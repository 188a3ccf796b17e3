/*
 * Runs a face-verification screen that binds the front camera to a live preview and a still
 * capture, then takes one photo two seconds after start. The photo goes to the cache directory, is
 * compressed with Luban and Base64-encoded, and is sent with no and name to the view model's
 * faceVerify. The result comes back through data17: true shows a success dialog that routes to
 * /home/main, false shows a toast, and both close the screen. mImageCapture is set later by the
 * camera provider listener, so takePhoto checks it before use.
 */
package com.obnovik.user.realName

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.obnovik.commen.BaseActivity
import com.obnovik.commen.utils.DialogUtils
import com.obnovik.commen.utils.FileUtils
import com.obnovik.commen.utils.LogUtils
import com.obnovik.commen.utils.ToastUtils
import com.obnovik.user.R
import com.obnovik.user.viewmodel.UserViewModel
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class Step3Activity : BaseActivity<UserViewModel>() {

    // Filled from the intent extras by Step3Activity$$ARouter$$Autowired
    @JvmField
    var no = ""

    @JvmField
    var name = ""

    private lateinit var mImageCapture: ImageCapture

    private var myTimerRun: Runnable? = null
    private var timerHandler: Handler? = null


    override fun initLayout(): Int {
        return R.layout.user_activity_realname_step3
    }

    override fun initView() {
        // Runs first so no and name hold the intent extras before the delayed photo sends them.
        ARouter.getInstance().inject(this)
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor once the provider is ready. A failure before
        // mImageCapture is built is only printed and leaves it unset, so the timed photo is
        // skipped.
        cameraProviderFuture.addListener(Runnable {
            try {
                val cameraProvider = cameraProviderFuture.get()
                val viewFinder = findViewById<PreviewView>(R.id.viewFinder)
                val preview = Preview.Builder()
                    .build()
                mImageCapture = ImageCapture.Builder()
                    .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                    .build()
                val cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                    .build()
                // Clearing earlier bindings keeps them from conflicting with the preview and
                // capture bound below.
                cameraProvider.unbindAll()
                // Binding to this activity's lifecycle lets CameraX start and stop the camera with
                // the screen.
                val camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    mImageCapture
                )
                preview.setSurfaceProvider(viewFinder.createSurfaceProvider(camera.cameraInfo))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(this))

        // With no looper given, Handler uses the current thread's looper, here the main thread, so
        // takePhoto runs on the UI thread.
        timerHandler = Handler()
        myTimerRun = Runnable {
            takePhoto(findViewById(R.id.viewFinder))
        }
        // Fires once. If the camera is still not ready after two seconds, no photo is taken and
        // nothing schedules another try.
        timerHandler?.postDelayed(myTimerRun!!, 2000)
    }


    override fun onDestroy() {
        super.onDestroy()
        // A screen closed within the two seconds takes no photo.
        timerHandler?.removeCallbacks(myTimerRun!!)
    }

    private fun takePhoto(view: View) {
        // Not set while the camera is not ready or failed to start; then nothing is taken.
        if (::mImageCapture.isInitialized) {
            val dir = cacheDir
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // Every attempt writes to the same fixed file, which is deleted first so takePicture
            // creates it fresh.
            val file = File(dir, "testx.jpg")
            if (file.exists()) {
                file.delete()
            }
            val outputFileOptions =
                ImageCapture.OutputFileOptions.Builder(file)
                    .build()

            mImageCapture.takePicture(
                outputFileOptions,
                ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        // ignoreBy(50) makes Luban pass images under 50 KB through without
                        // compressing them.
                        Luban.with(this@Step3Activity).load(file.path)
                            .ignoreBy(50).setCompressListener(object : OnCompressListener {
                                override fun onStart() {
                                }

                                override fun onSuccess(fileCompress: File?) {
                                    // A null result sends no request.
                                    fileCompress?.let {
                                        val imagestr = FileUtils.encodeBase64File(it.path)
                                        viewModel.faceVerify(no, "1", imagestr,name)
                                    }

                                }

                                override fun onError(e: Throwable?) {
                                    // Compression errors are only logged; the screen stays open
                                    // with no retry.
                                    LogUtils.e(e.toString())
                                }
                            }).launch()
                    }

                    override fun onError(exception: ImageCaptureException) {
                        Toast.makeText(this@Step3Activity, "保存失败", Toast.LENGTH_SHORT).show()
                    }

                })
        }

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "扫脸认证"
        // The dialog's button both navigates and finishes, so the success path closes the screen
        // only after the user confirms. The failure path closes it at once.
        viewModel.data17.observe(this, Observer {
            if (it) {
                DialogUtils.showSmartConfirm(supportFragmentManager, "认证成功", "", "关闭", true) {
                    ARouter.getInstance().build("/home/main").navigation()
                    finish()
                }
            } else {
                ToastUtils.show("识别失败,请重新识别")
                finish()
            }
        })
    }
}
