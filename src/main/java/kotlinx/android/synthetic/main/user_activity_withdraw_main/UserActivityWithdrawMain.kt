/*
 * Extension properties on Activity that return one EditText and several image and text views by
 * id, calling findViewById on every read rather than holding a reference.
 */
package kotlinx.android.synthetic.main.user_activity_withdraw_main

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obnovik.user.R

val Activity.etMoney: EditText get() = findViewById(R.id.etMoney)
/**
 * ivBack and tvNext share their names with the extensions in the update-name package, so a file
 * importing both packages must qualify them or use an import alias.
 */
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.ivPayType: ImageView get() = findViewById(R.id.ivPayType)
val Activity.tvAll: TextView get() = findViewById(R.id.tvAll)
val Activity.tvAuth: TextView get() = findViewById(R.id.tvAuth)
val Activity.tvDetails: TextView get() = findViewById(R.id.tvDetails)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
val Activity.tvNext: TextView get() = findViewById(R.id.tvNext)
