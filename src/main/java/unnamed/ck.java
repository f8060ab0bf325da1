package unnamed;

import kotlin.coroutines.Continuation;

/** The continuation of a suspended call: Kotlin's {@link Continuation}. */
public interface ck<T> extends Continuation<T> {
}
