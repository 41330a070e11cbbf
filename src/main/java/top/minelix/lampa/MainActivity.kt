/*
 * Hosts the page in a WebView and plays the videos it asks for. A JSON request from the AndroidJS
 * bridge becomes a PlaybackState and goes to an installed app that JustPlusPlayer.matches accepts,
 * else to the built-in GGPlayerActivity. The built-in player's result returns through
 * onActivityResult, and the external app's reports arrive through PlayerReportReceiver by way of
 * current. Both reach the page through sendToPage.
 */
package top.minelix.lampa

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject
import top.minelix.lampa.helpers.Helpers
import top.minelix.lampa.player.GGPlayerActivity

class MainActivity : Activity() {

    companion object {
        private const val LAMPA_URL = "http://lampa.mx"
        private const val GG_PLAYER_REQUEST = 1

        // The page's activity that asked to play; reports go back under this key
        var lampaActivity = ""
        // "continue", "again" or "ask"
        var playerTimeCode = "continue"
        var keepPlayerConnection = false

        // The live activity, which hands the players' reports to the page
        var current: MainActivity? = null
    }

    private lateinit var webView: WebView
    /**
     * URL given to the built-in player, kept so its result can be reported under the uri it
     * played.
     */
    private var ggPlayerUrl = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(this, "AndroidJS")
        setContentView(webView)
        webView.loadUrl(LAMPA_URL)
        current = this
    }

    override fun onDestroy() {
        // Cleared only while it still points here, so an older instance's destroy can't drop a
        // newer one.
        if (current == this) current = null
        super.onDestroy()
    }

    // The page's play request: {"url", "title", "headers", "playlist", "card", "activity", "timecode", "keep_connection"}
    @JavascriptInterface
    fun openPlayer(json: String) = runOnUiThread {
        // The bridge calls this off the main thread, so the work runs inside runOnUiThread; text
        // that isn't a JSON object throws here.
        val request = JSONObject(json)
        // Absent keys fall back to the current values, so these carry over from one request to the
        // next.
        lampaActivity = request.optString("activity", lampaActivity)
        playerTimeCode = request.optString("timecode", playerTimeCode)
        keepPlayerConnection = request.optBoolean("keep_connection", keepPlayerConnection)

        val list = request.optJSONArray("playlist")
        // With no playlist array the request itself is the only item; items Gson can't parse are
        // dropped.
        val playlist = (if (list == null) listOf(request) else List(list.length()) { list.getJSONObject(it) })
            .mapNotNull { Helpers.getJson(it.toString(), PlayerStateManager.Video::class.java) }
        val url = request.optString("url")
        // The start index is the first item whose url equals the request's url; when none does,
        // indexOfFirst's -1 is raised to 0.
        val state = PlayerStateManager.PlaybackState(
            playlist,
            playlist.indexOfFirst { it.url == url }.coerceAtLeast(0),
            mapOf("lampaCardJSON" to request.opt("card")?.toString())
        )
        val video = state.playlist[state.currentIndex]
        // Timeline time is in seconds and the players take milliseconds: 754.5 becomes 754500;
        // "again" and a missing timeline give 0.
        val position = if (playerTimeCode == "again") 0L else ((video.timeline?.time ?: 0.0) * 1000).toLong()
        val headers = request.optJSONArray("headers")?.let { h -> Array(h.length()) { h.getString(it) } }

        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(video.url), "video/*")
        val player = packageManager.queryIntentActivities(view, 0)
            .firstOrNull { JustPlusPlayer.matches(it.activityInfo.packageName) }
        if (player != null) {
            JustPlusPlayer.configureIntent(
                this, view, player.activityInfo.packageName, state,
                video.title.orEmpty(), position, headers, lampaActivity
            )
            // Started without a result; its reports come back through PlayerReportReceiver.
            startActivity(view)
        } else {
            ggPlayerUrl = video.url
            val intent = Intent(this, GGPlayerActivity::class.java)
                .setData(Uri.parse(video.url))
                .putExtra("position", position)
                .putExtra("headers", headers)
            startActivityForResult(intent, GG_PLAYER_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, a cancelled player and a missing intent send nothing.
        if (requestCode != GG_PLAYER_REQUEST || resultCode != RESULT_OK || data == null) return
        sendToPage(JSONObject().apply {
            put("key", lampaActivity)
            put("uri", ggPlayerUrl)
            put("position", data.getIntExtra("position", 0))
            put("duration", data.getIntExtra("duration", 0))
        })
    }

    fun sendToPage(report: JSONObject) {
        // The report's JSON text goes in as a script object literal; the window.onPlayerReport
        // check skips the call when the page has no handler.
        webView.evaluateJavascript("window.onPlayerReport && onPlayerReport($report)", null)
    }
}
