/*
 * Static helpers used across the app, grouped by topic. Launch helpers funnel into
 * startActivitySafely, which adds the new-task flag for non-Activity contexts and turns a missing
 * handler into a false result. Precondition helpers all end in require, which builds the "name:
 * message" exception. JSON helpers share one Moshi instance that getMoshi builds on first use
 * under the class lock.
 */
package app.report;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalrimex.appmanager.models.ApplicationFlavor;
import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.moshi.IdentifiableJsonAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.BaseApplication;
import app.core.util.ExceptionType;
import app.json.ArrayListAdapterFactory;
import app.logging.LogDispatcher;
import app.resource.ids.StringIds;
import okio.BufferedSink;
import okio.BufferedSource;
import shared.common.identifiable.IdResolver;
import shared.common.identifiable.IdResolverRegistry;
import shared.common.identifiable.IdentifiableEntry;

/**
 * Static helpers shared by the whole app: text and formatting, intent and bundle access,
 * preconditions, JSON, analytics and the store and e-mail intents.
 */
public final class ServiceUtils {
    /**
     * Tag under which this class logs through LogDispatcher.
     */
    private static final String LOG_TAG = "ServiceUtils";

    /**
     * The package of the pro license app, whose store page the upgrade intents open.
     */
    private static final String PRO_PACKAGE_NAME = "com.dalrimex.appmanagerpro";

    /**
     * The flavor of the running application, set once by the application at start.
     */
    public static ApplicationFlavor flavor;

    /**
     * Null until the first getMoshi call; only read or written inside that synchronized method.
     */
    private static Moshi moshi;

    private ServiceUtils() {
    }

    /**
     * Overwrites the shared field; the last call wins.
     */
    public static void setFlavor(ApplicationFlavor applicationFlavor) {
        flavor = applicationFlavor;
    }

    // ---------------------------------------------------------------------------------------- text

