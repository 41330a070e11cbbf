/*
 * Checks the view binding of the built-in player's layout. inflate yields a FrameLayout root whose
 * gg_player_view is the same object as the ggPlayerView field, and bind fails on a root without
 * that view.
 */
package top.minelix.lampa.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import top.minelix.lampa.R

@RunWith(RobolectricTestRunner::class)
class ActivityGgplayerBindingTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun inflateGivesRootAndPlayerView() {
        val binding = ActivityGgplayerBinding.inflate(LayoutInflater.from(context))
        assertSame(binding.root.findViewById(R.id.gg_player_view), binding.ggPlayerView)
        assertEquals(FrameLayout::class.java, binding.root.javaClass)
    }

    @Test
    fun bindWithoutPlayerViewNamesTheId() {
        val error = assertThrows(NullPointerException::class.java) { ActivityGgplayerBinding.bind(FrameLayout(context)) }
        // The message gives the missing view's full resource name, package:id/name.
        assertEquals("Missing required view with ID: top.minelix.lampa:id/gg_player_view", error.message)
    }
}
