// Stand-in for Flutter's BasicMessageChannel.MessageHandler under the name the LandaZa handlers use: handleCall gets the reply as a ResultCallback.
package bridge;

import channel.ResultCallback;
import io.flutter.plugin.common.BasicMessageChannel;

public interface CallHandler extends BasicMessageChannel.MessageHandler<Object> {
  void handleCall(Object message, ResultCallback callback);

  @Override
  default void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
    handleCall(message, reply::reply);
  }
}
