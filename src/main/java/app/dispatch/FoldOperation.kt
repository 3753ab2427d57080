/*
 * Implements many small two-argument functions in one class, chosen by index, so callers can pass
 * a function object with a fixed behaviour. Indexes 2, 3 and the default fold a context element
 * into an execution context, and 4 to 7 count or pick elements. Indexes 8 to 16 copy a contact
 * field with a new id, and 17 joins values with commas. A mismatch between index and argument
 * types throws ClassCastException.
 */
package app.dispatch

import concurrency.ThreadBoundElement

import fields.AddressField
import fields.EmailField
import fields.EventField
import fields.NoteField
import fields.OrganizationField
import fields.PhoneField
import fields.RelationField
import fields.SocialMediaField
import fields.WebsiteField

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.twilio.audioswitch.AudioDevice

import coroutines.ContextElement
import coroutines.EmptyContext
import coroutines.ExecutionContext
import coroutines.Interceptor
import coroutines.InterceptorKey
import coroutines.LinkedContext

import kotlin.jvm.functions.Function2

/** Two-argument operations selected by [index]; several are folds over context elements. */
class FoldOperation(@JvmField val index: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (index) {
        0 -> AudioSwitchManager.b(p1 as List<AudioDevice>?, p2 as AudioDevice?)
        // Returns the first argument as a Boolean and ignores the second.
        1 -> p1 as Boolean
        2 -> (p1 as ExecutionContext) + (p2 as ContextElement)
        3 -> (p1 as ExecutionContext) + (p2 as ContextElement)
        // Counts elements: p1 is the running total, and each call adds one.
        4 -> p1 as Int + 1
        // Only thread-bound elements count, starting from 1 when p1 is not an Int. A count of 0
        // returns the element itself, and a count of 2 returns 3.
        5 -> if (p2 is ThreadBoundElement) when (val n = p1 as? Int ?: 1) {
            0 -> p2
            else -> n + 1
        } else p1
        // Keeps the first thread-bound element found, so later ones are ignored.
        6 -> (p1 as ThreadBoundElement?) ?: p2 as? ThreadBoundElement
        7 -> p1
        // A null field or null id throws NullPointerException.
        8 -> (p1!! as AddressField).copy(id = p2!! as Long)
        9 -> (p1!! as OrganizationField).copy(id = p2!! as Long)
        10 -> (p1!! as EmailField).copy(id = p2!! as Long)
        11 -> (p1!! as SocialMediaField).copy(id = p2 as Long)
        12 -> (p1!! as RelationField).copy(id = p2!! as Long)
        13 -> (p1!! as EventField).copy(id = p2!! as Long)
        14 -> (p1!! as NoteField).copy(id = p2!! as Long)
        15 -> (p1!! as WebsiteField).copy(id = p2!! as Long)
        16 -> (p1!! as PhoneField).copy(id = p2!! as Long)
        // Folding "" with "a" gives "a", and then "a" with "b" gives "a, b".
        17 -> if ((p1 as String).isEmpty()) p2.toString() else "$p1, $p2"
        else -> {
            // Adds the element to the context, keeping the interceptor outermost.
            val acc = p1 as ExecutionContext
            val element = p2 as ContextElement
            var result: ExecutionContext = element
            // Removing the element's key first means an element whose key is already present gets
            // replaced.
            val removed = acc.minusKey(element.key)
            val empty = EmptyContext.INSTANCE
            // When nothing else remains, the result is the element alone.
            if (removed !== empty) {
                val interceptorKey = InterceptorKey.INSTANCE
                val interceptor = removed.get(interceptorKey) as Interceptor?
                if (interceptor == null) {
                    result = LinkedContext(element, removed)
                } else {
                    val rest = removed.minusKey(interceptorKey)
                    if (rest === empty) {
                        result = LinkedContext(interceptor, result)
                    } else {
                        // The interceptor is pulled out and re-added on the outside: a context
                        // holding A and interceptor I, plus B, becomes LinkedContext(I,
                        // LinkedContext(B, A)).
                        result = LinkedContext(interceptor, LinkedContext(element, rest))
                    }
                }
            }
            result
        }
    }
}
