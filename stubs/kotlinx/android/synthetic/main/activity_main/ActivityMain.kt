// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_main (Activity receiver):
// each property finds the view with the R id of the same name in the Activity's window.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.zenmetec.motorhome.R
import me.majiajie.pagerbottomtabstrip.PageNavigationView

/**
 * These throw on a missing view, unlike real synthetic properties, which give null.
 */
val Activity.tab_navigation: PageNavigationView get() = findViewById<PageNavigationView>(R.id.tab_navigation)!!
val Activity.vp_fragment: ViewPager get() = findViewById<ViewPager>(R.id.vp_fragment)!!
