/*
 * Builds the launch intent for an external player whose package matches one of the known prefixes,
 * and turns that player's result intent back into JSON. configureIntent packs the playback
 * playlist into one Bundle per item, with card metadata, resume positions, qualities and
 * subtitles. It keeps only a byte-limited slice of items around the current one and attaches a
 * broadcast PendingIntent to PlayerReportReceiver. That callback carries the slice offset, count
 * and full size. report later reads those extras to map slice-local indices back onto the full
 * playlist. Both paths read shared settings from MainActivity.
 */
package top.minelix.lampa

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import top.minelix.lampa.helpers.Helpers
import top.minelix.lampa.helpers.Prefs
import top.minelix.lampa.models.LampaCard
import top.minelix.lampa.receivers.PlayerReportReceiver
import top.minelix.lampa.tmdb.TMDB

object JustPlusPlayer {

    /**
     * Matched with startsWith, so any package name beginning with one of these prefixes counts as
     * this player.
     */
    private val PLAYER_PREFIXES = listOf("com.justplus.player", "com.lampaua.player", "com.syntex.player") 
    
    /**
     * Extras put on the callback intent in configureIntent and read back in report.
     */
    private const val REPORT_ACTIVITY_EXTRA = "lampa_activity"
    private const val REPORT_CARD_EXTRA = "lampa_card"
	private const val REPORT_OFFSET_EXTRA = "lampa_offset"
	private const val REPORT_COUNT_EXTRA  = "lampa_count"
	private const val REPORT_TOTAL_EXTRA  = "lampa_total"
    
    // Size limit in bytes for the parceled playlist items passed to the player
    private const val ITEMS_BUDGET = 400_000    
    
    // Picks the range of items around start: grows forward within two thirds
    // of the budget first, then in both directions up to the full budget
	private fun slice(
		sizes: List<Int>,
		start: Int,
		budget: Int
	): IntRange {

		var first = start
		var last = start
		var total = sizes[start]

		// First pass grows forward only, up to two thirds of the budget. For a budget of 400000
		// that cap is 266666 bytes under integer division.
		while (last < sizes.lastIndex &&
			total + sizes[last + 1] <= budget * 2 / 3
		) {
			total += sizes[++last]
		}

		// Each round adds at most one item on each side. The loop stops once neither neighbour
		// fits. The start item is always kept, even if it alone exceeds the budget. Example: sizes
		// of 100 each at indices 0..4, start 2, budget 300 gives 2..3 from the first pass, then
		// 2..4.
		while (true) {

			var progress = false

			if (last < sizes.lastIndex &&
				total + sizes[last + 1] <= budget
			) {
				total += sizes[++last]
				progress = true
			}

			if (first > 0 &&
				total + sizes[first - 1] <= budget
			) {
				total += sizes[--first]
				progress = true
			}

			if (!progress) {
				return first..last
			}
		}
	}	

    fun matches(name: String): Boolean =
        PLAYER_PREFIXES.any(name::startsWith)

    /**
     * Gives the resolution used to sort quality labels. "4K" or "UHD" gives 2160, "1080p" gives
     * 1080, and a label without digits such as "HD" gives 0.
     */
    private fun qualityLines(raw: String?): Int {
        val s = raw?.lowercase(Locale.getDefault()) ?: return 0
        return if ("4k" in s || "uhd" in s) 2160
        else raw.filter(Char::isDigit).toIntOrNull() ?: 0
    }

