package unnamed;

import android.content.Context;
import android.content.Intent;

/** What an activity is started with ({@code I}) and what it gives back ({@code O}). */
public abstract class ActivityContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    /** A result known without starting the activity, or null. */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        return null;
    }

    public abstract O parseResult(int resultCode, Intent intent);

    public static final class SynchronousResult<T> {
        public final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }
}
