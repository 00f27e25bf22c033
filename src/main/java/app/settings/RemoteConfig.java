package app.settings;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.report.ServiceUtils;
import app.livedata.SingleLiveEvent;
import app.logging.LogDispatcher;
import app.repository.ApplicationRepository;
import app.text.ResourceText;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the remote configuration and applies its parameters once a fetch completes.
 */
public final class RemoteConfig implements OnCompleteListener<Void> {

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
    public static final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /**
     * Latest version code.
     */
    public static final MutableLiveData<Long> latestVersionCode = new MutableLiveData<>();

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
    public final FirebaseRemoteConfig config;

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
        config = FirebaseRemoteConfig.getInstance();
        config.setConfigSettingsAsync(settings);

        // Convert the defaults to their string form
        final HashMap<String, Object> stringDefaults = new HashMap<>();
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
        config.setDefaultsAsync(stringDefaults);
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
                        LogDispatcher.log(Log.INFO, "RemoteConfig", "FirebaseRemoteConfig is not initialized yet", null);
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

        final String key = remoteConfig.config.getString("elm_license_key");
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

        final String key = remoteConfig.config.getString("knox_license_key");
        return ServiceUtils.isEmpty(key) ? "YOUR_KNOX_LICENSE_KEY" : key;
    }

    /**
     * Returns latest version code.
     *
     * @return Latest version code.
     */
    public static long getLatestVersionCode() {
        // 0 until a successful fetch has published a value.
        final Long version = latestVersionCode.getValue();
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

        final String version = remoteConfig.config.getString("latest_version_name");
        return ServiceUtils.isEmpty(version) ? "" : version;
    }

    @Override
    public void onComplete(@NonNull final Task<Void> task) {
        if (task.isSuccessful()) {
            // Activate the fetched parameters, and apply them once activation has completed
            this.config.activate().addOnCompleteListener(activated -> {
                // Read the boolean from the activated values, falling back to the defaults
                final boolean cacheEnabled = this.config.getBoolean("string_resource_cache_enabled");

                ResourceText.cacheEnabled.set(cacheEnabled);
                if (!cacheEnabled) {
                    // Existing entries are handled under ResourceText.lock, the lock other users of
                    // the cache hold.
                    synchronized (ResourceText.lock) {
                        ResourceText.cache.evictAll();
                    }
                }

                ResourceText.setCacheSize(this.config.getLong("string_resource_cache_size"));

                // Exclusions are only added here; an entry dropped from the remote list is not removed
                // by this method.
                final String excludedApplications = this.config.getString("excluded_applications");
                if (!ServiceUtils.isEmpty(excludedApplications)) {
                    try {
                        final ExcludedApplicationsConfig excludedApplicationsConfig =
                                ServiceUtils.getMoshi().adapter(ExcludedApplicationsConfig.class).fromJson(excludedApplications);
                        for (String excludedApplication : excludedApplicationsConfig.excludedApplications) {
                            if (!ServiceUtils.isEmpty(excludedApplication)) {
                                // Blank entries are skipped and the rest trimmed, so " pkg.a " is
                                // added as "pkg.a".
                                ApplicationRepository.excludedPackages.add(excludedApplication.trim());
                            }
                        }
                    } catch (final JsonDataException | IOException e) {
                        // A parse failure is logged and the other parameters are still applied.
                        LogDispatcher.log(Log.WARN, "RemoteConfig", "Failed to parse 'excluded_applications'", e);
                    }
                }

                latestVersionCode.postValue(this.config.getLong("latest_version_code"));

                // Sent only after every parameter above is applied, so observers read the new values.
                fetchStatus.setValue(true);
            });
        } else {
            fetchStatus.setValue(false);
        }
    }

    /**
     * Excluded applications remote config.
     */
    public static class ExcludedApplicationsConfig {
        @Json(name = "excluded_applications")
        public final ArrayList<String> excludedApplications = new ArrayList<>();
    }
}
