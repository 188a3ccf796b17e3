/*
 * View lookups for the user_activity_info layout, including logout, which is read as a TextView.
 * Each read searches the view tree again.
 */
package kotlinx.android.synthetic.main.user_activity_info

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.obnovik.user.R

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.ivPortrait: ImageView get() = findViewById(R.id.ivPortrait)
val Activity.logout: TextView get() = findViewById(R.id.logout)
val Activity.tvId: TextView get() = findViewById(R.id.tvId)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
