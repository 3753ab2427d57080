// Stand-in for Flutter's BasicMessageChannel.Reply under the name and member the LandaZa files call.
package channel;

public interface ResultCallback {
  void success(Object reply);
}
