/*
 * View lookups for the user_activity_custom_service layout, each run again by id on every access.
 */
package kotlinx.android.synthetic.main.user_activity_custom_service

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnovik.user.R

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.rvList: RecyclerView get() = findViewById(R.id.rvList)
/**
 * tvContent and tvPhone are read as EditText, so the layout must hold edit fields under those ids.
 */
val Activity.tvContent: EditText get() = findViewById(R.id.tvContent)
val Activity.tvNext: TextView get() = findViewById(R.id.tvNext)
val Activity.tvPhone: EditText get() = findViewById(R.id.tvPhone)
