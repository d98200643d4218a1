// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_mine (Fragment receiver):
// each property finds the view with the R id of the same name in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_mine

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.mine.customview.AvatarView

/**
 * requireView throws before the Fragment has a view, and !! throws on a missing id; the real
 * synthetic properties give null in both cases and cache the views.
 */
private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById<T>(id)!!

val Fragment.iv_avatar: AvatarView get() = find(R.id.iv_avatar)
val Fragment.tv_name: TextView get() = find(R.id.tv_name)
val Fragment.tv_user_role: TextView get() = find(R.id.tv_user_role)
val Fragment.tv_agent_role: TextView get() = find(R.id.tv_agent_role)
val Fragment.tv_upgrade_member: TextView get() = find(R.id.tv_upgrade_member)
val Fragment.tv_recharge: TextView get() = find(R.id.tv_recharge)
val Fragment.tv_balance: TextView get() = find(R.id.tv_balance)
val Fragment.tv_state: TextView get() = find(R.id.tv_state)
val Fragment.tv_logout: TextView get() = find(R.id.tv_logout)
val Fragment.cl_balance: ConstraintLayout get() = find(R.id.cl_balance)
val Fragment.cl_deposit: ConstraintLayout get() = find(R.id.cl_deposit)
val Fragment.cl_order: ConstraintLayout get() = find(R.id.cl_order)
val Fragment.cl_certificate: ConstraintLayout get() = find(R.id.cl_certificate)
val Fragment.cl_service_phone: ConstraintLayout get() = find(R.id.cl_service_phone)
val Fragment.cl_operator_order: ConstraintLayout get() = find(R.id.cl_operator_order)
val Fragment.cl_operator_motorhome: ConstraintLayout get() = find(R.id.cl_operator_motorhome)
val Fragment.cl_about: ConstraintLayout get() = find(R.id.cl_about)
val Fragment.cl_delete: ConstraintLayout get() = find(R.id.cl_delete)
val Fragment.ll_operator: LinearLayout get() = find(R.id.ll_operator)
