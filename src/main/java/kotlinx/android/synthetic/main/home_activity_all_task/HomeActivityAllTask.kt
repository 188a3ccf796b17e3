/*
 * Looks up the rlList view by id on each access, with nothing cached.
 */
package kotlinx.android.synthetic.main.home_activity_all_task

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.obnovik.home.R

val Activity.rlList: RecyclerView get() = findViewById(R.id.rlList)
