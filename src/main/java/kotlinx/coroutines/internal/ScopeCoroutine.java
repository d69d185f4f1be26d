package kotlinx.coroutines.internal;

import coroutines.CompletionState;

/**
 * A scope that completes once: the first state handed to makeCompletingOnce becomes its final
 * state (a null state is boxed, since null means "still active"); later ones find it completing
 * and get CompletionState.PENDING_MARKER.
 */
public class ScopeCoroutine {
    private Object state;

    public Object makeCompletingOnce(Object proposed) {
        if (state != null) {
            return CompletionState.PENDING_MARKER;
        }
        state = proposed == null ? new CompletionState(null) : proposed;
        return state;
    }
}
