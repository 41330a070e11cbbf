/*
 * Plays one video URL full-screen with ExoPlayer and hands the reached position back to the
 * caller. onCreate reads the URL and start position from the launching Intent, and setupPlayer
 * builds a player whose HTTP requests carry optional caller-supplied headers. Playback end, player
 * error, back press, onStop and a missing URL all go through finishWithResult, and the finished
 * flag lets only the first of them set the result. The player is released in onDestroy.
 */
package top.minelix.lampa.player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import top.minelix.lampa.R

class GGPlayerActivity : Activity() {
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var videoUrl = ""
    private var startPosition = 0L
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hideSystemBars()
        setContentView(R.layout.activity_ggplayer)

        playerView = findViewById(R.id.gg_player_view)
        // The data URI wins over the "url" extra, and if both are absent the URL is empty and the
        // activity closes with zeros.
        videoUrl = intent?.dataString ?: intent?.getStringExtra("url").orEmpty()
        if (videoUrl.isBlank()) {
            finishWithResult(0L, 0L)
            return
        }

        // Callers may send the position as a Long or an Int, and getLongExtra returns the default
        // for an Int extra, hence the second read.
        startPosition = intent.getLongExtra("position", 0L)
        if (startPosition <= 0L) {
            startPosition = intent.getIntExtra("position", 0).toLong()
        }

        setupPlayer()
    }

    private fun setupPlayer() {
        val httpHeaders = HashMap<String, String>()
        // Headers arrive as alternating name/value entries
        intent.getStringArrayExtra("headers")?.let { headers ->
            var index = 0
            // A trailing name with no value is dropped: five entries give two headers.
            while (index + 1 < headers.size) {
                httpHeaders[headers[index]] = headers[index + 1]
                index += 2
            }
        }

        val httpFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(30000)
            .setReadTimeoutMs(30000)
            .setUserAgent(httpHeaders["User-Agent"] ?: "Mozilla/5.0 (Android; TV) KVADRIMI")

        if (httpHeaders.isNotEmpty()) {
            httpFactory.setDefaultRequestProperties(httpHeaders)
        }

        val exo = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(httpFactory))
            .build()

        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    // At the end the position reported equals the duration, and coerceAtLeast(0)
                    // turns an unknown, negative duration into 0.
                    finishWithResult(exo.duration.coerceAtLeast(0), exo.duration.coerceAtLeast(0))
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                finishWithResult(exo.currentPosition, exo.duration)
            }
        })

        exo.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
        // Seeking before prepare makes the first load start at the saved point.
        if (startPosition > 0L) {
            exo.seekTo(startPosition)
        }
        exo.prepare()
        exo.playWhenReady = true
        playerView?.player = exo
        playerView?.keepScreenOn = true
        player = exo
    }

    private fun hideSystemBars() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    private fun finishWithResult(position: Long, duration: Long) {
        // The end listener, back press and onStop can each fire, so later calls return here.
        if (finished) return
        finished = true
        setResult(RESULT_OK, Intent().apply {
            // ExoPlayer reports milliseconds as Long, and they are narrowed to Int here to match
            // the Int form read in onCreate.
            putExtra("position", position.toInt())
            putExtra("duration", duration.coerceAtLeast(0).toInt())
        })
        finish()
    }

    override fun onBackPressed() {
        finishWithResult(player?.currentPosition ?: 0L, player?.duration ?: 0L)
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the activity alive; only onStop ends it.
        player?.pause()
    }

    override fun onStop() {
        // Leaving the screen without back, for example via Home, still returns the current
        // position.
        if (!finished) {
            finishWithResult(player?.currentPosition ?: 0L, player?.duration ?: 0L)
        }
        super.onStop()
    }

    override fun onDestroy() {
        // The player is released here because finishing the activity only stops playback through
        // onDestroy.
        player?.release()
        player = null
        super.onDestroy()
    }
}
