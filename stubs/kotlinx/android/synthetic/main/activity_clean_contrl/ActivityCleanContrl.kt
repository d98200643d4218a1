// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_clean_contrl (Activity receiver):
// each property finds the view with the R id of the same name in the Activity's window.
package kotlinx.android.synthetic.main.activity_clean_contrl

import android.app.Activity
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.zenmetec.motorhome.R

/**
 * The !! throws when the id is missing, where the real synthetic property gives null and also
 * caches the view.
 */
val Activity.pb_timer: QMUIProgressBar get() = findViewById<QMUIProgressBar>(R.id.pb_timer)!!
