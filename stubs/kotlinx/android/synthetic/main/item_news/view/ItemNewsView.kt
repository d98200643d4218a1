// Stand-in for the Kotlin Android Extensions synthetic properties of layout item_news (View receiver):
// each property finds the view with the R id of the same name among the View's children.
package kotlinx.android.synthetic.main.item_news.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenmetec.motorhome.R

/**
 * The !! throws on a missing id; the real synthetic property gives null.
 */
val View.iv_preview: ImageView get() = findViewById<ImageView>(R.id.iv_preview)!!
val View.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val View.tv_duration: TextView get() = findViewById<TextView>(R.id.tv_duration)!!
