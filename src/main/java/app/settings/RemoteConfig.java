package app.settings;

import android.util.Log;

import b.q.q;
import b.x.z;

import com.dalrimex.appmanager.content.ApplicationWatcher;
import app.report.ServiceUtils;
import com.example.lifecycle.SingleLiveEvent;
import app.logging.LogDispatcher;
import com.example.text.ResourceText;
import com.squareup.moshi.JsonDataException;

import d.c.b.c.e.a.bk;
import d.c.b.c.g.c_2;
import d.c.c.p.e_2;
import d.c.c.p.f_2;
import d.c.c.p.g_2;
import d.c.c.p.j_2;
import d.c.c.p.l.l;
import d.e.a.k_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the remote configuration and applies its parameters once a fetch completes.
 */
public final class RemoteConfig implements c_2<Void> {

    /**
     * Instance object.
     */
    public static volatile RemoteConfig instance;

    /**
     * Lock object that prevents creation of multiple instances.
     */
    public static final Object lock = new Object();

    /**
     * Settings used by the config.
     */
    public static final g_2 settings = new g_2(new g_2.b_2(), null);

    /**
     * Latest version code.
     */
    public static final q<Long> latestVersionCode = new q<>();

    /**
     * {@link SingleLiveEvent} that propagates the fetch status to the application.
     */
    public static final SingleLiveEvent<Boolean> fetchStatus = new SingleLiveEvent<>();

    /**
     * Map to hold remote config parameter defaults.
     */
    public static final HashMap<String, Object> defaults = new HashMap<>();

    /**
     * Remote config instance.
     */
    public final f_2 config;

    static {
        // Every default is turned into its string form in the constructor: 0 becomes "0" and
        // Boolean.TRUE becomes "true".
        defaults.put("elm_license_key", "elm_license_key");
        defaults.put("knox_license_key", "YOUR_KNOX_LICENSE_KEY");
        defaults.put("latest_version_code", 0);
        defaults.put("latest_version_name", "");
        defaults.put("minimum_version_code", 0);
        defaults.put("string_resource_cache_enabled", Boolean.TRUE);
        // 512 * 1024 = 524288.
        defaults.put("string_resource_cache_size", 512 * 1024);
    }

    /**
     * Default constructor.
     */
    public RemoteConfig() {
        super();
        final d.c.c.c_2 app = d.c.c.c_2.b();
        app.a();
        config = app.d_5.a(j_2.class).c();
        bk.C(config.b, new e_2(config, settings));

        // Convert the defaults to their string form
        final HashMap<String, String> stringDefaults = new HashMap<>();
        // Byte arrays are decoded with the platform charset; every other value has toString called
        // on it, so values must not be null.
        for (final Map.Entry<String, Object> entry : defaults.entrySet()) {
            final Object value = entry.getValue();
            if (value instanceof byte[]) {
                stringDefaults.put(entry.getKey(), new String((byte[]) value));
                continue;
            }
            stringDefaults.put(entry.getKey(), value.toString());
        }

        final d.c.c.p.l.f_2 container;
        try {
            final d.c.c.p.l.f_2.b_2 builder = d.c.c.p.l.f_2.b();
            builder.a = new JSONObject(stringDefaults);
            container = builder.a();
        } catch (final JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            bk.x0(null);
            return;
        }
        config.e.e(container).k(d.c.c.p.a.a);
    }

