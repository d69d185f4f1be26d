package kotlinx.coroutines.internal;

import coroutines.RetryLoadRunnable;

/**
 * A scope that completes once: the first state handed to O becomes its final state (a null state
 * is boxed, since null means "still active"); later ones find it completing and get
 * RetryLoadRunnable.PENDING_MARKER.
 */
public class s_2 {
    private Object state;

    public Object O(Object proposed) {
        if (state != null) {
            return RetryLoadRunnable.PENDING_MARKER;
        }
        state = proposed == null ? new RetryLoadRunnable(null) : proposed;
        return state;
    }
}
