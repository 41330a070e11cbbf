/*
 * Drives one play request through MainActivity and prints each hop: the intent and extras the app
 * starts, the player's answer, and the script the page receives. When the player property is set,
 * a matching activity is registered before openPlayer so the app's query finds it, and the answer
 * goes through result_callback. Otherwise it comes back as the built-in player's activity result.
 */
package top.minelix.lampa

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import top.minelix.lampa.player.GGPlayerActivity

// The start example (not part of the test run): starts MainActivity and plays the hosts' parts.
// The Lampa page's play request is stubs/page-request.json. With -Dplayer=<package> a stand-in
// JustPlayer-family app of that package takes ACTION_VIEW video/* and answers through result_callback;
// without it the app's built-in player opens, and back is pressed.
@RunWith(RobolectricTestRunner::class)
class StartExample {

    /**
     * Renders Bundles with sorted keys and arrays as dash items, adding two spaces per level;
     * IntArray uses contentToString because its toString shows no contents.
     */
    private fun dump(value: Any?, indent: String = "  "): String = when (value) {
        is Bundle -> value.keySet().sorted().joinToString("") { "\n$indent$it = ${dump(value.get(it), "$indent  ")}" }
        is Array<*> -> value.joinToString("") { "\n$indent- ${dump(it, "$indent  ")}" }
        is IntArray -> value.contentToString()
        else -> value.toString()
    }

    @Test
    fun run() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val player = System.getProperty("player")
        if (player != null) {
            val component = ComponentName(player, "$player.PlayerActivity")
            shadowOf(main.packageManager).addActivityIfNotPresent(component)
            shadowOf(main.packageManager).addIntentFilterForActivity(
                component,
                IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http"); addDataType("video/*") }
            )
        }

        main.openPlayer(File("stubs/page-request.json").readText())
        val started = shadowOf(main).nextStartedActivity
        println("The app started: $started${dump(started.extras)}")

        if (player == null) {
            // Built from the started intent, so it gets the same URL, position and headers.
            val builtIn = Robolectric.buildActivity(GGPlayerActivity::class.java, started).setup().get()
            builtIn.onBackPressed()
            // The result is handed to MainActivity by hand through receiveResult.
            shadowOf(main).receiveResult(started, shadowOf(builtIn).resultCode, shadowOf(builtIn).resultIntent)
        } else {
            val playlist = started.getBundleExtra("playlist")!!
            val count = playlist.getParcelableArray("items")!!.size
            val report = Intent()
                .putExtra("positions_sec", IntArray(count) { 600 * it })
                .putExtra("index", playlist.getInt("start_index"))
                .putExtra("duration_sec", 2700)
                .putExtra("end_by", "user")
            println("The player reports:${dump(report.extras)}")
            playlist.getParcelable<PendingIntent>("result_callback")!!.send(main, 0, report)
            // Idling the main looper lets the broadcast reach the receiver before the script is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
        }
        val page = main.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        println("The page receives: ${shadowOf(page).lastEvaluatedJavascript}")
    }
}
