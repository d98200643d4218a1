// Stand-in for the platform's backend server (which also commands the motorhomes' relays): a small
// HTTP server on 127.0.0.1 that answers the app's paths in its {code,msg,data} envelope from
// backend-data.json, loaded once per start, and keeps every change in memory.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class Role(var name: String = "", var description: String = "")
class User(var id: String = "", var name: String = "", var nickName: String = "", var gender: String? = null,
           var avatarUrl: String? = null, var mobile: String = "", var password: String = "", var roles: MutableList<Role> = mutableListOf())
class Customer(var id: String = "", var userId: String = "", var balance: Int = 0, var depositState: Int = 0)
class Certificate(var userId: String = "", var state: String = "", var failReason: String = "", var companyName: String = "", var licenseNo: String = "")
class Relay(var equipment: String = "", var switchName: String = "", var isOn: String = "False", var limitInterval: Long = 0)
class Motorhome(var id: String = "", var serialNum: String = "", var deviceId: String = "", var operatorId: String = "",
                var operator: String = "", var operatorName: String = "", var operatorContact: String = "",
                var latitude: Double = 0.0, var longitude: Double = 0.0, var addressDetail: String = "",
                var returnLatitude: Double = 0.0, var returnLongitude: Double = 0.0, var returnAddressDetail: String = "",
                var baseFee: Int = 0, var unitPrice: Int = 0, var deposit: Int = 0, var relays: MutableList<Relay> = mutableListOf())
class Order(var id: String = "", var orderNo: String = "", var userId: String = "", var motorhomeId: String = "", var state: Int = 1,
            var hoursAgo: Double = 0.0, var createAt: Long = 0, var endAt: Long = 0, var hours: Int = 0,
            var baseFee: Int = 0, var unitPrice: Int = 0, var deposit: Int = 0, var totalAmount: Int = 0, var paidBalance: Int = 0,
            var refundApplyReason: String = "", var refuseReason: String = "",
            var currentLatitude: Double = 0.0, var currentLongitude: Double = 0.0, var currentAddressDetail: String = "")
class News(var id: String = "", var title: String = "", var previewImage: String = "", var content: String = "", var createAt: Long = 0, var updateAt: Long = 0)
class Scenic(var id: String = "", var title: String = "", var tag: String = "", var backgroundImage: String = "", var content: String = "",
             var latitude: Double = 0.0, var longitude: Double = 0.0, var createAt: Long = 0, var updateAt: Long = 0)
class Update(var versionName: String = "", var versionCode: Int = 0, var enforceUpdate: Boolean = false, var updateUrl: String = "", var updateContent: String = "")
class Wechat(var appId: String = "", var partnerId: String = "", var apiKey: String = "")
class CleanSession(var motorhomeId: String = "", var createAt: Long = 0, var endAt: Long = 0)
class Data(var users: MutableList<User> = mutableListOf(), var customers: MutableList<Customer> = mutableListOf(),
           var certificates: MutableList<Certificate> = mutableListOf(), var motorhomes: MutableList<Motorhome> = mutableListOf(),
           var orders: MutableList<Order> = mutableListOf(), var news: MutableList<News> = mutableListOf(),
           var scenicSpots: MutableList<Scenic> = mutableListOf(), var servicePhones: MutableList<String> = mutableListOf(),
           var update: Update = Update(), var wechat: Wechat = Wechat(), var platformRate: Double = 0.0,
           var returnRangeMetres: Double = 500.0, var cleanMinutes: Int = 30)

class Fail(val code: Int, msg: String) : Exception(msg)

class Req(val ex: HttpExchange, val groups: List<String>, val body: JsonObject, private val query: Map<String, String>) {
    fun q(name: String) = query[name] ?: ""
    fun s(name: String): String = body.get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""
    fun d(name: String) = s(name).toDoubleOrNull() ?: q(name).toDoubleOrNull() ?: 0.0
    fun page() = (body.get("page")?.asInt ?: q("page").toIntOrNull() ?: 1).coerceAtLeast(1)
    fun size() = (body.get("size")?.asInt ?: q("size").toIntOrNull() ?: 10).let { if (it > 0) it else 10 }
}

class Route(val method: String, val regex: Regex, val fn: (Req) -> Any?)

class Backend(private val d: Data) {
    private val gson = Gson()
    private val tokens = HashMap<String, String>()
    private val sessions = ArrayList<CleanSession>()
    private val routes = ArrayList<Route>()
    private val now: Long get() = System.currentTimeMillis()

