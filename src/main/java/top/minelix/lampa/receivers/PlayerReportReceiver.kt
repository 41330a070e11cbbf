/*
 * Passes an external player's report, as JustPlusPlayer.report turns it into JSON, to the live
 * MainActivity's page, and drops it when no activity is live.
 */
package top.minelix.lampa.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import top.minelix.lampa.JustPlusPlayer
import top.minelix.lampa.MainActivity

// Fired by an external player through its result_callback
class PlayerReportReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        MainActivity.current?.sendToPage(JustPlusPlayer.report(intent))
    }
}
