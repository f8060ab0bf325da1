package unnamed;

import android.util.Log;

/** Writes verbose lines to the Android log under its tag. */
public final class LogSink {
    public final String tag;

    public LogSink(String tag) {
        this.tag = tag;
    }

    public void write(String message) {
        Log.v(tag, message);
    }
}
