@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/** A not yet started coroutine for a completion with the empty context; see BlockSteps. */
internal class EmptyCoroutineContinuation(
    receiver: Any?,
    completion: Continuation<Any?>,
    block: Function2<Any?, Continuation<Any?>, Any?>
) : RestrictedContinuationImpl(completion) {
    private val steps = BlockSteps(block, receiver)

    override fun invokeSuspend(result: Result<Any?>): Any? = steps.resume(result, this)
}
