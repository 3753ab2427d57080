/*
 * Wires the LandaZa plugin singleton into an engine: a basic-message channel for each name in
 * NAMES, an event channel, the wallet service binding and the activity hooks. The channels all
 * share the singleton. The connection handlers also share one single-thread executor and a
 * main-thread handler. The connection state starts null on each attach and is filled in when the
 * binding's callback fires.
 */
package app.landaza;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import app.tasks.CaptureState;
import connection.MirPayConnection;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers LandaZa: a channel "landaza/NAME" per handler kind (CardHandler 0-2, ConnectionHandler
 * 0-3), the event stream, the wallet connection and the activity results.
 */
public final class LandaZaFlutterPlugin implements FlutterPlugin, ActivityAware {
  /**
   * Order matters. Indices 0 to 2 get a CardHandler with that index, and 3 to 6 get a
   * ConnectionHandler with the index minus 3, so getCardList (4) is ConnectionHandler kind 1.
   */
  private static final String[] NAMES = {"isAppInstalled", "openApp", "disconnect", "getCards", "getCardList", "addCard", "getCard"};
  private final LandaZaPlugin plugin = LandaZaPlugin.getInstance();

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    Context context = binding.getApplicationContext();
    BinaryMessenger messenger = binding.getBinaryMessenger();
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler main = new Handler(Looper.getMainLooper());
    for (int i = 0; i < NAMES.length; i++) {
      new BasicMessageChannel<>(messenger, "landaza/" + NAMES[i], LandaZaMessageCodec.instance)
          .setMessageHandler(i < 3 ? new CardHandler(plugin, i) : new ConnectionHandler(plugin, executor, main, i - 3));
    }
    // Events are encoded with the same codec as the messages, wrapped as a method codec.
    new EventChannel(messenger, "landaza/events", new StandardMethodCodec(LandaZaMessageCodec.instance))
        .setStreamHandler(EventStreamHandler.instance);
    PluginHolder.instance.plugin = plugin;
    plugin.context = context;
    // Set again once this engine's binding connects; stays null when the wallet cannot be bound.
    plugin.connection = null;
    // On connection, the callback stores a CaptureState built from the app's package name and that
    // connection; bind uses the app id from the resources.
    new MirPayConnection(context, c -> plugin.connection = new CaptureState(null, context.getPackageName(), c, 1))
        .bind(context.getString(R.string.landaza_app_id));
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {}

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    plugin.activity = binding.getActivity();
    binding.addActivityResultListener(plugin);
  }

  @Override
  public void onDetachedFromActivity() {
    plugin.activity = null;
  }
}
