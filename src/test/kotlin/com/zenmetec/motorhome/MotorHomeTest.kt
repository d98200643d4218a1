/*
 * Tests for the trip tab, the nearby motorhome list, the place picker and location screens,
 * business details, renting orders, switch control, return, fees and checkout, plus money and
 * duration formats. Each test logs in by account digit, sets orders up directly on the server when
 * needed, and hosts fragments or launches activities with Serializable extras. started drains
 * every recorded start and keeps the last one. dialog waits for the latest dialog to show, so
 * assertions run after asynchronous replies.
 */
package com.zenmetec.motorhome

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.map.geolocation.Geocoding
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentPoi
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.zenmetec.motorhome.common.dto.PoiDto
import com.zenmetec.motorhome.common.event.LocateEvent
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.myenum.LoadPdfEnum
import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.myenum.PayTypeEnum
import com.zenmetec.motorhome.common.order.qo.BaseOrderQo
import com.zenmetec.motorhome.common.order.qo.MotorHomeOrderQo
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.common.util.DataUtil
import com.zenmetec.motorhome.common.util.DateUtil
import com.zenmetec.motorhome.common.view.AddLocationActivity
import com.zenmetec.motorhome.common.view.LocationActivity
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.view.MemberRechargeActivity
import com.zenmetec.motorhome.motorhome.api.MotorHomeApi
import com.zenmetec.motorhome.motorhome.dto.OrderDetailDto
import com.zenmetec.motorhome.motorhome.view.*
import okhttp3.OkHttpClient
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rxhttp.wrapper.param.RxHttp
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/** Trips, nearby motorhomes, places, renting, return, switches and payment (jobs 9-17) and their rules. */
class MotorHomeTest : AppTest() {
    /**
     * n is appended as the last digit of the account number, so only single digits form a valid
     * account.
     */
    private fun login(n: Int) {
        MineApi.login("1380000000$n", "123456").blockingFirst()
        InfoManager.saveLoginState(true)
    }

    /**
     * Creates a renting order for motorhome m as the logged-in user and returns the new order's
     * id.
     */
    private fun rent(m: String) = RxHttp.postJson("/community/web/motorhomes/$m/orders").asResponse(OrderDetailDto::class.java).blockingFirst().id

