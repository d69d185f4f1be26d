package coroutine

/** Base of the coroutine helpers object; the helpers themselves live in CoroutineUtils. */
abstract class CoroutineUtilsBase
