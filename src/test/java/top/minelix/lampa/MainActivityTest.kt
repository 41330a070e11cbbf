package top.minelix.lampa

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.webkit.WebView
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import top.minelix.lampa.player.GGPlayerActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // The page's play request, as the start example sends it
    private val request = JSONObject(File("stubs/page-request.json").readText())
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh activity and its
     * own request to edit.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // A JustPlayer-family app that plays http video
    private fun installPlayer() {
        val component = ComponentName("com.justplus.player", "com.justplus.player.PlayerActivity")
        // The package is one that JustPlusPlayer.matches accepts, and the filter matches the
        // request's http URL, so queryIntentActivities finds it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(component)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            component,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http"); addDataType("video/*") }
        )
    }

    private fun play(): Intent {
        activity.openPlayer(request.toString())
        return shadowOf(activity).nextStartedActivity
    }

    private fun items(playlist: Bundle) = playlist.getParcelableArray("items")!!.map { it as Bundle }

    private fun pageReport(): JSONObject {
        // The WebView is the content view's only child, as setContentView put it there.
        val page = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        val script = shadowOf(page).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("window.onPlayerReport && onPlayerReport("))
        return JSONObject(script.substringAfter("onPlayerReport(").removeSuffix(")"))
    }

    @Test
    fun builtInPlayerOpensAndItsResultReachesThePage() {
        val started = play()
        assertEquals(GGPlayerActivity::class.java.name, started.component!!.className)
        assertEquals("http://localhost:8080/show/s1e2.mp4", started.dataString)
        // 754500 ms is the start item's resume time; the external player later sees it as 754
        // seconds.
        assertEquals(754_500L, started.getLongExtra("position", 0))
        assertArrayEquals(arrayOf("User-Agent", "LampaPage/1.0", "Referer", "http://lampa.mx/"),
            started.getStringArrayExtra("headers"))

        // onActivityResult adds the key and uri it kept to the position and duration given here.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
            Intent().putExtra("position", 800_000).putExtra("duration", 1_500_000))
        val report = pageReport()
        assertEquals("activity_full_42", report.getString("key"))
        assertEquals("http://localhost:8080/show/s1e2.mp4", report.getString("uri"))
        assertEquals(800_000, report.getInt("position"))
        assertEquals(1_500_000, report.getInt("duration"))
    }

    @Test
    fun externalPlayerGetsThePlaylistWithCardArt() {
        installPlayer()
        val started = play()
        assertEquals("com.justplus.player", started.`package`)
        val playlist = started.getBundleExtra("playlist")!!
        assertEquals("The Show", playlist.getString("title"))
        assertEquals("https://image.tmdb.org/t/p/w500/logo-en-wide.png", playlist.getString("logo"))
        assertEquals("https://image.tmdb.org/t/p/w1280/back-plain.jpg", playlist.getString("background"))
        assertEquals(1, playlist.getInt("start_index"))
        assertFalse(playlist.getBoolean("ask_resume"))
        assertEquals(120, playlist.getInt("report_interval_sec"))

        val items = items(playlist)
        // -1 is getInt's default, marking an item sent without position_sec.
        assertEquals(listOf(-1, 754, 120), items.map { it.getInt("position_sec", -1) })
        assertEquals("1399", items[1].getString("tmdb_id"))
        assertEquals("Episode 1", items[0].getString("episode_title"))
        val qualities = items[1].getParcelableArray("qualities")!!.map { it as Bundle }
        assertEquals(listOf("4K", "1080p", "480p"), qualities.map { it.getString("label") })
        // A space in the source URL arrives encoded as %20.
        assertEquals("http://localhost:8080/show/s1e2%201080.mp4", qualities[1].getString("uri"))
        val subtitles = items[1].getParcelableArray("subtitles")!!.map { it as Bundle }
        assertEquals(listOf("Sub", "Українська"), subtitles.map { it.getString("label") })
        assertEquals("http://localhost:8080/show/s1e2%20%D1%80%D1%83.srt", subtitles[1].getString("uri"))
    }

    @Test
    fun timecodesAndAppLanguageShapeThePlaylist() {
        installPlayer()
        // commit writes at once, so the language is in place before play reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("lang", "uk").commit()
        request.put("timecode", "again")
        val again = play().getBundleExtra("playlist")!!
        // "again" gives the start item position 0 and leaves the others without one.
        assertEquals(listOf(-1, 0, -1), items(again).map { it.getInt("position_sec", -1) })
        assertFalse(again.getBoolean("ask_resume"))
        // With app language uk the uk logo is picked instead of the en one.
        assertEquals("https://image.tmdb.org/t/p/w500/logo-uk.png", again.getString("logo"))

        request.put("timecode", "ask")
        val ask = play().getBundleExtra("playlist")!!
        assertTrue(ask.getBoolean("ask_resume"))
        assertEquals(754, items(ask)[1].getInt("position_sec"))
    }

    @Test
    fun largePlaylistIsCutAndTheReportSpansItAll() {
        installPlayer()
        val longTitle = "x".repeat(8_000)
        // Forty items with 8,000-character titles make a playlist that gets cut. The test asserts
        // only that fewer than 40 remain, with e30 at the start index and e39 last.
        request.put("playlist", JSONArray(List(40) {
            JSONObject().put("url", "http://localhost:8080/e$it.mp4").put("title", longTitle + it)
        }))
        request.put("url", "http://localhost:8080/e30.mp4")
        val playlist = play().getBundleExtra("playlist")!!
        val items = items(playlist)
        val start = playlist.getInt("start_index")
        assertTrue(items.size < 40)
        assertEquals("http://localhost:8080/e30.mp4", items[start].getString("uri"))
        assertEquals("http://localhost:8080/e39.mp4", items.last().getString("uri"))
        // Full-list index of the cut list's first item: with start 10, the cut list would begin at
        // e20.
        val offset = 30 - start

        // Sent as the player would answer: positions 1..n for the cut items and a history entry
        // giving cut item 0 a duration of 1400.
        playlist.getParcelable<PendingIntent>("result_callback")!!.send(activity, 0, Intent()
            .putExtra("positions_sec", IntArray(items.size) { it + 1 })
            .putExtra("index", start)
            .putExtra("duration_sec", 1500)
            .putExtra("history", arrayOf(Bundle().apply { putInt("index", 0); putInt("duration_sec", 1400) })))
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle()
        val report = pageReport()
        assertEquals("activity_full_42", report.getString("key"))
        // The card is reported as the same 1399 the items carry as tmdb_id.
        assertEquals("1399", report.getString("card"))
        // The report maps indexes back to the full list of 40. Cut item 0 is full item offset, so
        // its position 1 and duration 1400 land there. Items before the cut report -1, and the
        // current item 30 gets 1500.
        assertEquals(30, report.getInt("index"))
        val positions = report.getJSONArray("positions")
        val durations = report.getJSONArray("durations")
        assertEquals(40, positions.length())
        assertEquals(-1, positions.getInt(offset - 1))
        assertEquals(1, positions.getInt(offset))
        assertEquals(1400, durations.getInt(offset))
        assertEquals(1500, durations.getInt(30))
        assertEquals(-1, durations.getInt(39))
    }

    @Test
    fun cardThatIsNotJsonStillOpensThePlayerWithoutArt() {
        installPlayer()
        request.put("card", "{not json")
        val playlist = play().getBundleExtra("playlist")!!
        // Without a readable card the title comes from the start item instead of the card.
        assertEquals("Episode 2", playlist.getString("title"))
        assertFalse(playlist.containsKey("logo"))
        assertFalse(playlist.containsKey("background"))
        assertEquals(3, items(playlist).size)
    }
}