    fun report(intent: Intent): JSONObject {
        // A missing count extra defaults to positions.size, so reports without slice extras are
        // read with offset 0. Example: offset 10, count 5, total 30, index 2 becomes 12, and
        // positions fill indices 10..14 of a 30-slot array with -1 elsewhere.
        val positions = intent.getIntArrayExtra("positions_sec") ?: intArrayOf()
        // Offset and total apply only when the reported positions match the sent slice
        val isSliceReport = positions.size == intent.getIntExtra(REPORT_COUNT_EXTRA, positions.size)
        val total = if (isSliceReport) intent.getIntExtra(REPORT_TOTAL_EXTRA, positions.size) else positions.size
		val offset = if (isSliceReport) intent.getIntExtra(REPORT_OFFSET_EXTRA, 0) else 0
		var currentIndex = intent.getIntExtra("index", -1)
		val durationSec = intent.getIntExtra("duration_sec", -1)

		if (currentIndex >= 0) currentIndex += offset

        val sparsePositions = IntArray(total) { -1 }
        val sparseDurations = IntArray(total) { -1 }

		for (i in 0 until total) {
			val localIndex = i - offset
			sparsePositions[i] = if (localIndex in positions.indices) positions[localIndex] else -1
		}

        // History entries are shifted by the same offset. Only positive durations that land inside
        // the array are kept.
        intent.getParcelableArrayExtra("history")?.forEach { parcelable ->
            val item = parcelable as? Bundle ?: return@forEach
            var index = item.getInt("index", -1)
			if (index >= 0) index += offset
            val duration = item.getInt("duration_sec", -1)
            if (index in sparseDurations.indices && duration > 0) {
                sparseDurations[index] = duration
            }
        }

        // The current item's duration is written last, so it overrides any history entry for the
        // same index.
        if (currentIndex in sparseDurations.indices && durationSec > 0) {
            sparseDurations[currentIndex] = durationSec
        }

        return JSONObject().apply {
            // Falls back to MainActivity.lampaActivity when the callback carried no activity.
            put("key", intent.getStringExtra(REPORT_ACTIVITY_EXTRA) ?: MainActivity.lampaActivity)
            put("card", intent.getStringExtra(REPORT_CARD_EXTRA))
            put("uri", intent.getStringExtra("uri") ?: intent.data?.toString())
            put("index", currentIndex)
            put("end_by", intent.getStringExtra("end_by"))
            put("error", intent.getStringExtra("error_message"))
            put("positions", JSONArray(sparsePositions.toList()))
            put("durations", JSONArray(sparseDurations.toList()))
        }
    }