    /**
     * The host activity is thrown away; commitNow makes the fragment's view available on return.
     */
    private fun <F : Fragment> host(f: F) = f.also {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun <A : Activity> open(c: Class<A>, vararg e: Pair<String, Serializable>) =
        Robolectric.buildActivity(c, Intent().apply { e.forEach { putExtra(it.first, it.second) } }).setup().get()

    /**
     * Unspecified measure specs, then a 1080x1920 layout, so holders exist for the first rows.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Waits for any start, then takes starts until none are left; generateSequence stops at the
     * first null, so earlier starts are discarded and the last one is returned.
     */
    private fun started(): Intent {
        val app = shadowOf(getApplication())
        until { app.peekNextStartedActivity() != null }
        return generateSequence { app.nextStartedActivity }.last()
    }

    private fun View.t(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.t(id: Int) = window.decorView.t(id)
    private fun View.tap(id: Int) = findViewById<View>(id)!!.performClick()
    private fun Activity.tap(id: Int) = window.decorView.tap(id)

    private fun dialog(): String {
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().window!!.decorView.t(R.id.base_dialog_content)
    }

    private fun sure() = ShadowDialog.getLatestDialog().window!!.decorView.tap(R.id.base_dialog_sure)

    /**
     * The event carries one POI at the same coordinates as the fix.
     */
    private fun located(lat: Double, lng: Double, poi: String) = LiveEventBus.get(LocateEvent::class.java)
        .post(LocateEvent(TencentLocation(lat, lng, "浙江省", "杭州市", listOf(TencentPoi(poi, "", 5.0, lat, lng)))))

    @Test
    fun tripTabShowsRentingOrderOrNearbyList() {
        // Account 2 has a renting order, so the tab shows its detail; account 7 has none and gets
        // the nearby list.
        for ((n, c) in listOf(2 to OrderDetailFragment::class.java, 7 to MotorHomeListFragment::class.java)) {
            login(n)
            val tab = host(CcCallManager.getMotorHomeTab())
            until { tab.childFragmentManager.findFragmentById(R.id.fl_fragment)?.javaClass == c }
        }
    }

    @Test
    fun nearbyListLocatesSearchesReloadsAndOpens() {
        val f = host(MotorHomeListFragment())
        val v = f.requireView()
        fun first() = f.mList.firstOrNull()?.operatorName
        located(30.27, 120.065, "西溪")
        until { first() == "西溪湿地房车驿站" && f.mList.size == 5 }
        assertEquals("西溪", v.t(R.id.tv_locate))
        // Rows must come back sorted by distance, nearest first.
        assertEquals(f.mList.map { it.distance }.sorted(), f.mList.map { it.distance })
        // A place chosen through EKEY_ADD_LOCATION reloads the list around that place.
        LiveEventBus.get("EKEY_ADD_LOCATION", PoiDto::class.java).post(PoiDto(name = "千岛湖", latitude = 29.605, longitude = 119.042))
        until { first() == "千岛湖房车度假酒店" }
        // Search text filters the list to one operator.
        v.findViewById<EditText>(R.id.et_search)!!.setText("宁波")
        until { f.mList.size == 1 && first() == "宁波东钱湖房车营地" }
        val rv = v.findViewById<RecyclerView>(R.id.recycler_view)!!
        row(rv, 0).performClick()
        val i = started()
        assertEquals(BusinessDetailActivity::class.java.name to "m5", i.component!!.className to i.getStringExtra("id"))
        row(rv, 0).tap(R.id.tv_navigate)
        // The navigate button starts navigation with the row's latitude.
        assertEquals(29.78, started().getDoubleExtra("latitude", 0.0), 0.0)
        val sent = AtomicInteger() // this list's requests: its search text is in the body
        // Replaces RxHttp's client with one that counts requests whose body contains the search
        // text; each body is written into an okio Buffer to read it, and requests without a body
        // add nothing.
        RxHttp.init(OkHttpClient.Builder().addInterceptor { c ->
            if (Buffer().also { c.request().body?.writeTo(it) }.readUtf8().contains("宁波")) sent.incrementAndGet()
            c.proceed(c.request()) }.build(), false)
        // Detaching and attaching rebuilds the fragment's view while the fragment keeps its state.
        f.parentFragmentManager.beginTransaction().detach(f).commitNow()
        f.parentFragmentManager.beginTransaction().attach(f).commitNow()
        LiveEventBus.get("EKEY_ADD_LOCATION", PoiDto::class.java).post(PoiDto(name = "千岛湖", latitude = 29.605, longitude = 119.042))
        until { f.requireView().t(R.id.tv_locate) == "千岛湖" && sent.get() >= 3 }
        // The pause gives any late extra request time to arrive before the exact count is checked.
        Thread.sleep(200)
        assertEquals(3, sent.get()) // the new view's page 1 and restored search text, then the address once
    }

    @Test
    fun addLocationListsPoisSearchesTapsAndPostsChoice() {
        fun addr(n: String, lat: Double, lng: Double) = Address(Locale.CHINA).apply { featureName = n; latitude = lat; longitude = lng }
        // Shadows the geocoder from Geocoding.geocoder so setFromLocation controls the addresses
        // it returns.
        val geo = shadowOf(Geocoding.geocoder(getApplication()))
        geo.setFromLocation(listOf(addr("西湖", 30.259, 120.13)))
        val a = open(AddLocationActivity::class.java)
        val map = a.findViewById<MapView>(R.id.map_view)!!
        fun at() = map.map.cameraPosition.target.latitude
        located(30.13, 120.08, "之江")
        // The camera follows the LocateEvent, then moves to the geocoded search result.
        until { at() == 30.13 }
        a.findViewById<EditText>(R.id.et_search)!!.setText("西湖")
        until { at() == 30.259 }
        // A tap at the map's centre triggers a new lookup; the camera must move to the new address
        // and leave exactly one marker.
        geo.setFromLocation(listOf(addr("断桥", 30.26, 120.135)))
        for (e in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) map.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, map.width / 2f, map.height / 2f, 0))
        until { at() == 30.26 }
        assertEquals(1, map.map.markers.size)
        var got: PoiDto? = null
        LiveEventBus.get("EKEY_ADD_LOCATION", PoiDto::class.java).observeForever { got = it }
        // The header's right button posts the chosen place and finishes the screen.
        a.tap(R.id.base_header_right)
        assertEquals("断桥", got!!.name)
        assertTrue(a.isFinishing)
    }

