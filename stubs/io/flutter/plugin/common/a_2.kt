// Stand-in for Flutter's method-call result under its short name: the same type as MethodChannel.Result.
package io.flutter.plugin.common

typealias a_2 = MethodChannel.Result
