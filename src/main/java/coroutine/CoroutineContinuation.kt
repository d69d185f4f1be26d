@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** A not yet started coroutine in the given context (so it can be intercepted). */
internal class CoroutineContinuation(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    block: Function2<Any?, Continuation<Any?>, Any?>,
    receiver: Any?
) : ContinuationImpl(completion, context) {
    private val steps = BlockSteps(block, receiver)

    override fun invokeSuspend(result: Result<Any?>): Any? = steps.resume(result, this)
}

/**
 * The steps of a not yet started coroutine: the first resume runs the block with the receiver, a
 * later resume (after the block suspended) completes with its value.
 */
internal class BlockSteps(
    private val block: Function2<Any?, Continuation<Any?>, Any?>,
    private val receiver: Any?
) {
    private var label = 0

    fun resume(result: Result<Any?>, continuation: Continuation<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                block.invoke(receiver, continuation)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