    @Test
    fun locationMarksPlaceAndNavigates() {
        val a = open(LocationActivity::class.java, "latitude" to 30.1, "longitude" to 120.2, "location" to "营地")
        assertEquals(LatLng(30.1, 120.2), a.findViewById<MapView>(R.id.map_view)!!.map.markers.single().position)
        assertEquals("营地", a.t(R.id.tv_location))
        a.tap(R.id.tv_navigate)
        // Navigation starts a geo URI at the given coordinates.
        assertTrue(started().dataString!!.startsWith("geo:30.1,120.2"))
    }

    @Test
    fun businessDetailOrdersUpgradesOrNavigates() {
        login(2)
        // As account 2, m1 shows its prices and ordering opens the rent-car agreement viewer.
        var a = open(BusinessDetailActivity::class.java, "id" to "m1")
        until { a.t(R.id.tv_base) == "50.00元" }
        assertEquals("15.00元/小时", a.t(R.id.tv_unit_price))
        a.tap(R.id.tv_order)
        assertEquals(LoadPdfEnum.RENT_CAR, started().getSerializableExtra("IKEY_LOAD_PDF_ENUM"))
        // As account 1, ordering the same motorhome goes to the member recharge screen.
        login(1)
        a = open(BusinessDetailActivity::class.java, "id" to "m1")
        until { a.t(R.id.tv_base).isNotEmpty() }
        a.tap(R.id.tv_order)
        assertEquals(MemberRechargeActivity::class.java.name, started().component!!.className)
        // m4 offers navigation instead of ordering, and its phone icon starts a dial intent.
        a = open(BusinessDetailActivity::class.java, "id" to "m4")
        until { a.t(R.id.tv_order) == "导航" }
        a.tap(R.id.iv_phone)
        assertEquals("tel:0571-64880003", started().dataString)
        a.tap(R.id.tv_order)
        assertEquals(29.605, started().getDoubleExtra("latitude", 0.0), 0.0)
    }

    @Test
    fun rentingOrderScanMatchesDeviceThenReturnStopsOnSwitchOn() {
        login(2)
        val v = host(OrderDetailFragment()).requireView()
        until { v.t(R.id.tv_number) == "ZJ-A001" }
        val scan = LiveEventBus.get("EKEY_SCAN_CODE_PICK_CAR", String::class.java)
        // The asserts that follow need no until, so bus delivery here is synchronous. A wrong
        // device keeps the scan-to-pick label and toasts a mismatch, while the rented device
        // switches the button to control.
        scan.post("DEV-1002")
        assertEquals("车辆信息不匹配，请找到正确车辆进行取车。", ShadowToast.getTextOfLatestToast())
        assertEquals("扫码取车", v.t(R.id.tv_pick_control))
        scan.post("DEV-1001")
        assertEquals("控制", v.t(R.id.tv_pick_control))
        v.tap(R.id.ll_pick)
        assertEquals("m1", started().getStringExtra("mMotorHomeId"))
        v.tap(R.id.tv_return)
        // Return is refused while one of m1's switches is on.
        assertEquals("当前房车有控制开关未关闭，请关闭后再还车。", dialog())
    }

