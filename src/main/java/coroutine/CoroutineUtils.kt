/*
 * Creates and intercepts raw continuations for a suspend block, using internal Kotlin coroutine
 * classes that the file-level suppression makes reachable. createCoroutineUnintercepted chooses
 * how to wrap the block, and intercept applies the context's interceptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl

object CoroutineUtils : CoroutineUtilsBase() {
    @JvmStatic
    fun createCoroutineUnintercepted(
        receiver: Any?,
        completion: Continuation<Any?>,
        block: Function2<Any?, Continuation<Any?>, Any?>
    ): Continuation<*> {
        // A compiled suspend lambda builds its own continuation. Any other block gets a wrapper,
        // chosen by whether the completion's context is empty.
        return when (block) {
            is BaseContinuationImpl -> block.create(receiver, completion)
            else -> {
                val context = completion.context
                if (context == EmptyCoroutineContext) {
                    EmptyCoroutineContinuation(
                        receiver,
                        completion,
                        block
                    )
                } else {
                    CoroutineContinuation(
                        completion,
                        context,
                        block,
                        receiver
                    )
                }
            }
        }
    }

    @JvmStatic
    fun intercept(continuation: Continuation<Any?>): Continuation<Any?> {
        // Only a ContinuationImpl can be intercepted. Any other continuation is returned
        // unchanged.
        return (continuation as? ContinuationImpl)
            ?.intercepted()
            ?: continuation
    }
}
