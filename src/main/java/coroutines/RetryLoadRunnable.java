package coroutines;

/**
 * Completion states of a scope (kotlinx.coroutines.internal.s_2): PENDING_MARKER when the scope
 * was already completing, and the box a stored state is kept in when it is null.
 */
public final class RetryLoadRunnable {
    public static final Object PENDING_MARKER = new Object();
    final Object state;

    public RetryLoadRunnable(Object state) {
        this.state = state;
    }

    public static Object unboxState(Object state) {
        return state instanceof RetryLoadRunnable ? ((RetryLoadRunnable) state).state : state;
    }
}