    @Test
    fun returnRefusedOutOfRangeAndGoesToFeeWhenAllOff() {
        // Account 7 rents m2 and account 5 rents m3, then each taps return.
        for (m in listOf("m2", "m3")) {
            login(if (m == "m2") 7 else 5)
            rent(m)
            val v = host(OrderDetailFragment()).requireView()
            until { v.t(R.id.tv_number).isNotEmpty() }
            v.tap(R.id.tv_return)
        }
        // m2 must go to the fee screen; m3's return is refused with the out-of-range dialog.
        assertEquals(OrderFeeActivity::class.java.name, started().component!!.className)
        assertEquals("当前位置超出还车点范围，请停放到指定位置还车哦。", dialog())
        // Confirming the dialog must start navigation to the return point.
        sure()
        assertEquals(30.1321, started().getDoubleExtra("latitude", 0.0), 0.0)
    }

    @Test
    fun switchChangesOnServerAndRefusesRepeatWithinInterval() {
        login(2)
        val a = open(RentControlActivity::class.java, "mMotorHomeId" to "m1")
        val rv = a.findViewById<RecyclerView>(R.id.rv_control)!!
        // Reads the server's state of the third switch, reported as the string "True" when on.
        fun light() = MotorHomeApi.getControlList("m1").blockingFirst()[2].isOn
        until { rv.adapter!!.itemCount == 4 }
        assertEquals("照明灯", row(rv, 2).findViewById<TextView>(R.id.tv_switch_name)!!.text.toString())
        row(rv, 2).performClick()
        until { row(rv, 2).findViewById<CompoundButton>(R.id.sw_control)!!.isChecked }
        assertEquals("True", light())
        // A second tap within the interval must only toast a refusal and leave the server state
        // unchanged.
        row(rv, 2).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("操作太频繁"))
        assertEquals("True", light())
    }

    @Test
    fun orderFeePaysByBalanceOrSendsRestToThirdParty() {
        login(2)
        // The balance covers order o1, so paying shows the balance dialog and confirming finishes
        // the screen.
        var a = open(OrderFeeActivity::class.java, "mOrderId" to "o1")
        a.tap(R.id.tv_pay)
        assertEquals("您的余额充足，将使用余额支付", dialog())
        sure()
        until { a.isFinishing }
        // For these orders the balance falls short. Confirming passes on an order whose totalPrice
        // is the amount still due: 6500 for m2 and 5000 for m3.
        for ((n, m, due) in listOf(Triple(7, "m2", 6500), Triple(5, "m3", 5000))) {
            login(n)
            a = open(OrderFeeActivity::class.java, "mOrderId" to rent(m))
            a.tap(R.id.tv_pay)
            dialog()
            sure()
            assertEquals(due, (started().getSerializableExtra("mBaseOrderQo") as BaseOrderQo).totalPrice)
        }
    }

    @Test
    fun checkoutChargesTotalLessBalanceThroughWeChat() {
        login(5)
        val qo = BaseOrderQo().apply { orderType = OrderTypeEnum.RENT_CAR; data = MotorHomeOrderQo().apply { orderId = rent("m3") } }
        val a = open(PayActivity::class.java, "mBaseOrderQo" to qo)
        // WeChat is the only pay type offered.
        assertEquals(listOf(PayTypeEnum.WEI_CHAT), a.getMList())
        until { a.t(R.id.tv_money) == "合计：¥50.00" }
        row(a.findViewById(R.id.recycler_view)!!, 0).performClick()
        a.tap(R.id.tv_pay)
        // With no payment app reachable the attempt fails with a toast, and the order stays
        // renting on the server.
        until { ShadowToast.getTextOfLatestToast() == "无法打开微信支付" }
        assertTrue(MotorHomeApi.getRentingOrderDetail().blockingFirst().isNotEmpty())
    }

    @Test
    fun moneyAndDurationFormats() {
        // formatDouble gives two decimals and rounds 0.049 up to 0.05; formatFirst0 pads to two
        // digits; getDaysHours keeps 47 in hours but shows 48 as 2 days 0 hours and 50 as 2 days 2
        // hours.
        assertEquals(listOf("12.50", "0.05", "05", "12", "47小时", "2天0小时", "2天2小时"),
            listOf(DataUtil.formatDouble(12.5), DataUtil.formatDouble(0.049), DataUtil.formatFirst0(5), DataUtil.formatFirst0(12),
                DateUtil.getDaysHours(47), DateUtil.getDaysHours(48), DateUtil.getDaysHours(50)))
    }
}
