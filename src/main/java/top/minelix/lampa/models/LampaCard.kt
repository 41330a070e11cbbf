package top.minelix.lampa.models

// The page's card of a film or series, with TMDB's field names (read with Gson)
data class LampaCard(
    val id: String? = null,
    val imdb_id: String? = null,
    val tmdb_id: String? = null,
    val type: String? = null,
    val name: String? = null,
    val title: String? = null,
    val backdrop_path: String? = null,
    val background_image: String? = null,
    val images: Images? = null
) {
    data class Images(val logos: List<Image>? = null, val backdrops: List<Image>? = null)

    data class Image(
        val file_path: String? = null,
        val iso_639_1: String? = null,
        val aspect_ratio: Double = 0.0,
        val vote_average: Double = 0.0
    )
}
