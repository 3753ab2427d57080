// The RuStore SDK's success listener under the name CallbackDispatcher implements.
package tasks

typealias Disposable = listeners.SuccessListener<Any>
