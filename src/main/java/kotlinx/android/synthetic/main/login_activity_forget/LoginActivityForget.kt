/*
 * Typed view lookups for the login_activity_forget layout. Every read calls findViewById again,
 * with no caching.
 */
package kotlinx.android.synthetic.main.login_activity_forget

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obnovik.commen.view.SmsTextView
import com.obnovik.login.R

/**
 * The view under each id must be of the declared type, or reading the property throws
 * ClassCastException.
 */
val Activity.etCode: EditText get() = findViewById(R.id.etCode)
val Activity.etPhone: EditText get() = findViewById(R.id.etPhone)
val Activity.etPwd: EditText get() = findViewById(R.id.etPwd)
val Activity.etPwdAgain: EditText get() = findViewById(R.id.etPwdAgain)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.llCode: LinearLayout get() = findViewById(R.id.llCode)
val Activity.tvNext: TextView get() = findViewById(R.id.tvNext)
val Activity.tvPhone: TextView get() = findViewById(R.id.tvPhone)
/**
 * The layout must hold a SmsTextView under tvSms, not a plain TextView.
 */
val Activity.tvSms: SmsTextView get() = findViewById(R.id.tvSms)
