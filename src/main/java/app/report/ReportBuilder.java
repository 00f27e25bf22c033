/*
 * Builds a diagnostic report as one string. It covers the app name and version, the version and
 * licence state of a companion package when that package is installed, the package name, the
 * device maker and model, the Android release and API level, system info, the widget count and
 * selected user settings. Lines end in "<br/>" for HTML or CRLF otherwise, and a blank line
 * between sections comes from two separators in a row. The settings lines are written by
 * ApplicationSettings append helpers, which each receive the builder, a key, the current value and
 * a separator.
 */
package app.report;

import android.content.Context;
import android.os.Build;

import app.core.BaseApplication;
import app.licensing.LicenseChecker;
import app.settings.ApplicationSettings;
import app.text.ResourceText;
import app.support.LicenseStore;
import app.util.SystemInfo;

import com.dalrimex.appmanager.SamsungApplication;
import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;
import com.dalrimex.appmanager.receivers.ApplicationsWidgetProvider;
import com.dalrimex.appmanager.samsung_20200827.R;
import com.jaredrummler.android.device.DeviceName;

public final class ReportBuilder {
    /**
     * @param context       The context used to access system resources.
     * @param useHtml       True to use html in string.
     * @return A string representing information about the current configuration.
     */
    public static String buildReport(Context context, boolean useHtml) {
        // With useHtml true no real line breaks are added, for example "Name:
        // 182<br/>package<br/><br/>Maker ...".
        String separator = useHtml ? "<br/>" : "\r\n";
        // This starts as CRLF and is replaced below by the section separator when that is
        // non-empty, so settings entries break the same way as the rest of the report.
        String entrySeparator = "\r\n";
        // The initial capacity of 1024 characters only sizes the first buffer, and the builder
        // grows past it if the report is longer.
        StringBuilder builder = new StringBuilder(1024);

        // The cast requires BaseApplication.instance to be this concrete application class,
        // otherwise a ClassCastException is thrown.
        SamsungApplication app = (SamsungApplication) BaseApplication.instance;

        int widgets[] = ApplicationsWidgetProvider.getWidgetIds(context);

        builder.append(ResourceText.getText(app, R.string.app_name));
        builder.append(": ");
        // Version code
        builder.append(182);

        // When the companion package is installed, its version and a licence flag follow the
        // version code, giving for example "Name: 182/<version> [Y]" when licensed or " [N]" when
        // not.
        if (LicenseChecker.isPackageInstalled(context, "com.dalrimex.appmanagerpro")) {
            builder.append("/");
            builder.append(LicenseStore.getVersion(context, "com.dalrimex.appmanagerpro"));
            builder.append(LicenseChecker.isLicensed() ? " [Y]" : " [N]");
        }

        builder.append(separator);
        builder.append(app.getPackageName());
        builder.append(separator);
        builder.append(separator);
        builder.append(ServiceUtils.capitalize(Build.MANUFACTURER));
        builder.append(" ");
        // DeviceName maps the device codename and model to a readable name, and the capitalised
        // model is passed as the fallback to use when no name is found.
        builder.append(DeviceName.getDeviceName(Build.DEVICE,Build.MODEL,ServiceUtils.capitalize(Build.MODEL)));
        builder.append(" (");
        builder.append(Build.MODEL.toUpperCase());
        builder.append(")");
        builder.append(separator);
        builder.append("Android ");
        builder.append(Build.VERSION.RELEASE);
        builder.append(" (");
        builder.append(Build.VERSION.SDK_INT);
        builder.append(") ");
        // The system info follows the API level on the same line, after a space.
        builder.append(SystemInfo.getInfo(context).toString());
        builder.append(separator);
        builder.append(separator);
        builder.append("Widgets enabled: ");
        // This prints true when at least one widget id exists, and the count follows in
        // parentheses, for example "Widgets enabled: true (2)".
        builder.append(ApplicationsWidgetProvider.getWidgetIds(context).length > 0);
        builder.append(" (");
        builder.append(widgets.length);
        builder.append(")");
        builder.append(separator);
        builder.append(separator);
        ApplicationSettings settings = new ApplicationSettings(context);
        // Settings entries fall back to CRLF when no separator is given
        if (!ServiceUtils.isEmpty(separator)) {
            entrySeparator = separator;
        }
        // The filter settings fall back to Any and an empty name when nothing is stored, so the
        // report shows the effective values rather than blanks.
        settings.appendEnum(builder, "application_list_icon_filter", settings.getEnum("application_list_icon_filter", ApplicationIcon.Any), entrySeparator);
        settings.appendString(builder, "application_list_name_filter", settings.getString("application_list_name_filter", ""), entrySeparator);
        settings.appendEnum(builder, "application_list_state_filter", settings.getEnum("application_list_state_filter", ApplicationState.Any), entrySeparator);
        settings.appendEnum(builder, "application_list_type_filter", settings.getEnum("application_list_type_filter", ApplicationType.Any), entrySeparator);
        settings.appendBoolean(builder, "send_usage_statistics", settings.isSendUsageStatistics(), entrySeparator);
        settings.appendBoolean(builder, "show_change_log", settings.isShowChangeLog(), entrySeparator);
        // The defaults here are true for the rate dialog and false for biometrics and password, so
        // a setting that was never stored prints its effective value.
        settings.appendBoolean(builder, "show_rate_dialog", settings.getBoolean("show_rate_dialog", true), entrySeparator);
        settings.appendEnum(builder, "theme", settings.getTheme(), entrySeparator);
        settings.appendBoolean(builder, "use_biometrics", settings.getBoolean("use_biometrics", false), entrySeparator);
        settings.appendBoolean(builder, "use_password", settings.getBoolean("use_password", false), entrySeparator);
        return builder.toString();
    }
}
