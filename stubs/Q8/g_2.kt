// The message reply under its short name: the same type as Flutter's BasicMessageChannel.Reply.
package Q8

typealias g_2<T> = io.flutter.plugin.common.BasicMessageChannel.Reply<T>
