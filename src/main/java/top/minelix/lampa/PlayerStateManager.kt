package top.minelix.lampa

object PlayerStateManager {

    // What a player gets: the playlist, the item to start from, and extras such as the card
    data class PlaybackState(
        val playlist: List<Video>,
        val currentIndex: Int,
        val extras: Map<String, Any?>
    )

    // One video as the page sends it (read with Gson)
    data class Video(
        val url: String = "",
        val title: String? = null,
        val thumbnail: String? = null,
        val imdbId: String? = null,
        val season: Int? = null,
        val episode: Int? = null,
        val segments: String? = null,
        val timeline: Timeline? = null,
        val quality: Map<String, String>? = null,
        val subtitles: List<Subtitle>? = null
    )

    // Where the viewer stopped: time in seconds, percent watched
    data class Timeline(val time: Double = 0.0, val percent: Double = 0.0)

    data class Subtitle(val url: String = "", val label: String = "", val language: String? = null)
}
