// Stand-in for Flutter's EventChannel: "listen" and "cancel" calls from the Dart side open and close a stream of events sent back on the same channel.
package io.flutter.plugin.common;

/**
 * A second listen does not cancel the first, a cancel with no stream still calls onCancel and
 * succeeds, and the sink keeps sending after a cancel; Flutter's channel cancels first, answers an
 * error, and drops late events.
 */
public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;
  private final StandardMethodCodec codec;

  public EventChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, StandardMethodCodec.INSTANCE);
  }

  public EventChannel(BinaryMessenger messenger, String name, StandardMethodCodec codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public void setStreamHandler(StreamHandler handler) {
    messenger.setMessageHandler(
        name,
        handler == null
            ? null
            : (message, reply) -> {
              MethodCall call = codec.decodeMethodCall(message);
              if ("listen".equals(call.method)) {
                handler.onListen(
                    call.arguments,
                    new EventSink() {
                      @Override
                      public void success(Object event) {
                        messenger.send(name, codec.encodeSuccessEnvelope(event), null);
                      }

                      @Override
                      public void error(String errorCode, String errorMessage, Object errorDetails) {
                        messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails), null);
                      }

                      @Override
                      public void endOfStream() {
                        messenger.send(name, null, null);
                      }
                    });
              } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
              } else {
                reply.reply(null);
                return;
              }
              reply.reply(codec.encodeSuccessEnvelope(null));
            });
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }
}
