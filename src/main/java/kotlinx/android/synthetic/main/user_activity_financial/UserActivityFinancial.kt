/*
 * View lookups for the user_activity_financial layout. ivBack and rvList share their names with
 * other layouts' properties, so the imported package decides which one is meant.
 */
package kotlinx.android.synthetic.main.user_activity_financial

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.obnovik.user.R

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.rvList: RecyclerView get() = findViewById(R.id.rvList)
val Activity.tlContainer: TabLayout get() = findViewById(R.id.tlContainer)
