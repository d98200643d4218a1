/*
 * Robolectric tests for the main screen and several shared pieces: the mine tab's login gate,
 * update checks, scan results, login, news and scenic lists, document viewers, list popups,
 * component calls, location and error toasts. Each test drives real activities and fragments
 * against the server started by AppTest. Navigation is checked by reading the intent the
 * application shadow records, asserting its target, and launching that target with the same
 * intent. List helpers wait for server data before laying views out so rows exist to click.
 */
package com.zenmetec.motorhome

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lisa.mvvmframex.base.customview.dialog.SureCancelDialog
import com.lisa.mvvmframex.base.recyclerview.BaseAdapter
import com.lisa.mvvmframex.base.view.BaseWebActivity
import com.yanzhenjie.permission.bridge.BridgeActivity
import com.zenmetec.motorhome.common.customview.BaseListPop
import com.zenmetec.motorhome.common.customview.BaseSingleChoiceListPop
import com.zenmetec.motorhome.common.event.LocateEvent
import com.zenmetec.motorhome.common.manager.*
import com.zenmetec.motorhome.common.myenum.LoadPdfEnum
import com.zenmetec.motorhome.common.myenum.LoadTxtEnum
import com.zenmetec.motorhome.common.view.LoadPdfActivity
import com.zenmetec.motorhome.common.view.LoadTxtActivity
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.manager.LoginManager
import com.zenmetec.motorhome.mine.view.LoginActivity
import com.zenmetec.motorhome.mine.view.TabMineFragment
import com.zenmetec.motorhome.motorhome.view.CleanControlActivity
import com.zenmetec.motorhome.motorhome.view.TabMotorHomeFragment
import com.zenmetec.motorhome.news.view.NewsDetailActivity
import com.zenmetec.motorhome.news.view.NewsListActivity
import com.zenmetec.motorhome.view.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rxhttp.wrapper.param.RxHttp

/** The main screen's jobs and the community, viewer, popup, component and location jobs, from their callers. */
class MainTest : AppTest() {
    /**
     * A getter, so each read returns the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Consumes the oldest recorded start; it yields null when nothing was started, which started's
     * non-null assertion turns into a failure.
     */
    private fun next() = shadowOf(app).nextStartedActivity
    /**
     * setup drives the activity through create, start and resume, so its views exist on return.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    private fun <T : Activity> started(c: Class<T>) = next().let {
        assertEquals(c.name, it!!.component!!.className)
        open(c, it)
    }
    private fun main() = open(MainActivity::class.java)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()
    /**
     * Waits until the adapter reports rows, then measures with unspecified specs and lays out at
     * 1080x1920; without the layout pass the RecyclerView has no child views for getChildAt.
     */
    private fun rows(v: View): RecyclerView = v.findViewById<RecyclerView>(R.id.recycler_view)!!.also {
        until { (it.adapter?.itemCount ?: 0) > 0 }
        it.measure(0, 0)
        it.layout(0, 0, 1080, 1920)
    }

    @Test
    fun mineTabNeedsLoginAndLogoutReturnsToCommunity() {
        val m = main()
        val vp = m.findViewById<ViewPager>(R.id.vp_fragment)!!
        // The tab bar's first child is a group whose second child is the mine tab.
        val mine = (m.findViewById<ViewGroup>(R.id.tab_navigation)!!.getChildAt(0) as ViewGroup).getChildAt(1)
        mine.performClick()
        // While logged out the click leaves page 0 and shows a SureCancelDialog instead of
        // switching.
        assertEquals(0, vp.currentItem)
        assertTrue(ShadowDialog.getLatestDialog() is SureCancelDialog)
        InfoManager.saveLoginState(true)
        mine.performClick()
        assertEquals(1, vp.currentItem)
        // Logout reaches the pager asynchronously, so the test waits for page 0 rather than
        // asserting at once.
        LoginManager.logout()
        until { vp.currentItem == 0 }
    }

