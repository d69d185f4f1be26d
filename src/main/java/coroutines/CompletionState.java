package coroutines;

/**
 * Completion states of a scope (kotlinx.coroutines.internal.ScopeCoroutine): PENDING_MARKER when
 * the scope was already completing, and the box a stored state is kept in when it is null.
 */
public final class CompletionState {
    public static final Object PENDING_MARKER = new Object();
    final Object state;

    public CompletionState(Object state) {
        this.state = state;
    }

    public static Object unboxState(Object state) {
        return state instanceof CompletionState ? ((CompletionState) state).state : state;
    }
}
