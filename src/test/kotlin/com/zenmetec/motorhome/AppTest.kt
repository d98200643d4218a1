/*
 * Every test class here extends this base. Before each test it grants camera, storage and location
 * permissions on the Robolectric application and starts BackendServer. It then points RxHttp at
 * that server's port, and it stops the server after the test. until lets callbacks posted from
 * network threads run on the test thread.
 */
package com.zenmetec.motorhome

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.os.Looper
import backend.BackendServer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rxhttp.wrapper.param.RxHttp

/** Runs each test against a fresh stand-in backend on this machine, as the app's server, with the permissions granted. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: HttpServer

    @Before
    fun startServer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        server = BackendServer.start()
        RxHttp.baseUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    /** Runs the main looper until [done] holds, while replies come back from the server. */
    fun until(done: () -> Boolean) {
        // The ten-second deadline is wall-clock time. The condition is checked before the first
        // idle, so one that already holds returns without running the looper. Each failed check
        // throws IllegalStateException once the deadline passes, drains queued main-looper tasks,
        // then sleeps 10 ms so background threads can deliver replies.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
