// Stand-in for Flutter's ActivityPluginBinding: the attached activity, and the plugins' listeners for its activity and permission results.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are kept in lists, so one added twice is called twice, where Flutter's binding keeps
 * sets; nor are there the remove methods, the lifecycle or the other listener kinds that Flutter's
 * binding has.
 */
public final class ActivityPluginBinding {
  private final Activity activity;
  private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
  private final List<RequestPermissionsResultListener> permissionsResultListeners = new ArrayList<>();

  public ActivityPluginBinding(Activity activity) {
    this.activity = activity;
  }

  public Activity getActivity() {
    return activity;
  }

  public void addActivityResultListener(ActivityResultListener listener) {
    activityResultListeners.add(listener);
  }

  public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
    permissionsResultListeners.add(listener);
  }

  /** Every listener is asked, as in Flutter; true when one of them took the result. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean consumed = false;
    for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
      consumed = listener.onActivityResult(requestCode, resultCode, data) || consumed;
    }
    return consumed;
  }

  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean consumed = false;
    for (RequestPermissionsResultListener listener : new ArrayList<>(permissionsResultListeners)) {
      consumed = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || consumed;
    }
    return consumed;
  }
}