    @Test
    fun updateCheckShowsNewerVersion() {
        main()
        // The update check runs on startup and the dialog appears only after the server replies.
        until { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("升级到最新版本1.1.0？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun scanResultsPickCarOrOpenCleanControl() {
        val m = main()
        var got: String? = null
        LiveEventBus.get("EKEY_SCAN_CODE_PICK_CAR", String::class.java).observeForever { got = it }
        // The request code picks the branch: code 1 posts the scanned text on the pick-car bus
        // key, code 2 starts CleanControlActivity with it as KEY_DEVICE_ID.
        fun scan(code: Int, s: String) = Intent().let {
            m.startActivityForResult(it, code)
            shadowOf(m).receiveResult(it, Activity.RESULT_OK, Intent().putExtra("codedContent", s))
        }
        scan(1, "DEV-T1")
        until { got == "DEV-T1" }
        scan(2, "DEV-1001")
        next()!!.let {
            assertEquals(CleanControlActivity::class.java.name, it.component!!.className)
            assertEquals("DEV-1001", it.getStringExtra("KEY_DEVICE_ID"))
        }
    }

    @Test
    fun loginDialogLeadsToLoginThatSavesUser() {
        // Shows the login dialog over the main activity and presses its confirm button, which must
        // start LoginActivity.
        DialogManager.getLoginDialog(main()).apply { show() }.findViewById<View>(R.id.base_dialog_sure)!!.performClick()
        val l = started(LoginActivity::class.java)
        fun login(p: String) {
            l.findViewById<EditText>(R.id.et_mobile)!!.setText("13800000007")
            l.findViewById<EditText>(R.id.et_password)!!.setText(p)
            l.findViewById<View>(R.id.tv_login)!!.performClick()
        }
        // A wrong password must leave login state, token and user id all unset.
        login("1")
        until { toast() == "手机号或密码错误" }
        assertFalse(InfoManager.isLogin())
        assertTrue(InfoManager.getToken().isNullOrEmpty() && InfoManager.getUserId().isNullOrEmpty())
        login("123456")
        // A successful login finishes the activity once the server replies and the user is saved.
        until { l.isFinishing }
        assertTrue(InfoManager.isLogin() && InfoManager.getToken().isNotEmpty())
        assertEquals("u7", InfoManager.getUserId())
        assertFalse(InfoManager.getUserName().isNullOrEmpty())
    }

    @Test
    fun newsButtonOpensPagedNews() {
        main().findViewById<View>(R.id.tv_news)!!.performClick()
        val n = started(NewsListActivity::class.java)
        // Waits until the list holds all four items from the server.
        until { n.mList.size == 4 }
    }

    @Test
    fun newsRowOpensDetail() {
        val n = open(NewsListActivity::class.java)
        rows(n.window.decorView).getChildAt(0).performClick()
        val d = started(NewsDetailActivity::class.java)
        // The detail screen's header must match the first row's title, and its WebView must
        // receive HTML through loadDataWithBaseURL.
        until { text(d.window.decorView, R.id.base_header_title) == n.mList[0].title }
        assertTrue(shadowOf(d.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data.contains("</p>"))
    }

    @Test
    fun scenicRowOpensDetail() {
        val a = open(FragmentActivity::class.java)
        // commitNow attaches the fragment synchronously, so its view exists before rows is called.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, ScenicListFragment()).commitNow()
        val row = rows(a.window.decorView).getChildAt(0)
        val t = text(row, R.id.tv_title)
        row.performClick()
        val d = started(ScenicDetailActivity::class.java)
        until { text(d.window.decorView, R.id.tv_title) == t }
        assertTrue(shadowOf(d.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("</p>"))
    }

    @Test
    fun viewers() {
        val s = open(SplashActivity::class.java)
        // The splash dialog's content holds a clickable span within characters 13 to 19; clicking
        // it must open BaseWebActivity at the protocol page.
        val c = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.base_dialog_content)!!
        (c.text as Spanned).getSpans(13, 19, ClickableSpan::class.java)[0].onClick(c)
        val w = started(BaseWebActivity::class.java)
        assertEquals("http://portal.example/static/protocol2.html", shadowOf(w.findViewById<WebView>(R.id.base_web_view)).lastLoadedUrl)
        // Logging in through the API first lets the viewer's agree action reach the server as this
        // user.
        MineApi.login("13800000007", "123456").blockingFirst()
        // RENT_CAR carries "m2" as extra data, so agreeing must create a renting order that the
        // server then reports for m2.
        ActivityManager.go2LoadPdf(s, LoadPdfEnum.RENT_CAR.apply { setExtraData("m2") })
        val p = started(LoadPdfActivity::class.java)
        p.findViewById<View>(R.id.tv_agree)!!.performClick()
        until { p.isFinishing }
        assertTrue(RxHttp.get("/community/web/motorhomes/orders/renting").asResponse(String::class.java).blockingFirst().contains("\"m2\""))
        ActivityManager.go2LoadTxt(s, LoadTxtEnum.RENT_RULE)
        val t = started(LoadTxtActivity::class.java)
        assertEquals(t.getString(R.string.rent_rule), text(t.window.decorView, R.id.tv_content))
    }

    @Test
    fun listPopsShowRowsAndCloseOnBackdrop() {
        val a = open(FragmentActivity::class.java)
        // Each popup gets its own adapter instance instead of sharing one.
        fun rowsOf() = object : BaseAdapter<String>(listOf("a", "b"), R.layout.item_single_choice_pop) {
            override fun onBindViewHolder(itemView: View, model: String, position: Int) {
                (itemView as TextView).text = model
            }
        }
        val l = object : BaseListPop(a) { override fun getAdapter() = rowsOf() }
        val s = object : BaseSingleChoiceListPop(a) { override fun getAdapter() = rowsOf() }
        l.show(a.window.decorView, Gravity.BOTTOM)
        s.show(s, a.window.decorView)
        for ((p, id) in listOf(l to R.id.recycler_view, s to R.id.rv_single_choice)) {
            assertTrue(p.isShowing)
            // Popup content is never laid out by Robolectric here, so it is measured and laid out
            // by hand before its second row is read.
            p.contentView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            assertEquals("b", (p.contentView.findViewById<RecyclerView>(id)!!.getChildAt(1) as TextView).text)
            // The view_dismiss backdrop closes each popup.
            p.contentView.findViewById<View>(R.id.view_dismiss)!!.performClick()
            assertFalse(p.isShowing)
        }
    }

    @Test
    fun componentCalls() {
        assertTrue(CcCallManager.getCommunityTab() is TabHomeFragment)
        assertTrue(CcCallManager.getMineTab() is TabMineFragment)
        assertTrue(CcCallManager.getMotorHomeTab() is TabMotorHomeFragment)
        // Each of the four components must answer the unknown action "X" with the library's
        // unsupported-action message.
        val unsupported = CCResult.errorUnsupportedActionName().errorMessage
        for (c in listOf("COMPONENT_COMMUNITY", "COMPONENT_MINE", "COMPONENT_MOTORHOME", "COMPONENT_NEWS"))
            assertEquals(unsupported, CC.obtainBuilder(c).setActionName("X").build().call().errorMessage)
        assertFalse(CC.obtainBuilder("COMPONENT_MALL").setActionName("ACTION_GET_MALL_TAB").build().call().isSuccess)
    }

    @Test
    fun locateAsksPermissionThenPostsFix() {
        var got: LocateEvent? = null
        LiveEventBus.get(LocateEvent::class.java).observeForever { got = it }
        // Denying first sends locate through the permission request hosted by BridgeActivity.
        shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        MyLocationManager.locate(app)
        until { shadowOf(app).peekNextStartedActivity() != null }
        // Request code 2 with -1 results (PERMISSION_DENIED) is delivered straight to the bridge
        // activity; locate must then toast and post no LocateEvent.
        started(BridgeActivity::class.java).onRequestPermissionsResult(2, arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), intArrayOf(-1, -1))
        until { toast() == "请前往设置开启位置服务相关权限" }
        assertNull(got)
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        MyLocationManager.locate(app)
        // With permission granted, a simulated GPS fix on the shadow LocationManager must reach
        // observers as a LocateEvent carrying the same coordinates.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location("gps").apply { latitude = 30.5; longitude = 120.5 })
        until { got?.tencentLocation?.latitude == 30.5 }
        assertEquals(120.5, got!!.tencentLocation!!.longitude, 0.0)
    }

    @Test
    fun failuresShowServerMessageOrNetworkFailure() {
        // The server rejects the unknown id "x" and the screen must toast the server's own
        // message.
        open(ScenicDetailActivity::class.java, Intent().putExtra("id", "x"))
        until { toast() == "数据不存在" }
        // Stopping the server mid-test makes the next request fail to connect, which must produce
        // the network-failure toast.
        server.stop(0)
        open(NewsListActivity::class.java)
        until { toast() == "网络连接失败" }
    }
}
