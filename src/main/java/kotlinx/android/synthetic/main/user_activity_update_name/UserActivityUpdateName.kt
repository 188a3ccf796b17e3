/*
 * Extension properties on Activity that look up an ImageView, an EditText and a TextView by id,
 * calling findViewById anew on every read.
 */
package kotlinx.android.synthetic.main.user_activity_update_name

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obnovik.user.R

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvLabel: EditText get() = findViewById(R.id.tvLabel)
val Activity.tvNext: TextView get() = findViewById(R.id.tvNext)
