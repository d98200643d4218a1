/*
 * Shows a consent dialog on first launch and goes straight to MainActivity once the user has
 * agreed. The dialog body is styled text with two ranges that open the user protocol and privacy
 * pages in a web activity. init must build that text before the dialog, because the dialog takes
 * the finished builder as its content.
 */
package com.zenmetec.motorhome.view

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.constants.other.Html
import com.zenmetec.motorhome.common.manager.InfoManager
import com.lisa.mvvmframex.base.customview.dialog.SureCancelDialog
import com.lisa.mvvmframex.base.view.BaseActivity
import com.lisa.mvvmframex.base.view.BaseWebActivity
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {

	private lateinit var protocolDialog: SureCancelDialog
	private val style = SpannableStringBuilder()

	override fun init() {
		initDialogContentStyle()
		initDialog()
		// Agreement is saved only by the dialog's sure button, so later launches skip the dialog
		// and close the splash screen at once.
		if (InfoManager.isAgree()) {
			startActivity<MainActivity>()
			finish()
		} else {
			protocolDialog.show()
		}
	}

	private fun initDialogContentStyle() {
		style.append(getString(R.string.protocol_privacy_content))
		val protocolSpan = object : ClickableSpan() {
			override fun onClick(widget: View) {
				startActivity<BaseWebActivity>("url" to Html.USER_PROTOCOL)
			}
		}
		// These offsets point into the appended string resource: characters 13 to 18 (six
		// characters, end exclusive) become the protocol link, so editing that text changes what
		// is clickable.
		style.setSpan(protocolSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

		val privacySpan = object : ClickableSpan() {
			override fun onClick(widget: View) {
				startActivity<BaseWebActivity>("url" to Html.PRIVACY)
			}
		}
		style.setSpan(privacySpan, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

		// Colors the same ranges as the click spans so the links stand out.
		val colorProtocolSpan = ForegroundColorSpan(resources.getColor(R.color.primary))
		style.setSpan(colorProtocolSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

		val colorPrivacySpan = ForegroundColorSpan(resources.getColor(R.color.primary))
		style.setSpan(colorPrivacySpan, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

	}

	private fun initDialog() {
		protocolDialog = SureCancelDialog(mContext)
			.sureText(R.string.agree)
			.cancelText(R.string.not_use)
			.title(R.string.protocol_privacy_title)
			.contentStyle(style)
			.onSureListener(object : View.OnClickListener {
				override fun onClick(view: View) {
					InfoManager.saveAgree()
					startActivity<MainActivity>()
					finish()
				}
			})
			.onCancelListener(object : View.OnClickListener {
				// Declining closes the splash screen without saving agreement, so the dialog
				// appears again on the next launch.
				override fun onClick(v: View?) {
					finish()
				}
			})
	}

	override fun getLayout(): Int = R.layout.activity_splash
}
