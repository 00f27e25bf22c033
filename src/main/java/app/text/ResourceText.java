/*
 * Loads string resources by id, optionally through a process-wide LRU cache. getText either goes
 * straight to the context or, under the shared lock, returns a cached string or loads and stores
 * it. setCacheSize takes the same lock to change the budget.
 */
package app.text;

import android.content.Context;
import android.util.LruCache;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static string resource lookup with an optional cache of the loaded text.
 */
public final class ResourceText
{
    /**
     * When set, loaded strings are kept in {@link #cache}.
     */
    public static final AtomicBoolean cacheEnabled = new AtomicBoolean(true);

    /**
     * Lock held by every user of {@link #cache}.
     */
    public static final Object lock = new Object();

    /**
     * Loaded strings keyed by resource id; the size is counted in bytes of text.
     */
    public static final LruCache<Integer, String> cache = new LruCache<Integer, String>(512 * 1024)
    {
        @Override
        protected int sizeOf(Integer key, String value)
        {
            // Two bytes per UTF-16 char, so the 512 * 1024 byte default holds about 262,144
            // characters of text.
            return value.length() * 2;
        }
    };

    private ResourceText()
    {
    }

    /**
     * Returns the text of a string resource.
     *
     * @param context the context whose resources hold the string.
     * @param resId the string resource id.
     * @return the text.
     */
    public static String getText(Context context, int resId)
    {
        // Disabling only bypasses the cache; strings already in it stay and are served again once
        // it is enabled.
        if (!cacheEnabled.get())
        {
            return context.getString(resId);
        }

        synchronized (lock)
        {
            String text = cache.get(resId);
            if (text == null)
            {
                text = context.getString(resId);
                cache.put(resId, text);
            }
            return text;
        }
    }

    /**
     * Sets the size budget of the cache in bytes.
     *
     * @param size the new size; values below one byte are raised to one.
     */
    public static void setCacheSize(long size)
    {
        synchronized (lock)
        {
            // The long is clamped before the cast: 0 or -5 become 1, and 5,000,000,000 becomes
            // Integer.MAX_VALUE. A smaller size evicts least recently used strings at once.
            cache.resize((int) Math.max(1, Math.min(Integer.MAX_VALUE, size)));
        }
    }
}
