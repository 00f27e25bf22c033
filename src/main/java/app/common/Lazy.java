/*
 * Builds a value once, on demand, using double-checked locking. The volatile field lets reads skip
 * the lock once the value is set. The synchronized re-check makes threads that arrive together on
 * the first call share a single result.
 */
package app.common;

/**
 * Holds a value that is built on the first {@link #get()} and returned by every later call.
 * Thread-safe: the factory runs at most once.
 *
 * @param <T> the type of the value.
 */
public final class Lazy<T>
{
    /**
     * Builds the value.
     *
     * @param <T> the type of the value.
     */
    public interface Factory<T>
    {
        T create();
    }

    private Factory<T> factory;

    private volatile T value;

    public Lazy(Factory<T> factory)
    {
        this.factory = factory;
    }

    /**
     * @return the value, built on the first call.
     */
    public T get()
    {
        // The field is copied into a local, so the fast path reads the volatile field only once.
        T result = value;
        if (result == null)
        {
            synchronized (this)
            {
                // Checked again under the lock, because another thread may have built the value
                // while this one waited.
                result = value;
                if (result == null)
                {
                    result = factory.create();
                    value = result;
                    // the factory is not needed any more; dropping it frees what it captured
                    factory = null;
                }
            }
        }
        return result;
    }
}
