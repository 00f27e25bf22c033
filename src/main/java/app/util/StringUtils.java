/*
 * Static helpers that join strings, fill StringBuilders and do small arithmetic for formatting.
 * There is no shared state, so each method stands alone.
 */
package app.util;

import android.os.RemoteException;

import app.report.ServiceUtils;

public class StringUtils {
    /**
     * For example, mapRange(5, 2, 3, 1) gives (5 − 2) × 3 + 1 = 10.
     */
    public static float mapRange(float value, float start, float scale, float offset) {
        return ((value - start) * scale) + offset;
    }

    /**
     * The multiply runs before the integer divide, so scaleOffset(7, 3, 2, 1) gives 21 / 2 = 10,
     * plus 1, which is 11. The product can overflow int, and a divisor of 0 throws
     * ArithmeticException.
     */
    public static int scaleOffset(int value, int factor, int divisor, int offset) {
        return ((value * factor) / divisor) + offset;
    }

    public static String appendInt(String prefix, int value) {
        return prefix + value;
    }

    public static String appendLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The fragment is inserted through its toString(), and a null fragment becomes "null".
     */
    public static String concatFragment(String prefix, androidx.fragment.app.Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    /**
     * This mutates the caller's builder, so the returned string also includes anything the builder
     * held before.
     */
    public static String appendTwo(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static String appendPosition(org.xmlpull.v1.XmlPullParser parser, StringBuilder stringBuilder, String suffix) {
        stringBuilder.append(parser.getPositionDescription());
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    /**
     * The capacity only sets the initial buffer size and does not limit the result's length.
     */
    public static StringBuilder buildSized5(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder buildSized4(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderWith(String value) {
        return new StringBuilder().append(value);
    }

    public static int lengthPlus(String value, int extra) {
        // String.valueOf turns null into "null", so a null value counts as length 4.
        return String.valueOf(value).length() + extra;
    }

    public static StringBuilder newBuilderJoin(String prefix, int value, String suffix) {
        return new StringBuilder()
                .append(prefix)
                .append(value)
                .append(suffix);
    }

    public static void appendAll(StringBuilder s, String a, String b, String c, String d) {
        s.append(a);
        s.append(b);
        s.append(c);
        s.append(d);
    }

    /**
     * Logs first, then returns a RemoteException with no message or cause for the caller to throw.
     */
    public static RemoteException logAndCreateRemoteException(String message, Throwable throwable) {
        ServiceUtils.logError(message, throwable);
        return new RemoteException();
    }

    public static String buildString3(int i, String str, int j) {
        return new StringBuilder(i).append(str).append(j).toString();
    }

    public static String buildString5(int i, String str, int j, String str2, int i2) {
        return new StringBuilder(i)
                .append(str)
                .append(j)
                .append(str2)
                .append(i2)
                .toString();
    }

    public static String buildString3Text(int i, String str, String str2) {
        return new StringBuilder(i).append(str).append(str2).toString();
    }

    public static String buildString4(int i, String str, String str2, String str3) {
        return new StringBuilder(i).append(str).append(str2).append(str3).toString();
    }
}
