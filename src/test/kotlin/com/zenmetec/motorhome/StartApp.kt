/*
 * Starts BackendServer on port 8080 and points RxHttp at it, then builds whichever activity the
 * manifest names as launcher. It takes the latest dialog's window, prints its non-blank texts,
 * renders it to target/start-screen.png and finally stops the server. NATIVE graphics mode is what
 * makes draw() put real pixels into the bitmap.
 */
package com.zenmetec.motorhome

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp
import java.io.File

/** The README's start: the stand-in server, the Application, then the manifest's launcher activity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = BackendServer.start(8080)
        RxHttp.baseUrl = "http://127.0.0.1:8080"
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch).setup()
        val screen = ShadowDialog.getLatestDialog().window!!.decorView
        texts(screen).forEach(::println)
        // Width is fixed at exactly 720 px and height is left unspecified, so the window gets the
        // height its content asks for; the bitmap then copies the laid-out size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        screen.layout(0, 0, screen.measuredWidth, screen.measuredHeight)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start-screen.png")
        server.stop(0)
    }

    /**
     * Walks depth-first in child order; buttons are TextViews, so their labels are listed too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
