package app.viewmodel;

import android.app.Application;

import b.q.q;

import com.dalrimex.appmanager.activities.AuthenticationActivity;

import app.core.BaseApplication;
import app.settings.ApplicationSettings;

/**
 * Holds the authentication screen's mode, entered password and stage, plus the application
 * settings read at construction.
 */
public class AuthenticationViewModel extends b.q.a {
    public final q<AuthenticationActivity.Mode> mode = new q<>();
    public final q<String> password = new q<>();
    public final q<AuthenticationActivity.Stage> stage = new q<>();
    public final ApplicationSettings settings;

    public AuthenticationViewModel(Application application) {
        super(application);
        settings = BaseApplication.instance.getSettings();
    }
}
