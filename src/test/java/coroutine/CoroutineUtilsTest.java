/*
 * Checks CoroutineUtils.createCoroutineUnintercepted and intercept using hand-built Kotlin
 * coroutine pieces. Two blocks are used, a plain Function2 and a SuspendLambda subclass, each
 * under an empty context and under one holding Interceptor. A Relay with no successor records the
 * final result. The test asserts that creation does not run the block, and that intercept returns
 * the Interceptor's last Relay when one is present, otherwise the same continuation. Resuming must
 * then deliver the block's result to that Relay.
 */
package coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class CoroutineUtilsTest {

    /** Keeps the result it is resumed with and hands it on to next, if any. */
    static final class Relay implements Continuation<Object> {
        final CoroutineContext context;
        final Continuation next;
        Object result;

        Relay(CoroutineContext context, Continuation next) {
            this.context = context;
            this.next = next;
        }

        public CoroutineContext getContext() {
            return context;
        }

        public void resumeWith(Object result) {
            // Stores the result before forwarding it, so a Relay with a null next still ends the
            // chain holding the value.
            this.result = result;
            if (next != null) {
                next.resumeWith(result);
            }
        }
    }

    /** The suspend lambda { receiver -> "lambda " + receiver } as kotlinc compiles it. */
    static final class Lambda extends SuspendLambda implements Function2<Object, Continuation<Object>, Object> {
        private Object receiver;

        Lambda(Continuation completion) {
            // Arity 2 matches Function2: the receiver plus the continuation.
            super(2, completion);
        }

        /**
         * Makes a fresh instance bound to this receiver and completion, so the instance it is
         * called on is not changed.
         */
        public Continuation<Unit> create(Object value, Continuation<?> completion) {
            Lambda lambda = new Lambda(completion);
            lambda.receiver = value;
            return (Continuation) lambda;
        }

        protected Object invokeSuspend(Object result) {
            // Ignores the resume value and returns at once, so the lambda completes without ever
            // suspending.
            return "lambda " + receiver;
        }

        public Object invoke(Object receiver, Continuation<Object> completion) {
            // Runs a fresh copy straight away with Unit as the resume value, returning its result
            // directly.
            return ((Lambda) (Continuation) create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /** Wraps each continuation it intercepts in a Relay and keeps the last one. */
    static final class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        Relay last;

        Interceptor() {
            // Registering under ContinuationInterceptor.Key lets a lookup of that key in the
            // context find this element.
            super(ContinuationInterceptor.Key);
        }

        public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            // The Relay reuses the wrapped continuation's context and forwards its result to it,
            // so completion still reaches the original.
            last = new Relay(continuation.getContext(), continuation);
            return (Continuation) last;
        }

        /**
         * Intentionally does nothing; the test only inspects last.
         */
        public void releaseInterceptedContinuation(Continuation<?> continuation) {
        }
    }

    @Test
    public void blockRunsWithReceiverWhenResumed() {
        Function2<Object, Continuation<Object>, Object> plain = (receiver, continuation) -> "plain " + receiver;
        for (Function2 block : new Function2[]{plain, new Lambda(null)}) {
            // Interceptor is itself a context element, so it serves directly as a one-element
            // context.
            for (CoroutineContext context : new CoroutineContext[]{EmptyCoroutineContext.INSTANCE, new Interceptor()}) {
                Relay done = new Relay(context, null);
                Continuation<Object> started = (Continuation) CoroutineUtils.createCoroutineUnintercepted("r", done, block);
                // A still-null result shows the block did not run at creation.
                assertNull(done.result);
                Continuation<Object> resumed = CoroutineUtils.intercept(started);
                // With the Interceptor, intercept must return the Relay it just made; with the
                // empty context, the very object it was given.
                assertSame(context instanceof Interceptor ? ((Interceptor) context).last : started, resumed);
                resumed.resumeWith(Unit.INSTANCE);
                // Under both contexts each block completes with its own text for receiver "r".
                assertEquals(block == plain ? "plain r" : "lambda r", done.result);
            }
        }
    }
}
