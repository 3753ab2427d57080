// Stand-in for Flutter's DartExecutor: the two ends of the message pipe. The platform's code uses getBinaryMessenger(); the Dart side, played here by the example and the tests, uses getDartSide(). A message sent from one end goes to the handler that the other end set for that channel.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DartExecutor {
  private final End platform = new End();
  private final End dart = new End();

  public DartExecutor() {
    platform.peer = dart;
    dart.peer = platform;
  }

  public BinaryMessenger getBinaryMessenger() {
    return platform;
  }

  public BinaryMessenger getDartSide() {
    return dart;
  }

  private static final class End implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private End peer;

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
      if (handler == null) {
        handlers.remove(channel);
      } else {
        handlers.put(channel, handler);
      }
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
      BinaryMessageHandler handler = peer.handlers.get(channel);
      if (handler == null) {
        // Nobody listens on that channel: the reply is empty, as in Flutter.
        if (callback != null) {
          callback.reply(null);
        }
        return;
      }
      AtomicBoolean replied = new AtomicBoolean();
      handler.onMessage(
          message,
          reply -> {
            if (replied.getAndSet(true)) {
              throw new IllegalStateException("Reply already submitted");
            }
            if (callback != null) {
              callback.reply(reply);
            }
          });
    }
  }
}
