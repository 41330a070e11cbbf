/*
 * Wraps the player activity's inflated layout, a FrameLayout root with one required PlayerView
 * child, and gives typed access to both. Both inflate overloads funnel into bind, which looks up
 * the child and fails loudly if it is absent.
 */
package top.minelix.lampa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.minelix.lampa.R;

public final class ActivityGgplayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView ggPlayerView;

  private ActivityGgplayerBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView ggPlayerView) {
    this.rootView = rootView;
    this.ggPlayerView = ggPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGgplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGgplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attaching is done by hand afterward, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ggplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGgplayerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break past the return, keeping id set for the error
    // message below.
    missingId: {
      id = R.id.gg_player_view;
      PlayerView ggPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ggPlayerView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other type throws ClassCastException.
      return new ActivityGgplayerBinding((FrameLayout) rootView, ggPlayerView);
    }
    // The numeric id is converted to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
