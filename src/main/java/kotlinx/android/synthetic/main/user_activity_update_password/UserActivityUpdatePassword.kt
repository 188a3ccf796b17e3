/*
 * Extension properties on Activity that return three EditTexts by id; each read calls findViewById
 * again and no view is kept.
 */
package kotlinx.android.synthetic.main.user_activity_update_password

import android.app.Activity
import android.widget.EditText
import com.obnovik.user.R

val Activity.tvOldPassword: EditText get() = findViewById(R.id.tvOldPassword)
val Activity.tvNewPassword: EditText get() = findViewById(R.id.tvNewPassword)
val Activity.tvNewPasswordConfirm: EditText get() = findViewById(R.id.tvNewPasswordConfirm)
