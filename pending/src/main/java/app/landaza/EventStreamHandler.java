package app.landaza;

import bridge.EventSink;
import bridge.EventSinkProvider;
import bridge.StreamHandler;

public final class EventStreamHandler implements StreamHandler {
  public static final EventStreamHandler instance = new EventStreamHandler();
  public EventSink eventSink;

  @Override
  public final void onCancel(Object arguments) {
    // Null after cancel until the next listen.
    eventSink = null;
  }

  @Override
  public final void onListen(Object arguments, EventSinkProvider sink) {
    // Throws ClassCastException unless the provider also implements EventSink.
    this.eventSink = (EventSink) sink;
  }
}
