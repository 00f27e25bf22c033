/*
 * Makes a MutableLiveData deliver each value it is set to at most once. setValue raises a pending
 * flag, and every observer is wrapped so that it runs only if it can clear that flag. An observer
 * that subscribes again is given the stored value by LiveData, but finds the flag already cleared
 * and skips it. With several observers, only the first one to run after a setValue receives the
 * value.
 */
package app.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link MutableLiveData} that hands each value it is set to only once, so an event is not
 * delivered again when an observer re-subscribes (e.g. after a configuration change).
 *
 * @param <T> the type of the value.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T>
{
    /**
     * Set when a value waits to be delivered.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer)
    {
        super.observe(owner, t ->
        {
            // The atomic compare-and-set lets exactly one wrapped observer take the value and
            // clear the flag.
            if (pending.compareAndSet(true, false))
            {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value)
    {
        // The flag is raised before super.setValue because super dispatches to active observers
        // right away. Raising it afterwards would make them drop the value.
        pending.set(true);
        super.setValue(value);
    }

    /**
     * Sends the event without a value.
     */
    @MainThread
    public void call()
    {
        // Observers receive null as the value of this event.
        setValue(null);
    }
}
