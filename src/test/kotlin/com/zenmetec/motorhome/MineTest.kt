/*
 * Tests for order tabs, refunds, operator and cleaner control, the mine tab and its screens, and
 * InfoManager's role rules. Top-level helpers log in by API, take each started intent and launch
 * its target, and lay out RecyclerViews to reach rows by adapter position. Dialog confirmation
 * always writes the edit field before pressing the confirm button. orders and mine build the
 * screen under test and wait for server data, so assertions that follow see loaded lists and
 * views.
 */
package com.zenmetec.motorhome

import android.app.Activity
import android.view.View
import android.view.View.GONE
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.dto.PoiDto
import com.zenmetec.motorhome.common.dto.RoleDto
import com.zenmetec.motorhome.common.dto.UserInfoDto
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.view.*
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.myenum.OrderTabEnum
import com.zenmetec.motorhome.motorhome.qo.RefundApproveQo
import com.zenmetec.motorhome.motorhome.view.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * blockingFirst rethrows a failed login, so callers fail at once; the deleted-account check relies
 * on this through runCatching.
 */
private fun login(m: String) { MineApi.login(m, "123456").blockingFirst(); InfoManager.saveLoginState(true) }
private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
/**
 * Consumes the next started intent, asserts it targets A, then launches A with that intent so its
 * extras reach the activity.
 */
private inline fun <reified A : Activity> open(): A = next().let {
    assertEquals(A::class.java.name, it.component!!.className); Robolectric.buildActivity(A::class.java, it).setup().get() }
private fun View.v(id: Int): View = findViewById(id)!!
private fun View.t(id: Int) = (v(id) as TextView).text.toString()
private val Activity.root: View get() = window.decorView
/**
 * Measures with exact 1080x1920 specs (EXACTLY ORed onto the size), lays out, then looks up the
 * holder by adapter position; a row outside that area has no holder and the non-null assertion
 * fails.
 */
private fun View.row(i: Int): View = (this as RecyclerView).run {
    measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY); layout(0, 0, 1080, 1920)
    findViewHolderForAdapterPosition(i)!!.itemView }
/**
 * Writes the given text (empty by default) into the latest dialog's edit field before pressing
 * confirm, so it needs a dialog that has base_dialog_edit.
 */
private fun sure(text: String = "") = ShadowDialog.getLatestDialog().window!!.decorView.run {
    (v(R.id.base_dialog_edit) as EditText).setText(text); v(R.id.base_dialog_sure).performClick() }
/**
 * Returns null until the pager has created that tab's fragment.
 */
private fun OrderTabActivity.list(t: OrderTabEnum) =
    supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().firstOrNull { it.mOrderTab == t }
/**
 * Only the renter account passes true to go2OrderTab. Pager position comes from the tab's ordinal,
 * so OrderTabEnum order must match page order. The helper waits until that tab's list holds
 * exactly n orders.
 */
private fun AppTest.orders(m: String, t: OrderTabEnum, n: Int): OrderListFragment {
    login(m); CcCallManager.go2OrderTab(m == "13800000002")
    val a = open<OrderTabActivity>()
    assertEquals(3, (a.root.v(R.id.base_tab_layout) as TabLayout).tabCount)
    (a.root.v(R.id.base_view_pager) as ViewPager).currentItem = t.ordinal
    until { a.list(t)?.mList?.size == n }
    return a.list(t)!!
}
/**
 * Logs in before setup and hosts TabMineFragment in a FeedbackActivity. It waits for the name to
 * load from the server. The controller is returned so a test can pause and resume the host.
 */
private fun AppTest.mine(m: String) = Robolectric.buildActivity(FeedbackActivity::class.java).let { c ->
    login(m); val f = TabMineFragment()
    c.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
    until { f.view!!.t(R.id.tv_name).isNotEmpty() }
    c to f.view!!
}

/** Jobs 18-20: order tabs with refunds, operator motorhomes, clean control. */
class OrderTest : AppTest() {
    @Test
    fun renterAppliesForRefund() {
        val f = orders("13800000002", OrderTabEnum.PAID, 1)
        // The row's detail text must contain the return time from the order's endAt, formatted to
        // the minute by DateUtil.
        assertTrue(f.view!!.v(R.id.recycler_view).row(0).t(R.id.tv_detail).contains("还车时间：" + DateUtil.toYearOfMinute(f.mList[0].endAt)))
        f.view!!.v(R.id.recycler_view).row(0).v(R.id.tv_refund).performClick()
        sure("行程取消")
        val r = (f.activity as OrderTabActivity).let {
            (it.root.v(R.id.base_view_pager) as ViewPager).currentItem = 2
            until { it.list(OrderTabEnum.REFUND)?.mList?.firstOrNull()?.id == "o2" }
            it.list(OrderTabEnum.REFUND)!!.view!!.v(R.id.recycler_view).row(0)
        }
        assertEquals("退款申请中", r.t(R.id.tv_state))
        // Once a refund is applied for, the refund button is hidden on that row.
        assertEquals(GONE, r.v(R.id.tv_refund).visibility)
    }

