/*
 * Holds the authentication screen's state as LiveData: a mode, the entered password and a stage,
 * typed by AuthenticationActivity enums. It also keeps the application settings, which the
 * constructor takes from BaseApplication.instance, so that instance must be set before the view
 * model is created.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalrimex.appmanager.activities.AuthenticationActivity;

import app.core.BaseApplication;
import app.settings.ApplicationSettings;

public class AuthenticationViewModel extends AndroidViewModel {
    public final MutableLiveData<AuthenticationActivity.Mode> mode = new MutableLiveData<>();
    public final MutableLiveData<String> password = new MutableLiveData<>();
    public final MutableLiveData<AuthenticationActivity.Stage> stage = new MutableLiveData<>();
    public final ApplicationSettings settings;

    public AuthenticationViewModel(Application application) {
        super(application);
        settings = BaseApplication.instance.getSettings();
    }
}