    /**
     * Returns {@link RemoteConfig} singleton instance.
     *
     * @return {@link RemoteConfig} singleton instance or {@code null} if it could not be created
     */
    public static RemoteConfig getInstance() {
        // Double-checked locking; the volatile field means another thread sees only a fully
        // constructed instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    try {
                        // If construction throws IllegalStateException, instance stays null and a
                        // later call tries again.
                        instance = new RemoteConfig();
                    } catch (IllegalStateException e) {
                        LogDispatcher.dispatch(Log.INFO, "RemoteConfig", "FirebaseRemoteConfig is not initialized yet", null);
                    }
                }
            }
        }
        // May be null; every static getter here checks for that before use.
        return instance;
    }

    /**
     * Returns ELM_LICENSE_KEY remote config value.
     *
     * @return ELM_LICENSE_KEY remote config value
     */
    public static String getElmLicenseKey() {
        // Returns the fixed text when no instance exists or the remote value is empty.
        final RemoteConfig remoteConfig = getInstance();
        if (remoteConfig == null) {
            return "YOUR_ELM_LICENSE_KEY";
        }

        final String key = remoteConfig.config.b("elm_license_key");
        return ServiceUtils.isEmpty(key) ? "YOUR_ELM_LICENSE_KEY" : key;
    }

    /**
     * Returns KNOX_LICENSE_KEY remote config value.
     *
     * @return KNOX_LICENSE_KEY remote config value
     */
    public static String getKnoxLicenseKey() {
        // Same fallback rule as the ELM key.
        final RemoteConfig remoteConfig = getInstance();
        if (remoteConfig == null) {
            return "YOUR_KNOX_LICENSE_KEY";
        }

        final String key = remoteConfig.config.b("knox_license_key");
        return ServiceUtils.isEmpty(key) ? "YOUR_KNOX_LICENSE_KEY" : key;
    }

    /**
     * Returns latest version code.
     *
     * @return Latest version code.
     */
    public static long getLatestVersionCode() {
        // 0 until a successful fetch has published a value.
        final Long version = latestVersionCode.d();
        return version != null ? version : 0;
    }

    /**
     * Returns latest version name remote config value.
     *
     * @return Latest version name remote config value
     */
    public static String getLatestVersionName() {
        final RemoteConfig remoteConfig = getInstance();
        if (remoteConfig == null) {
            return "";
        }

        final String version = remoteConfig.config.b("latest_version_name");
        return ServiceUtils.isEmpty(version) ? "" : version;
    }

    @Override
    public void f(final d.c.b.c.g.g_2<Void> task) {
        if (task.j()) {
            // Activate the fetched parameters
            final f_2 config = this.config;
            final d.c.b.c.g.g_2<d.c.c.p.l.f_2> fetchedTask = config.c.b();
            final d.c.b.c.g.g_2<d.c.c.p.l.f_2> activatedTask = config.d_5.b();
            final d.c.b.c.g.g_2[] tasks = new d.c.b.c.g.g_2[2];
            tasks[0] = fetchedTask;
            tasks[1] = activatedTask;
            bk.h1(tasks).f(config.b, new d.c.c.p.c_2(config, fetchedTask, activatedTask));

            // Read the boolean from the activated values, falling back to the defaults
            final l handler = this.config.g;
            // Each value has three outcomes: a match of l.c turns the cache on, a match of l.d_5
            // leaves it off and skips the default, anything else or null falls through to the
            // default.
            boolean cacheEnabled = false;
            final String activatedValue = l.c(handler.a, "string_resource_cache_enabled");
            if (activatedValue != null && l.c.matcher(activatedValue).matches()) {
                cacheEnabled = true;
            } else if (activatedValue == null || !l.d_5.matcher(activatedValue).matches()) {
                final String defaultValue = l.c(handler.b, "string_resource_cache_enabled");
                if (defaultValue != null && l.c.matcher(defaultValue).matches()) {
                    cacheEnabled = true;
                } else if (defaultValue == null || !l.d_5.matcher(defaultValue).matches()) {
                    // Reached only when neither value matches either pattern; the cache stays off.
                    l.d("string_resource_cache_enabled", "Boolean");
                }
            }

            ResourceText.cacheEnabled.set(cacheEnabled);
            if (!cacheEnabled) {
                // Existing entries are handled under ResourceText.lock, the lock other users of
                // the cache hold.
                synchronized (ResourceText.lock) {
                    ResourceText.cache.e(-1);
                }
            }

            ResourceText.setCacheSize(this.config.a("string_resource_cache_size"));

            // Exclusions are only added here; an entry dropped from the remote list is not removed
            // by this method.
            final String excludedApplications = this.config.b("excluded_applications");
            if (!ServiceUtils.isEmpty(excludedApplications)) {
                try {
                    final ExcludedApplicationsConfig excludedApplicationsConfig =
                            (ExcludedApplicationsConfig) z.H().a(ExcludedApplicationsConfig.class).a(excludedApplications);
                    for (String excludedApplication : excludedApplicationsConfig.excludedApplications) {
                        if (!ServiceUtils.isEmpty(excludedApplication)) {
                            // Blank entries are skipped and the rest trimmed, so " pkg.a " is
                            // added as "pkg.a".
                            ApplicationWatcher.getInstance().addExcludedApplication(excludedApplication.trim());
                        }
                    }
                } catch (final JsonDataException | IOException e) {
                    // A parse failure is logged and the other parameters are still applied.
                    LogDispatcher.dispatch(Log.WARN, "RemoteConfig", "Failed to parse 'excluded_applications'", e);
                }
            }

            latestVersionCode.h(this.config.a("latest_version_code"));

            // Sent only after every parameter above is applied, so observers read the new values.
            fetchStatus.j(true);
        } else {
            fetchStatus.j(false);
        }
    }

    /**
     * Excluded applications remote config.
     */
    public static class ExcludedApplicationsConfig {
        @k_2(name = "excluded_applications")
        public final ArrayList<String> excludedApplications = new ArrayList<>();
    }
}
