package top.minelix.lampa.tmdb

object TMDB {

    // TMDB's address of an image at its original size
    fun imageUrl(path: String?): String = "https://image.tmdb.org/t/p/original${path.orEmpty()}"
}