    @Test
    fun operatorApprovesAndRejects() {
        val f = orders("13800000003", OrderTabEnum.REFUND, 4)
        val rv = f.view!!.v(R.id.recycler_view)
        // The refund popup's list: row 0 is expected to move the order to state 4; row 1, after a
        // reason is entered, to state 5.
        val pop = f.mRefundPop.contentView.v(R.id.recycler_view)
        // The third refund row offers no refund action.
        assertEquals(GONE, rv.row(2).v(R.id.tv_refund).visibility)
        rv.row(1).v(R.id.tv_refund).performClick()
        pop.row(0).performClick()
        until { f.mList[1].state == 4 }
        rv.row(0).v(R.id.tv_refund).performClick()
        pop.row(1).performClick()
        sure("已按正常使用计费")
        until { f.mList[0].state == 5 }
        assertEquals("退款被拒", rv.row(0).t(R.id.tv_state))
        assertEquals("已退款", rv.row(1).t(R.id.tv_state))
    }

    @Test
    fun refundRules() {
        // A renting order shows no refund button.
        val r = orders("13800000002", OrderTabEnum.RENTING, 1).view!!.v(R.id.recycler_view).row(0)
        assertEquals(GONE, r.v(R.id.tv_refund).visibility)
        val f = orders("13800000003", OrderTabEnum.REFUND, 4)
        // Approving o7 through the API leaves the already-loaded row stale. The test expects o7 at
        // row 0, and approving it again from that row must bring back the server's refusal toast.
        MotorHomeApi.approveRefund(RefundApproveQo().apply { id = "o7"; isPass = true }).blockingFirst()
        f.view!!.v(R.id.recycler_view).row(0).v(R.id.tv_refund).performClick()
        f.mRefundPop.contentView.v(R.id.recycler_view).row(0).performClick()
        until { ShadowToast.getTextOfLatestToast() == "订单不在退款申请中" }
    }

    @Test
    fun operatorResetsReturnPoint() {
        login("13800000003"); CcCallManager.go2OperatorMotorHome()
        val a = open<OperatorMotorHomeListActivity>()
        until { a.mList.size == 4 }
        a.root.v(R.id.recycler_view).row(0).v(R.id.tv_control).performClick()
        val c = open<OperatorControlActivity>()
        // Posting a PoiDto on EKEY_ADD_LOCATION stands in for the place picker's answer; the
        // control screen then resets the return point and finishes.
        LiveEventBus.get(CommonKey.EKEY_ADD_LOCATION, PoiDto::class.java).post(PoiDto(latitude = 30.2, longitude = 120.1))
        until { c.isFinishing }
        // After the reset the server reports m1 as out of its park range.
        assertTrue(MotorHomeApi.isOutOfParkRange("m1").blockingFirst())
    }

    @Test
    fun cleanerControl() {
        login("13800000004"); CcCallManager.go2CleanControl("DEV-1002")
        // The controller is kept so the activity can be destroyed and reopened with the same
        // intent.
        val c = Robolectric.buildActivity(CleanControlActivity::class.java, next()).setup()
        val a = c.get()
        until { (a.root.v(R.id.pb_timer) as QMUIProgressBar).maxValue == 1800 }
        until { a.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_control)?.adapter?.itemCount == 4 }
        // Destroying and reopening after 2.1 s must start the progress bar at the seconds already
        // gone, so at least 2.
        c.destroy()
        Thread.sleep(2100) // reopened partway through the session: the bar starts at the seconds gone
        val b = Robolectric.buildActivity(CleanControlActivity::class.java, c.intent).setup()
        val bar = b.get().root.v(R.id.pb_timer) as QMUIProgressBar
        until { bar.maxValue == 1800 }
        Thread.sleep(50); bar.draw(android.graphics.Canvas()) // the bar takes a set value when drawn
        assertTrue(bar.progress.toString(), bar.progress >= 2)
        b.destroy()
    }
}

/** Jobs 21-24 (mine tab and its screens) and InfoManager's role rules. */
class MineTest : AppTest() {
    @Test
    fun mineTab() {
        val v = mine("13800000002").second
        // Balance and certificate state arrive from separate server replies, so both are awaited
        // together.
        until { v.t(R.id.tv_balance).contains("500") && v.t(R.id.tv_state) == "审核失败" }
        assertEquals("阿明", v.t(R.id.tv_name))
        assertEquals("普通会员", v.t(R.id.tv_user_role))
        assertEquals(GONE, v.v(R.id.ll_operator).visibility)
        v.v(R.id.cl_certificate).performClick()
        assertEquals("营业执照照片不清晰，请重新上传", open<CertificateFailActivity>().root.t(R.id.tv_reason))
        // Confirming the deposit dialog with empty text must change the deposit state on the
        // server to 2.
        v.v(R.id.cl_deposit).performClick(); sure()
        until { CommonApi.getCustomerInfo().blockingFirst().depositState == 2 }
        // until repeats the click and check until the started intent carries the service phone
        // number as a tel URI.
        until { v.v(R.id.cl_service_phone).performClick(); next().dataString == "tel:400-880-1234" }
        var out = false
        LiveEventBus.get(CommonKey.EKEY_LOGOUT, Boolean::class.java).observeForever { out = it }
        v.v(R.id.tv_logout).performClick(); sure()
        until { out }
        assertFalse(InfoManager.isLogin())
    }

