/*
 * Drives SplashActivity under Robolectric through its consent dialog. setup() runs create, start
 * and resume, so the dialog is already showing when ShadowDialog.getLatestDialog() is read. Each
 * test then taps one button and checks the stored consent, the next started activity and whether
 * the splash is finishing.
 */
package com.zenmetec.motorhome

import android.widget.TextView
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.view.MainActivity
import com.zenmetec.motorhome.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashTest : AppTest() {

    @Test
    fun agreeSavesConsentAndOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(com.lisa.mvvmframex.R.id.base_dialog_sure)!!.performClick()
        assertTrue(InfoManager.isAgree())
        // Robolectric records the started intent instead of launching it, so only the intent's
        // target class name is compared.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineExitsAndSavesNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.lisa.mvvmframex.R.id.base_dialog_cancel)!!.performClick()
        assertFalse(InfoManager.isAgree())
        assertTrue(splash.isFinishing)
    }
}
