/*
 * Keeps the event sink handed over by onListen in a shared singleton, reachable through instance;
 * onCancel clears it to null, so any reader must check for null before sending.
 */
package app.landaza;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;

public final class EventStreamHandler implements StreamHandler {
  public static final EventStreamHandler instance = new EventStreamHandler();
  public EventSink eventSink;

  @Override
  public final void onCancel(Object arguments) {
    eventSink = null;
  }

  @Override
  public final void onListen(Object arguments, EventSink sink) {
    this.eventSink = sink;
  }
}
