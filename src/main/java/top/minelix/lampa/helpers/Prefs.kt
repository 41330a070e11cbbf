package top.minelix.lampa.helpers

import android.content.Context
import android.preference.PreferenceManager
import java.util.Locale

object Prefs {

    // The language chosen in the app, else the device's
    fun getAppLang(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString("lang", null)
            ?: Locale.getDefault().language
}
