/*
 * Robolectric tests of GGPlayerActivity: its start position, the result it finishes with and the
 * headers it sends. A URL on a port that was just freed gives a player that cannot load, so the
 * back and error paths can be checked without a server. headersReachTheServer runs a
 * one-connection socket on its own thread and records the request's header lines.
 */
package top.minelix.lampa.player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.media3.ui.PlayerView
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import top.minelix.lampa.R

@RunWith(RobolectricTestRunner::class)
class GGPlayerActivityTest {

    /**
     * Port 0 gets a free port, and use closes it at once, so connections there are refused.
     */
    private val closedPortUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/video.mp4"

    private fun open(intent: Intent): GGPlayerActivity =
        Robolectric.buildActivity(GGPlayerActivity::class.java, intent).setup().get()

    // The player's loads finish on its own threads, and its messages run as the clock moves
    private fun idleUntil(done: () -> Boolean) {
        // At most 300 rounds of 100 ms of clock and 10 ms of real sleep. It returns without
        // failing, leaving the check to the caller's asserts.
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun assertResult(activity: Activity, position: Int, duration: Int) {
        val shadow = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals(position, shadow.resultIntent.getIntExtra("position", -1))
        assertEquals(duration, shadow.resultIntent.getIntExtra("duration", -1))
    }

    @Test
    fun opensPlayerViewWithPlayerAtIntStartPosition() {
        val activity = open(Intent(Intent.ACTION_VIEW, Uri.parse(closedPortUrl)).putExtra("position", 7000))
        val player = activity.findViewById<PlayerView>(R.id.gg_player_view)!!.player!!
        // An Int position extra is still read as the start position in milliseconds.
        assertEquals(7000L, player.currentPosition)
    }

    @Test
    fun noUrlReturnsZeroAtOnce() {
        assertResult(open(Intent()), 0, 0)
    }

    @Test
    fun playerErrorOnClosedPortFinishesWithDurationZero() {
        // The URL comes as a url extra here, not as the intent's data.
        val activity = open(Intent().putExtra("url", closedPortUrl))
        idleUntil { activity.isFinishing }
        assertResult(activity, 0, 0)
    }

    @Test
    fun backReturnsLongStartPositionAndUnknownDurationAsZero() {
        val activity = open(Intent(Intent.ACTION_VIEW, Uri.parse(closedPortUrl)).putExtra("position", 5000L))
        activity.onBackPressed()
        assertResult(activity, 5000, 0)
    }

    @Test
    fun headersReachTheServer() {
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val request = CompletableFuture<List<String>>()
        thread {
            server.accept().use { socket ->
                request.complete(socket.getInputStream().bufferedReader().lineSequence().takeWhile { it.isNotEmpty() }.toList())
            }
        }
        open(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:${server.localPort}/video.mp4"))
            .putExtra("headers", arrayOf("User-Agent", "TestAgent/2", "X-Token", "secret", "Dangling")))
        idleUntil { request.isDone }
        server.close()
        val lines = request.getNow(emptyList())
        assertTrue(lines.toString(), "User-Agent: TestAgent/2" in lines)
        assertTrue(lines.toString(), "X-Token: secret" in lines)
        assertTrue(lines.none { it.startsWith("Dangling") })
    }
}
