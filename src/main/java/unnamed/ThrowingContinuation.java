package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Placeholder {@link Continuation} that throws {@link IllegalStateException} from {@link #getContext()} and
 * {@link #resumeWith(Object)}. It is a singleton object - {@link #INSTANCE}.
 */
public final class ThrowingContinuation implements Continuation<Object> {
    /**
     * Singleton instance of the object.
     */
    public static final ThrowingContinuation INSTANCE = new ThrowingContinuation();

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
    }

    @Override
    public void resumeWith(Object result) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