    fun configureIntent(
        context: Context,
        intent: Intent,
        playerPackage: String,
        state: PlayerStateManager.PlaybackState,
        videoTitle: String,
        position: Long,
        headers: Array<String>?,
        activity: String
    ) {
        val card = (state.extras["lampaCardJSON"] as? String)
            ?.let { Helpers.getJson(it, LampaCard::class.java) }

        val imdbId = card?.imdb_id?.takeIf { it.isNotEmpty() }
        // Falls back to the card id when tmdb_id is missing or empty.
        val tmdbId = card?.tmdb_id?.takeIf { it.isNotEmpty() } ?: card?.id?.takeIf { it.isNotEmpty() }
        val isSeries = card?.type == "tv" ||
            state.playlist.any { it.season != null || it.episode != null }

        // Series prefer name over title and movies the reverse. If both are empty, the passed
        // videoTitle is used.
        val titles = if (isSeries)
            listOf(card?.name, card?.title)
        else
            listOf(card?.title, card?.name)
        val playlistTitle = titles.firstOrNull { !it.isNullOrEmpty() } ?: videoTitle

        val logo = card?.images?.logos
            ?.filter { !it.file_path.isNullOrEmpty() }
            ?.let { all ->
                val appLang = Prefs.getAppLang(context).substringBefore('-')
                all.filter { it.iso_639_1 == appLang }
                    .ifEmpty { all.filter { it.iso_639_1 == "en" } }
            }
            ?.maxByOrNull { it.aspect_ratio }

        val logoUrl = logo?.let {
            TMDB.imageUrl(it.file_path).replace("original", "w500")
        }

        // Only language-neutral backdrops are considered, highest vote first. It then falls back
        // to backdrop_path and finally to background_image.
        val backdropPath = card?.images?.backdrops
            ?.filter { !it.file_path.isNullOrEmpty() && it.iso_639_1.isNullOrEmpty() }
            ?.maxByOrNull { it.vote_average }?.file_path ?: card?.backdrop_path

        val backgroundUrl = backdropPath?.takeIf { it.isNotEmpty() }
            ?.let { TMDB.imageUrl(it).replace("original", "w1280") }
            ?: card?.background_image?.takeIf { it.isNotEmpty() }

        val items = state.playlist.mapIndexed { index, video ->
            Bundle().apply {
                putString("uri", Helpers.encodeUrlIfNeeded(video.url))
                
                // For non-series, an item title equal to videoTitle is not sent as an episode
                // title.
                video.title?.takeIf { it.isNotEmpty() }
                    ?.takeIf { isSeries || it != videoTitle }
                    ?.let { putString("episode_title", it) }
                
                video.thumbnail?.takeIf { it.isNotEmpty() }?.let { putString("thumbnail", it) }
                
                (video.imdbId ?: imdbId)?.let { putString("imdb_id", it) }
                tmdbId?.let { putString("tmdb_id", it) }
                
                video.season?.let { putInt("season", it) }
                video.episode?.let { putInt("episode", it) }
                
                video.segments?.takeIf { it.isNotEmpty() }?.let { putString("segments", it) }

                when {
                    // The current item resumes from the given position, converted from
                    // milliseconds to seconds, or from 0 in "again" mode. Other items resume from
                    // their timeline unless in "again" mode, and only if under 96 percent watched.
                    index == state.currentIndex -> {
                        if (MainActivity.playerTimeCode == "again") {
                            putInt("position_sec", 0)
                        } else if (position > 0) {
                            putInt("position_sec", (position / 1000).toInt())
                        }
                    }
                    MainActivity.playerTimeCode != "again" -> {
                        video.timeline?.takeIf { it.time > 0 && it.percent < 96 }?.let {
                            putInt("position_sec", it.time.toInt())
                        }
                    }
                }

                video.quality?.takeIf { it.isNotEmpty() }?.let { qualities ->
                    val qArray = qualities.keys
                        .sortedByDescending { qualityLines(it) }
                        .map { key ->
                            Bundle().apply {
                                putString("label", key)
                                putString("uri", Helpers.encodeUrlIfNeeded(qualities.getValue(key)))
                            }
                        }
                    putParcelableArray("qualities", qArray.toTypedArray())
                }

                video.subtitles?.takeIf { it.isNotEmpty() }?.let { subs ->
                    val sArray = subs.map { subtitle ->
                        Bundle().apply {
                            putString("uri", Helpers.encodeUrlIfNeeded(subtitle.url))
                            putString("label", subtitle.label.ifEmpty { "Sub" })
                            subtitle.language?.let { putString("language", it) }
                        }
                    }
                    putParcelableArray("subtitles", sArray.toTypedArray())
                }
            }
        }

        // Estimate sizes once
        val sizes = items.map { bundle ->
            val parcel = Parcel.obtain()
            try {
                parcel.writeBundle(bundle)
                parcel.dataSize()
            } finally {
                parcel.recycle()
            }
        }

        // With an empty playlist, lastIndex is -1 and is raised to 0, so safeIndex is 0 and bounds
        // is an empty range.
        val safeIndex = state.currentIndex.coerceIn(0, items.lastIndex.coerceAtLeast(0))

        val bounds: IntRange = if (items.isEmpty()) 0 until 0 else slice(sizes, safeIndex, ITEMS_BUDGET)

        if (bounds.first > 0 || bounds.last < items.lastIndex) {
            val bytes = sizes.slice(bounds).sum()
            Log.i("JustPlusPlayer", "Playlist cut to ${bounds.first}..${bounds.last} " +
                "of ${items.size} [$bytes bytes]")
        }

        intent.setPackage(playerPackage)

        val playlist = Bundle()
		playlist.putString("title", playlistTitle)
        logoUrl?.let { playlist.putString("logo", it) }
        backgroundUrl?.let { playlist.putString("background", it) }
        // The player gets the start index relative to the slice, not to the full playlist.
        playlist.putInt("start_index", safeIndex - bounds.first)
        headers?.let { playlist.putStringArray("headers", it) }
        // Resume is only asked about in "ask" mode and when a position exists.
        playlist.putBoolean("ask_resume",
            MainActivity.playerTimeCode == "ask" && position > 0)
        playlist.putParcelableArray("items", items.slice(bounds).toTypedArray())

        if (MainActivity.keepPlayerConnection) {
            playlist.putInt("report_interval_sec", 120)
        }

        val callback = PendingIntent.getBroadcast(
            context,
            "$activity${card?.id}${bounds.first}".hashCode(),
            Intent(context, PlayerReportReceiver::class.java)
                .putExtra(REPORT_ACTIVITY_EXTRA, activity)
                .putExtra(REPORT_CARD_EXTRA, card?.id)
                .putExtra(REPORT_OFFSET_EXTRA, bounds.first)
                .putExtra(REPORT_COUNT_EXTRA, bounds.count())
                .putExtra(REPORT_TOTAL_EXTRA, items.size),
            PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        )
        playlist.putParcelable("result_callback", callback)
        intent.putExtra("playlist", playlist)
    }
}
