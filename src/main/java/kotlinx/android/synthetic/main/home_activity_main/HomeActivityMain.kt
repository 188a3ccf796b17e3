/*
 * Gives activities typed access to views of the home_activity_main layout. Each property runs a
 * fresh findViewById.
 */
package kotlinx.android.synthetic.main.home_activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.obnovik.home.R

val Activity.tv_part1: TextView get() = findViewById(R.id.tv_part1)
val Activity.tv_part2: TextView get() = findViewById(R.id.tv_part2)
val Activity.tv_part3: TextView get() = findViewById(R.id.tv_part3)
val Activity.ivPublish: ImageView get() = findViewById(R.id.ivPublish)
