package unnamed;

/**
 * Result of an asynchronous task: a value or the exception it failed with.
 */
public class TaskResultHolder<T> {
    public T result;

    public Exception exception;

    public boolean complete;

    public synchronized void setResult(T value) {
        result = value;
        complete = true;
    }

    public synchronized void setException(Exception e) {
        exception = e;
        complete = true;
    }
}