    @Test
    fun memberRecharge() {
        mine("13800000002").second.v(R.id.tv_recharge).performClick()
        open<MemberRechargeActivity>().root.v(R.id.tv_pay).performClick()
        val o = open<PayActivity>().mBaseOrderQo
        assertEquals(OrderTypeEnum.RECHARGE, o.orderType)
        assertEquals(29900, o.totalPrice)
        // Going straight to the upgrade path opens the recharge screen with a different member
        // level.
        CcCallManager.go2UpgradeMember()
        assertEquals("高级会员", open<MemberRechargeActivity>().root.t(R.id.tv_member))
    }

    @Test
    fun certificate() {
        val (c, v) = mine("13800000004")
        v.v(R.id.cl_certificate).performClick()
        val a = open<CertificateActivity>()
        (a.root.v(R.id.et_company_name) as EditText).setText("杭州保洁有限公司")
        (a.root.v(R.id.et_license_no) as EditText).setText("91330106MA2B1")
        a.root.v(R.id.tv_submit).performClick()
        until { a.isFinishing }
        // Pausing and resuming the host makes the mine tab reload, so the new certificate state
        // shows.
        c.pause().resume()
        until { v.t(R.id.tv_state) == "审核中" }
    }

    @Test
    fun personalInfoAboutDeleteFeedback() {
        val v = mine("13800000007").second
        v.v(R.id.iv_avatar).performClick()
        val p = open<PersonalInfoActivity>()
        until { p.root.t(R.id.tv_mobile) == "13800000007" }
        v.v(R.id.cl_about).performClick()
        assertEquals("版本 1.0", open<AboutActivity>().root.t(R.id.tv_version))
        v.v(R.id.cl_delete).performClick()
        val l = open<LogoutActivity>()
        l.root.v(R.id.tv_delete).performClick(); sure()
        until { l.isFinishing }
        assertFalse(InfoManager.isLogin())
        // The deleted account can no longer log in.
        assertTrue(runCatching { login("13800000007") }.isFailure)
        Robolectric.buildActivity(FeedbackActivity::class.java).setup().get().run {
            root.v(R.id.tv_ok).performClick(); assertTrue(isFinishing) }
    }

    @Test
    fun roleRules() {
        // Builds a user whose roles are given by name.
        fun u(vararg n: String) = UserInfoDto().apply { n.forEach { roles.add(RoleDto(it)) } }
        // When a user holds several roles, getUserRole must pick operators over senior, hotel
        // operators over tourist and regular over cleaner.
        assertEquals(RoleDto.ROLE_OPERATORS, InfoManager.getUserRole(u("ROLE_SENIOR", "ROLE_OPERATORS")).name)
        assertEquals(RoleDto.ROLE_HOTEL_OPERATORS, InfoManager.getUserRole(u("ROLE_HOTEL_OPERATORS", "ROLE_TOURIST")).name)
        assertEquals(RoleDto.ROLE_REGULAR, InfoManager.getUserRole(u("ROLE_CLEANER", "ROLE_REGULAR")).name)
        assertNull(InfoManager.getCleanerRole(u("ROLE_REGULAR")))
        assertNull(InfoManager.getAgentRole(u("ROLE_CLEANER")))
        assertEquals(RoleDto.ROLE_CLEANER, InfoManager.getCleanerRole(u("ROLE_SENIOR", "ROLE_CLEANER"))!!.name)
        assertEquals(RoleDto.ROLE_GOLD_AGENT, InfoManager.getAgentRole(u("ROLE_SENIOR", "ROLE_GOLD_AGENT"))!!.name)
        assertTrue(InfoManager.isCompanyRole(u("ROLE_SENIOR", "ROLE_COMPANY_VERIFY").roles))
        assertFalse(InfoManager.isCompanyRole(u("ROLE_SENIOR").roles))
        // A RoleDto with a description is found in a set by a RoleDto with the same name only, so
        // description takes no part in equality or hashing.
        assertTrue(hashSetOf(RoleDto(RoleDto.ROLE_CLEANER).apply { description = "保洁" }).contains(RoleDto(RoleDto.ROLE_CLEANER)))
    }
}