    init {
        val start = now
        for (o in d.orders) {
            val m = motorhome(o.motorhomeId)
            if (o.createAt == 0L) o.createAt = start - (o.hoursAgo * 3_600_000).toLong()
            if (o.orderNo.isEmpty()) o.orderNo = orderNo(o.createAt)
            if (o.baseFee == 0) o.baseFee = m.baseFee
            if (o.unitPrice == 0) o.unitPrice = m.unitPrice
            if (o.deposit == 0) o.deposit = m.deposit
            if (o.currentAddressDetail.isEmpty()) { o.currentLatitude = m.latitude; o.currentLongitude = m.longitude; o.currentAddressDetail = m.addressDetail }
            if (o.state != 1 && o.endAt == 0L) o.endAt = o.createAt + o.hours * 3_600_000L
            if (o.state != 1 && o.totalAmount == 0) o.totalAmount = o.baseFee + o.hours * o.unitPrice
        }
        paths()
    }

    fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (ex.requestMethod == "GET" && Regex(".*\\.(apk|pdf|txt)").matches(path)) {
            return send(ex, "application/octet-stream", "Stand-in file ${path.substringAfterLast('/')}\n")
        }
        val reply = JsonObject()
        try {
            val (route, match) = routes.firstNotNullOfOrNull { r -> r.regex.matchEntire(path)?.takeIf { r.method == ex.requestMethod }?.let { r to it } }
                ?: throw Fail(404, "接口不存在: $path")
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val data = route.fn(Req(ex, match.groupValues.drop(1), body, query(ex.requestURI.rawQuery)))
            reply.addProperty("code", 200); reply.addProperty("msg", "ok"); reply.add("data", gson.toJsonTree(data))
        } catch (e: Fail) {
            reply.addProperty("code", e.code); reply.addProperty("msg", e.message)
        } catch (e: Exception) {
            reply.addProperty("code", 500); reply.addProperty("msg", "服务器错误: $e")
        }
        send(ex, "application/json; charset=utf-8", reply.toString())
    }

    private fun send(ex: HttpExchange, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun on(method: String, pattern: String, fn: (Req) -> Any?) {
        routes += Route(method, Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)")), fn)
    }

    // ---------- lookups and rules ----------

    private fun Req.user(): User = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        ?.let { tokens[it] }?.let { id -> d.users.find { it.id == id } } ?: throw Fail(401, "请先登录")

    private fun User.has(role: String) = roles.any { it.name == role }
    private fun <T> List<T>.one(test: (T) -> Boolean): T = find(test) ?: throw Fail(404, "数据不存在")
    private fun motorhome(id: String) = d.motorhomes.one { it.id == id }
    private fun customer(u: User) = d.customers.one { it.userId == u.id }
    private fun renting(m: Motorhome) = d.orders.any { it.motorhomeId == m.id && it.state == 1 }
    private fun activeSession(m: Motorhome) = sessions.find { it.motorhomeId == m.id && it.endAt > now }

    private fun canControl(u: User, m: Motorhome) {
        val ok = m.operatorId == u.id || d.orders.any { it.state == 1 && it.userId == u.id && it.motorhomeId == m.id } ||
            (u.has("ROLE_CLEANER") && activeSession(m) != null)
        if (!ok) throw Fail(403, "无权操作该房车")
    }

    private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val a = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
        return 2 * 6_371_000.0 * asin(sqrt(a))
    }

    private fun <T> page(all: List<T>, r: Req) = mapOf("list" to all.drop((r.page() - 1) * r.size()).take(r.size()), "total" to all.size)

    private fun absolute(url: String, r: Req) = if (url.startsWith("/")) "http://${r.ex.requestHeaders.getFirst("Host")}$url" else url

    private fun orderNo(at: Long) = SimpleDateFormat("yyyyMMddHHmmss").format(Date(at)) + (1000..9999).random()
    private fun hours(o: Order) = if (o.state == 1) ceil((now - o.createAt) / 3_600_000.0).toInt().coerceAtLeast(1) else o.hours
    private fun total(o: Order) = if (o.state == 1) o.baseFee + hours(o) * o.unitPrice else o.totalAmount

    private fun userJson(u: User) = mapOf("id" to u.id, "name" to u.name, "nickName" to u.nickName, "gender" to u.gender,
        "avatarUrl" to u.avatarUrl, "mobile" to u.mobile, "roles" to u.roles)

    private fun motorhomeJson(m: Motorhome, distance: Double = 0.0) = mapOf("id" to m.id, "operator" to m.operator,
        "distance" to distance, "latitude" to m.latitude, "longitude" to m.longitude, "operatorName" to m.operatorName,
        "serialNum" to m.serialNum, "rentalState" to if (renting(m)) 2 else 1, "addressDetail" to m.addressDetail,
        "operatorContact" to m.operatorContact, "baseFee" to m.baseFee, "unitPrice" to m.unitPrice)

    // One shape for both OrderDetailDto and OrderDto; each reads the fields it has.
    private fun orderJson(o: Order): Map<String, Any> {
        val m = motorhome(o.motorhomeId)
        val platform = (o.baseFee * d.platformRate).roundToInt()
        return mapOf("id" to o.id, "orderNo" to o.orderNo, "state" to o.state, "orderType" to if (m.operator == "酒店") 2 else 1,
            "deposit" to o.deposit, "consumptionAmount" to hours(o) * o.unitPrice, "deviceId" to m.deviceId, "motorhomeId" to m.id,
            "totalAmount" to total(o), "hours" to hours(o),
            "distance" to metres(o.currentLatitude, o.currentLongitude, m.latitude, m.longitude),
            "currentAddressDetail" to o.currentAddressDetail, "currentLatitude" to o.currentLatitude, "currentLongitude" to o.currentLongitude,
            "returnAddressDetail" to m.returnAddressDetail, "returnLatitude" to m.returnLatitude, "returnLongitude" to m.returnLongitude,
            "operatorName" to m.operatorName, "serialNum" to m.serialNum, "operatorContact" to m.operatorContact,
            "baseFee" to o.baseFee, "unitPrice" to o.unitPrice, "createAt" to o.createAt, "endAt" to o.endAt,
            "platformAmount" to platform, "operatorAmount" to o.baseFee - platform,
            "priceRuleDto" to mapOf("memberDepositAmount" to o.deposit, "unitPrice" to o.unitPrice),
            "refundApplyReason" to o.refundApplyReason, "refuseReason" to o.refuseReason)
    }

    private fun orderList(r: Req, mine: (Order) -> Boolean): Any {
        val states = r.q("stateList").split(',').mapNotNull { it.trim().toIntOrNull() }
        return page(d.orders.filter { mine(it) && (states.isEmpty() || it.state in states) }.sortedByDescending { it.createAt }.map(::orderJson), r)
    }

    private fun wxOrder(): Map<String, String> {
        val w = d.wechat
        // The prepayid is made up from a random UUID. In WeChat Pay a prepay id is issued by its
        // unified-order API, so WeChat will not recognise this one and no real payment can be
        // finished with it.
        val p = sortedMapOf("appid" to w.appId, "partnerid" to w.partnerId, "prepayid" to "wx" + UUID.randomUUID().toString().replace("-", ""),
            "package" to "Sign=WXPay", "noncestr" to UUID.randomUUID().toString().replace("-", ""), "timestamp" to (now / 1000).toString())
        val text = p.entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=" + w.apiKey
        val sign = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }
        return mapOf("appId" to w.appId, "partnerId" to w.partnerId, "prepayId" to p["prepayid"]!!, "packageValue" to p["package"]!!,
            "nonceStr" to p["noncestr"]!!, "timeStamp" to p["timestamp"]!!, "sign" to sign)
    }

    // ---------- paths ----------

    private fun paths() {
        on("POST", "/user/user/login") { r ->
            val u = d.users.find { it.mobile == r.s("mobile") && it.password == r.s("password") } ?: throw Fail(400, "手机号或密码错误")
            val token = UUID.randomUUID().toString().replace("-", "")
            tokens[token] = u.id
            r.ex.responseHeaders.set("Authorization", token)
            userJson(u)
        }
        on("GET", "/user/user/getUserInfo") { r -> userJson(r.user()) }
        on("POST", "/user/user/delete") { r ->
            val u = r.user()
            if (d.orders.any { it.userId == u.id && it.state == 1 }) throw Fail(400, "您有租用中的订单，请先还车")
            d.users.remove(u)
            tokens.values.removeAll { it == u.id }
            true
        }
        on("GET", "/user/certificates/result") { r ->
            val u = r.user()
            d.certificates.find { it.userId == u.id }?.let {
                mapOf("state" to it.state, "failReason" to it.failReason, "companyName" to it.companyName, "licenseNo" to it.licenseNo)
            }
        }
        on("POST", "/user/certificates/actions/apply") { r ->
            val u = r.user()
            val c = d.certificates.find { it.userId == u.id } ?: Certificate(u.id).also { d.certificates += it }
            if (c.state == "审核中" || c.state == "审核通过") throw Fail(400, "已提交认证，无需重复申请")
            c.state = "审核中"; c.failReason = ""; c.companyName = r.s("companyName"); c.licenseNo = r.s("licenseNo")
            true
        }

        on("GET", "/community/web/customers/info") { r -> customer(r.user()).let { mapOf("id" to it.id, "balance" to it.balance, "depositState" to it.depositState) } }
        on("POST", "/community/web/customers/{customerId}/deposit/refund") { r ->
            val u = r.user()
            val c = d.customers.one { it.id == r.groups[0] && it.userId == u.id }
            when (c.depositState) {
                0 -> throw Fail(400, "您还未缴纳押金")
                2, 3 -> throw Fail(400, "押金退还处理中，请耐心等待")
            }
            c.depositState = 2
            true
        }
        on("GET", "/community/web/service-phones") { d.servicePhones.map { mapOf("phoneNumber" to it) } }
        on("GET", "/community/web/app/versions/latest") { r -> d.update.let { Update(it.versionName, it.versionCode, it.enforceUpdate, absolute(it.updateUrl, r), it.updateContent) } }

        on("GET", "/community/web/information/find-all") { r ->
            page(d.news.sortedByDescending { it.createAt }.map {
                mapOf("id" to it.id, "title" to it.title, "previewImage" to absolute(it.previewImage, r), "createAt" to it.createAt, "updateAt" to it.updateAt)
            }, r)
        }
        on("GET", "/community/web/information/find-one/{id}") { r -> d.news.one { it.id == r.groups[0] } }
        on("GET", "/community/web/scenic-spot/find-all") { r ->
            val lat = r.d("latitude"); val lng = r.d("longitude")
            page(d.scenicSpots.filter { it.title.contains(r.q("title"), true) }
                .map { it to metres(lat, lng, it.latitude, it.longitude) }.sortedBy { it.second }
                .map { (s, dist) -> mapOf("id" to s.id, "title" to s.title, "tag" to s.tag, "backgroundImage" to absolute(s.backgroundImage, r),
                    "distance" to dist.roundToInt(), "latitude" to s.latitude, "longitude" to s.longitude, "createAt" to s.createAt, "updateAt" to s.updateAt) }, r)
        }
        on("GET", "/community/web/scenic-spot/find-one/{id}") { r -> d.scenicSpots.one { it.id == r.groups[0] }.let {
            mapOf("id" to it.id, "title" to it.title, "backgroundImage" to absolute(it.backgroundImage, r), "content" to it.content, "createAt" to it.createAt)
        } }

        on("POST", "/community/web/motorhomes/locations/actions/query") { r ->
            val lat = r.d("latitude"); val lng = r.d("longitude")
            page(d.motorhomes.filter { it.operatorName.contains(r.s("operatorName"), true) }
                .map { it to metres(lat, lng, it.latitude, it.longitude) }.sortedBy { it.second }
                .map { (m, dist) -> motorhomeJson(m, dist) }, r)
        }
        on("GET", "/community/web/motorhomes/list/by-operator") { r ->
            val u = r.user()
            page(d.motorhomes.filter { it.operatorId == u.id }.map { motorhomeJson(it) }, r)
        }
        on("GET", "/community/web/motorhomes/{id}/detail") { r -> motorhomeJson(motorhome(r.groups[0])) }
        on("GET", "/community/web/motorhomes/relays/states/actions/query") { r ->
            val m = motorhome(r.q("motorhomeId"))
            canControl(r.user(), m)
            m.relays
        }
        on("POST", "/community/web/motorhomes/commands/actions/send") { r ->
            val m = motorhome(r.q("motorhomeId"))
            canControl(r.user(), m)
            val v = r.s("v")
            if (v != "True" && v != "False") throw Fail(400, "开关状态无效: $v")
            m.relays.one { it.switchName == r.s("k") }.isOn = v
            true
        }
        on("POST", "/community/web/motorhomes/{id}/whether/out/of/park/range") { r ->
            val m = motorhome(r.groups[0])
            metres(m.latitude, m.longitude, m.returnLatitude, m.returnLongitude) > d.returnRangeMetres
        }
        on("PUT", "/community/web/motorhomes/{id}/points") { r ->
            val u = r.user()
            val m = motorhome(r.groups[0])
            if (m.operatorId != u.id) throw Fail(403, "无权操作该房车")
            m.returnLatitude = r.d("latitude"); m.returnLongitude = r.d("longitude")
            m.returnAddressDetail = (r.s("province") + r.s("city")).ifEmpty { "%.6f,%.6f".format(m.returnLatitude, m.returnLongitude) }
            true
        }
        on("GET", "/community/web/cleaner/open-door/{deviceId}") { r ->
            val u = r.user()
            if (!u.has("ROLE_CLEANER")) throw Fail(403, "您不是保洁人员")
            val m = d.motorhomes.one { it.deviceId == r.groups[0] }
            if (renting(m)) throw Fail(400, "房车租用中，暂不能保洁")
            m.relays.filter { it.equipment == "车门锁" }.forEach { it.isOn = "True" }
            activeSession(m) ?: CleanSession(m.id, now, now + d.cleanMinutes * 60_000L).also { sessions += it }
        }

        on("POST", "/community/web/motorhomes/{motorhomeId}/orders") { r ->
            val u = r.user()
            val m = motorhome(r.groups[0])
            if (u.has("ROLE_TOURIST")) throw Fail(403, "请先升级会员")
            if (d.orders.any { it.userId == u.id && it.state == 1 }) throw Fail(400, "您有租用中的订单，请先还车")
            if (renting(m)) throw Fail(400, "该房车已被租用")
            val o = Order(UUID.randomUUID().toString().replace("-", "").take(16),
                orderNo(now), u.id, m.id, 1, createAt = now,
                baseFee = m.baseFee, unitPrice = m.unitPrice, deposit = m.deposit,
                currentLatitude = m.latitude, currentLongitude = m.longitude, currentAddressDetail = m.addressDetail)
            d.orders += o
            orderJson(o)
        }
        on("GET", "/community/web/motorhomes/orders/renting") { r -> r.user().let { u -> d.orders.find { it.userId == u.id && it.state == 1 }?.let(::orderJson) } }
        on("GET", "/community/web/motorhomes/orders/actions/list") { r -> r.user().let { u -> orderList(r) { it.userId == u.id } } }
        on("GET", "/community/web/motorhomes/orders/actions/query") { r ->
            val u = r.user()
            orderList(r) { o -> d.motorhomes.any { it.id == o.motorhomeId && it.operatorId == u.id } }
        }
        on("GET", "/community/web/motorhomes/orders/{id}") { r ->
            val u = r.user()
            orderJson(d.orders.one { it.id == r.groups[0] && (it.userId == u.id || motorhome(it.motorhomeId).operatorId == u.id) })
        }
        on("GET", "/community/web/motorhomes/orders/{id}/bill") { r ->
            val u = r.user()
            mapOf("totalAmount" to total(d.orders.one { it.id == r.groups[0] && it.userId == u.id }))
        }
        on("POST", "/community/web/motorhomes/orders/prepay") { r ->
            val u = r.user()
            val o = d.orders.one { it.id == r.s("orderId") && it.userId == u.id }
            if (o.state != 1) throw Fail(400, "订单已支付")
            val total = total(o)
            val c = customer(u)
            if (r.s("paymentWay") == "1") {
                if (c.balance < total) throw Fail(400, "余额不足")
                c.balance -= total
                o.hours = hours(o); o.totalAmount = total; o.paidBalance = total; o.endAt = now; o.state = 2
                mapOf("isOrderFinished" to true)
            } else mapOf("isOrderFinished" to false, "wxPayMpOrderResult" to wxOrder())
        }
        on("POST", "/community/web/orders/(agent|hot|recharge|deposit)/prepay") { r -> r.user(); wxOrder() }
        on("POST", "/community/web/motorhomes/orders/refunds/actions/apply") { r ->
            val u = r.user()
            val o = d.orders.one { it.id == r.s("id") && it.userId == u.id }
            if (o.state != 2) throw Fail(400, "当前订单不可申请退款")
            o.state = 3; o.refundApplyReason = r.s("applyReason")
            true
        }
        on("POST", "/community/web/motorhomes/orders/refunds/operators/actions/audit") { r ->
            val u = r.user()
            val o = d.orders.one { it.id == r.s("id") }
            if (motorhome(o.motorhomeId).operatorId != u.id) throw Fail(403, "无权审核该订单")
            if (o.state != 3) throw Fail(400, "订单不在退款申请中")
            if (r.body.get("isPass")?.asBoolean == true) {
                o.state = 4
                d.customers.find { it.userId == o.userId }?.let { it.balance += o.paidBalance }
            } else {
                o.state = 5; o.refuseReason = r.s("refuseReason")
            }
            true
        }
    }
}

object BackendServer {
    fun start(port: Int = 0, dataFile: File = File("stubs/backend/backend-data.json")): HttpServer {
        val backend = Backend(Gson().fromJson(dataFile.readText(), Data::class.java))
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { backend.handle(it) }
        server.start()
        return server
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val server = start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1)?.let(::File) ?: File("stubs/backend/backend-data.json"))
        println("Backend stand-in listening on http://127.0.0.1:${server.address.port}")
    }
}