    public static boolean isEmpty(CharSequence text) {
        // Null and zero length both count as empty; whitespace such as " " does not.
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * Upper-cases the first character, e.g. "samsung" becomes "Samsung".
     */
    public static String capitalize(String text) {
        // Null, empty and already-capitalised text come back as the same object, so a null input
        // returns null.
        if (isEmpty(text) || Character.isUpperCase(text.charAt(0))) {
            return text;
        }
        // Only the first char changes and the rest keeps its case, e.g. "wi-FI" becomes "Wi-FI".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Capitalizes every word of a title, e.g. "System information" becomes "System Information".
     */
    public static CharSequence formatTitle(CharSequence title) {
        if (isEmpty(title)) {
            return title;
        }
        // toString drops any styling spans. Double spaces give empty words, which capitalize
        // leaves alone and join restores, e.g. "a  b" becomes "A  B". String.split drops trailing
        // empty strings, though, so trailing spaces are lost.
        final String[] words = title.toString().split(" ");
        for (int i = 0; i < words.length; i++) {
            words[i] = capitalize(words[i]);
        }
        return TextUtils.join(" ", words);
    }

    public static String formatString(Context context, int resId, Object... args) {
        // The args fill the resource's format placeholders in order, following String.format
        // rules.
        return context.getString(resId, args);
    }

    public static String formatDateAndTime(Context context, int resId, String date, String time) {
        return formatString(context, resId, date, time);
    }

    public static CharSequence formatWithCount(Context context, int resId, int count) {
        return formatString(context, resId, count);
    }

    /**
     * The status text of an operation that has finished on the given package names.
     */
    public static String getOperationFinishedText(Context context, Operation operation, String names) {
        // A null operation throws NullPointerException at the switch; any operation outside these
        // four throws IllegalArgumentException.
        switch (operation) {
            case ClearData:
                return formatString(context, StringIds.data_cleared, names);
            case Disable:
                return formatString(context, StringIds.disabled_component, names);
            case Enable:
                return formatString(context, StringIds.enabled_component, names);
            case Uninstall:
                return formatString(context, StringIds.uninstalled, names);
            default:
                throw new IllegalArgumentException("No string available for " + operation);
        }
    }

    /**
     * The current time as a file-name-safe timestamp, e.g. "20200827_143501".
     */
    public static String getTimestamp() {
        // A new formatter is made per call, so no SimpleDateFormat is shared across threads.
        // Locale.US keeps the digits ASCII whatever the device locale. The device's default time
        // zone applies.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds that have passed since the date.
     */
    public static long elapsedSince(Date date) {
        // A date 1500 ms in the past gives 1500; a future date gives a negative value.
        return System.currentTimeMillis() - date.getTime();
    }

    // ------------------------------------------------------------------------------------- logging

    public static void logError(String message, Throwable throwable) {
        LogDispatcher.log(Log.ERROR, LOG_TAG, message, throwable);
    }

    // ----------------------------------------------------------------------------------- analytics

    public static void logEvent(Context context, String event) {
        // A null bundle logs the event without parameters.
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }

    public static void logEvent(Context context, String event, String param, String value) {
        final Bundle bundle = new Bundle();
        // Only one parameter is attached; events needing more must build their own Bundle.
        bundle.putString(param, value);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    public static void setCurrentScreen(Activity activity, String screenName) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null);
    }

    public static void setCurrentScreen(Activity activity, Fragment fragment) {
        // The screen name is the fragment's simple class name, e.g. "SettingsFragment".
        setCurrentScreen(activity, fragment.getClass().getSimpleName());
    }

    public static void setAnalyticsProperty(String name, String value) {
        // Uses the application instance, so it can be called where no Context is at hand.
        FirebaseAnalytics.getInstance(BaseApplication.instance).setUserProperty(name, value);
    }

    // ---------------------------------------------------------------------------- intents, bundles

    public static String getAction(Intent intent) {
        // The intent and bundle readers below return the given default, or null, when the intent
        // or bundle itself is null.
        return intent == null ? null : intent.getAction();
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
    }

    public static String getStringExtra(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }

    public static String getStringValue(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static boolean getBooleanValue(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    /**
     * Stores the entry's code under the key and returns the same intent.
     */
    public static <E extends IdentifiableEntry> Intent putEnumExtra(Intent intent, String key, E entry) {
        // Only the entry's int code is stored; getEnumExtra turns it back into an entry.
        return intent.putExtra(key, entry.getCode());
    }

    /**
     * Reads the code stored under the key and resolves it to an entry of the default's type; the
     * default is returned when the intent or the code is missing or unknown.
     */
    public static <E extends IdentifiableEntry> E getEnumExtra(Intent intent, String key, E defaultValue) {
        if (intent == null || !intent.hasExtra(key)) {
            return defaultValue;
        }
        // Once the key is present, defaultValue must be non-null, since its code is evaluated as
        // the fallback for an extra that is not an int.
        return IdResolverRegistry.resolve(intent.getIntExtra(key, defaultValue.getCode()), defaultValue);
    }

    public static IdentifiableEntry entryByCode(int code, IdentifiableEntry defaultValue) {
        return IdResolverRegistry.resolve(code, defaultValue);
    }

    /**
     * Starts the activity of the intent.
     *
     * @return false when no activity handles the intent
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
        // flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogDispatcher.log(Log.WARN, LOG_TAG, "No activity handles " + intent, e);
            return false;
        }
    }

    public static boolean launchIntent(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    /**
     * Hands the prepared message to the e-mail app.
     */
    public static void sendEmail(Activity activity, Intent intent) {
        // The result is discarded, so the caller gets no signal when no mail app handles the
        // intent.
        startActivitySafely(activity, intent);
    }

    private static Intent createStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /**
     * Opens the store page of this application.
     */
    public static boolean openStore(Context context) {
        // Uses the caller context's own package name.
        return startActivitySafely(context, createStoreIntent(context.getPackageName()));
    }

    /**
     * Opens the store page of the pro license app.
     */
    public static boolean openProStore(Context context) {
        return startActivitySafely(context, createStoreIntent(PRO_PACKAGE_NAME));
    }

    public static boolean openAppRating(Context context) {
        return openStore(context);
    }

    public static boolean openUpgradePage(Activity activity) {
        return openProStore(activity);
    }

    public static boolean startUpgrade(Activity activity) {
        return openProStore(activity);
    }

    /**
     * The intent of the upgrade page, with the toolbar colours a browser tab shows it in.
     */
    public static Intent getUpgradeIntent(Context context, int primaryColorId, int secondaryColorId) {
        // The extras carry the Custom Tabs toolbar colours. ContextCompat.getColor turns the
        // colour resource ids into ARGB ints, and an unknown id throws
        // Resources.NotFoundException.
        return createStoreIntent(PRO_PACKAGE_NAME)
                .putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(context, primaryColorId))
                .putExtra("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", ContextCompat.getColor(context, secondaryColorId));
    }

    // ------------------------------------------------------------------------------- preconditions

    /**
     * @return the object cast to the class, or null when it is not an instance of it
     */
    public static <T> T cast(Class<T> type, Object object) {
        // A null object fails isInstance and so yields null, never an exception.
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /**
     * Throws the exception named by the type, with the message, when the condition is false.
     */
    public static void require(String name, boolean condition, String message, ExceptionType type) {
        if (condition) {
            return;
        }
        // Only IllegalStateException selects that class; every other type, null included, gives
        // IllegalArgumentException. The message has the form "count: must be positive".
        if (type == ExceptionType.IllegalStateException) {
            throw new IllegalStateException(name + ": " + message);
        }
        throw new IllegalArgumentException(name + ": " + message);
    }

    /**
     * Throws when the value is null and a message is given; without a message the value may be
     * absent.
     */
    public static void checkNotNull(String name, Object value, String message) {
        // The check passes when a value is present or no message is given. checkNotNull("x", null,
        // null) returns, while checkNotNull("x", null, "missing") throws "x: missing".
        require(name, value != null || message == null, message, ExceptionType.IllegalArgumentException);
    }

    public static void requireNotEmpty(String name, String value) {
        // Null or "" throws IllegalArgumentException with "name: must not be empty".
        require(name, !isEmpty(value), "must not be empty", ExceptionType.IllegalArgumentException);
    }

    public static boolean isAvailable(Object object) {
        return object != null;
    }

    // ------------------------------------------------------------------------------------ graphics

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero, e.g. 10 dp at density 2.625 gives 26.25, then 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Draws the drawable into a new bitmap of the given size in dp.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable, int width, int height) {
        // Each side is at least 1 px because createBitmap rejects a zero size; a width of 0 dp
        // still yields a 1 px wide bitmap.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, dpToPx(context, width)), Math.max(1, dpToPx(context, height)), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The caller's drawable keeps these new bounds after the call, because setBounds changes
        // the drawable itself.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Cross-fades between the check mark and the icon: the check mark shows at the end, or the
     * icon when reverse is set.
     */
    public static void animateCheck(Context context, final View checked, final View icon, boolean reverse) {
        // Both views fade over the system's short animation time and start together.
        final long duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        checked.animate().alpha(reverse ? 0.0f : 1.0f).setDuration(duration).start();
        icon.animate().alpha(reverse ? 1.0f : 0.0f).setDuration(duration).start();
    }

    public static ColorStateList resolveColorStateList(Context context, int attr) {
        // One attribute is requested, so its value sits at index 0. getColorStateList returns null
        // when the theme does not define it.
        final TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getColorStateList(0);
        } finally {
            // Runs even when the read throws, so the TypedArray is always recycled.
            typedArray.recycle();
        }
    }

    // ---------------------------------------------------------------------------------------- JSON

    /**
     * The app-wide Moshi: lists through {@link ArrayListAdapterFactory}, entries as their codes.
     */
    public static synchronized Moshi getMoshi() {
        if (moshi == null) {
            // Factories are consulted in the order added, so ArrayListAdapterFactory gets the
            // first chance at each type.
            moshi = new Moshi.Builder()
                    .add(new ArrayListAdapterFactory())
                    .add((type, annotations, m) -> {
                        final Class<?> raw = Types.getRawType(type);
                        // Only unannotated types that implement IdentifiableEntry and have a
                        // registered lookup get the code adapter. Returning null lets Moshi fall
                        // through to its built-in adapters.
                        final IdResolver resolver = annotations.isEmpty() && IdentifiableEntry.class.isAssignableFrom(raw)
                                ? IdResolverRegistry.getLookup(raw) : null;
                        return resolver == null ? null : new IdentifiableJsonAdapter<>(resolver);
                    })
                    .build();
        }
        return moshi;
    }

    public static ParameterizedType parameterizedType(Class<?> rawType, Class<?> typeArgument) {
        // E.g. (List.class, String.class) yields List<String>, for requesting adapters of generic
        // types.
        return Types.newParameterizedType(rawType, typeArgument);
    }

    public static ParameterizedType createParameterizedType(Class<?> rawType, Class<?> typeArgument) {
        return parameterizedType(rawType, typeArgument);
    }

    public static <T> T readJson(BufferedSource source, Class<T> type) throws IOException {
        // The type is a plain Class, so generic element types cannot be expressed through this
        // method.
        return getMoshi().adapter(type).fromJson(source);
    }

    /**
     * The adapter comes from the value's runtime class, so a null value throws at getClass(). The
     * cast widens the wildcard adapter so it accepts Object.
     */
    @SuppressWarnings("unchecked")
    public static void writeJson(BufferedSink sink, Object value) throws IOException {
        ((JsonAdapter<Object>) getMoshi().adapter(value.getClass())).toJson(sink, value);
    }
}
