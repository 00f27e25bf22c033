/*
 * Stand-in for Firebase Remote Config's settings (a config server, not rebuilt here): developer
 * mode is off.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(Builder builder) {
        developerModeEnabled = builder.developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    /**
     * This Builder has no setters, unlike the SDK's, so every settings object it builds reports
     * developer mode off.
     */
    public static final class Builder {
        private boolean developerModeEnabled;

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
