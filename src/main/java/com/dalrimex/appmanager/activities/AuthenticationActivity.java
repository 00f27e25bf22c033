/*
 * Gates the app behind a stored password, optionally checked by fingerprint, and also sets a new
 * password. onCreate picks a starting Stage from the Mode extra, the settings and the device, and
 * keeps mode and stage in AuthenticationViewModel, so a recreated screen resumes where it was.
 * Every stage change runs onStageChanged, which resets the input and shows the stage's hint. The
 * button and the keyboard's done action both lead to onPasswordEntered, which moves between stages
 * or calls onAuthenticated, the only place that replaces RESULT_CANCELED.
 */
package com.dalrimex.appmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.dalrimex.appmanager.R;
import com.google.android.material.textfield.TextInputLayout;

import app.activities.FingerprintCallback;
import app.base.BaseActivity;
import app.core.BaseApplication;
import app.report.ServiceUtils;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.settings.ApplicationSettings;
import app.text.ResourceText;
import app.viewmodel.AuthenticationViewModel;
import shared.common.identifiable.IdResolver;
import shared.common.identifiable.IdResolverRegistry;
import shared.common.identifiable.IdentifiableEntries;
import shared.common.identifiable.IdentifiableEntry;

import java.lang.reflect.Type;

/**
 * Password / fingerprint gate of the app. Started for a result (request 53298) with the mode in
 * the extra "com.dalrimex.appmanager.extra.MODE"; success is reported with result code
 * 234908643, anything else ends the session of the caller.
 */
public final class AuthenticationActivity extends BaseActivity
{
    /**
     * What the screen is opened for.
     */
    public enum Mode implements IdentifiableEntry
    {
        /** Ask for the stored password (or fingerprint) */
        Authenticate(0),
        /** Set a new password: enter it, then confirm it */
        ChangePassword(1);

        /**
         * The resolver is registered when Mode is first initialized, so resolving a Mode by code
         * works only once Mode has been touched, for example by naming one of its constants.
         */
        static
        {
            IdResolverRegistry.register(new ModeIdResolver());
        }

        /** The integer ID code that represents the {@link Mode} */
        public final int code;

        Mode(int code)
        {
            this.code = code;
        }

        @Override
        public int getCode()
        {
            return code;
        }

        @Override
        public boolean matchesId(int id)
        {
            return IdentifiableEntries.matches(this, id);
        }

        @Override
        public String getDisplayName(Context context)
        {
            // Any mode other than Authenticate gets the change-password title.
            return ResourceText.getText(context, this == Authenticate ? StringIds.authenticating : StringIds.change_password);
        }

        /** Resolves {@link Mode} by code */
        public static final class ModeIdResolver implements IdResolver
        {
            @Override
            public Type getType()
            {
                return Mode.class;
            }

            @Override
            public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable)
            {
                // Linear scan over the modes; an unknown code returns defaultIdentifiable
                // unchanged.
                for (Mode mode : values())
                {
                    if (mode.matchesId(identifier))
                    {
                        return mode;
                    }
                }
                return defaultIdentifiable;
            }
        }
    }

    /**
     * Step of the screen.
     */
    public enum Stage
    {
        /** The fingerprint prompt is showing */
        AuthenticateWithFingerprint,
        /** The stored password is asked for */
        AuthenticateWithPassword,
        /** A new password is asked for */
        EnterNewPassword,
        /** The new password is asked for again */
        ConfirmNewPassword
    }

    /** State of this screen */
    public AuthenticationViewModel viewModel;

    /** Password input layout, showing the prompt as its hint and errors */
    public TextInputLayout _passwordLayout;

    /** Password input */
    public EditText _passwordEditText;

    /** Fingerprint prompt, falling back to the password on error */
    public BiometricPrompt biometricPrompt;

    /**
     * Determines whether the app lock is on: "use_password" is set and a password is stored.
     *
     * @return {@code true} if the user has to authenticate
     */
    public static boolean isAuthenticationEnabled()
    {
        final ApplicationSettings settings = BaseApplication.instance.getSettings();
        // Both must hold: with use_password on but no stored password, the lock counts as off.
        return settings.getBoolean("use_password", false) && !ServiceUtils.isNullOrEmpty(settings.getPassword());
    }

    /**
     * Opens this screen in the given mode.
     *
     * @param context {@link Context} to start from
     * @param mode    {@link Mode} to open in
     */
    public static void launch(Context context, Mode mode)
    {
        final Intent intent = ServiceUtils.putEnumExtra(new Intent(context, AuthenticationActivity.class),
                "com.dalrimex.appmanager.extra.MODE", mode);
        if (!(context instanceof android.app.Activity))
        {
            // Starting an activity from a non-activity context, such as a service or the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getLogTag()
    {
        return "AuthenticationActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        _passwordLayout = findViewById(ViewIds.password_layout);
        _passwordEditText = findViewById(ViewIds.password_edittext);
        // The button and the keyboard's done action share onPasswordEntered.
        findViewById(ViewIds.button_positive).setOnClickListener(this::onClick);
        _passwordEditText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                onPasswordEntered();
                return true;
            }
            // Other editor actions return false, leaving them to the default handling.
            return false;
        });

        // Leaving in any other way than a successful check tells the caller to end the session.
        setResult(RESULT_CANCELED);

        // The prompt is built with the main executor, so FingerprintCallback runs on the UI
        // thread.
        biometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this), new FingerprintCallback(this));

        viewModel = new ViewModelProvider(this).get(AuthenticationViewModel.class);
        // The view model outlives a rotation, so the stage is chosen only on first creation; a
        // recreated screen keeps its stage and any first password entry.
        if (viewModel.mode.getValue() == null)
        {
            // With no mode extra, Mode.Authenticate is used.
            final Mode mode = ServiceUtils.getEnumExtra(getIntent(), "com.dalrimex.appmanager.extra.MODE", Mode.Authenticate);
            viewModel.mode.setValue(mode);
            if (mode == Mode.ChangePassword)
            {
                viewModel.stage.setValue(Stage.EnterNewPassword);
            }
            else if (viewModel.settings.getBoolean("use_biometrics", true) && isBiometricAvailable())
            {
                // Fingerprint is tried only when use_biometrics is on, which it is unless set to
                // false, and the device can check a weak biometric.
                viewModel.stage.setValue(Stage.AuthenticateWithFingerprint);
            }
            else
            {
                viewModel.stage.setValue(Stage.AuthenticateWithPassword);
            }
        }
        // observe delivers the current stage once the screen starts, so the stage just chosen, or
        // the one kept across a rotation, is shown; a kept fingerprint stage shows its prompt
        // again.
        viewModel.stage.observe(this, this::onStageChanged);
    }

    /**
     * Determines whether the device can check a fingerprint.
     */
    public boolean isBiometricAvailable()
    {
        // BIOMETRIC_WEAK also admits strong biometrics; no hardware or no enrolled biometric gives
        // a code other than success.
        return BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Shows the prompt of the stage.
     *
     * @param stage Current {@link Stage}
     */
    public void onStageChanged(Stage stage)
    {
        // Every stage change wipes the typed text and any error, so an error that must outlive a
        // change has to be set after the stage is.
        _passwordEditText.setText(null);
        _passwordLayout.setError(null);
        switch (stage)
        {
            case AuthenticateWithFingerprint:
                // The password hint is set under the fingerprint prompt too, so the field is ready
                // if the user turns to the password.
                _passwordLayout.setHint(ResourceText.getText(this, StringIds.enter_your_password));
                biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(ResourceText.getText(this, StringIds.confirm_fingerprint))
                        .setDescription(ResourceText.getText(this, StringIds.fingerprint_hint))
                        .setNegativeButtonText(ResourceText.getText(this, StringIds.password))
                        .build());
                break;
            case AuthenticateWithPassword:
                _passwordLayout.setHint(ResourceText.getText(this, StringIds.enter_your_password));
                break;
            case EnterNewPassword:
                _passwordLayout.setHint(ResourceText.getText(this, StringIds.enter_new_password));
                break;
            case ConfirmNewPassword:
                _passwordLayout.setHint(ResourceText.getText(this, StringIds.confirm_new_password));
                break;
        }
    }

    /**
     * Handles the button that submits the password.
     *
     * @param view Clicked {@link View}
     */
    public void onClick(View view)
    {
        onPasswordEntered();
    }

    /**
     * Checks the entered password against the current stage.
     */
    public void onPasswordEntered()
    {
        // A null Editable counts as an empty entry.
        final String entered = _passwordEditText.getText() == null ? "" : _passwordEditText.getText().toString();
        final Stage stage = viewModel.stage.getValue();
        if (stage == Stage.EnterNewPassword)
        {
            // An empty new password is refused and the stage stays EnterNewPassword.
            if (ServiceUtils.isNullOrEmpty(entered))
            {
                _passwordLayout.setError(ResourceText.getText(this, StringIds.invalid_password));
                return;
            }
            // The first entry stays in the view model until the confirmation is compared against
            // it.
            viewModel.password.setValue(entered);
            viewModel.stage.setValue(Stage.ConfirmNewPassword);
        }
        else if (stage == Stage.ConfirmNewPassword)
        {
            if (!entered.equals(viewModel.password.getValue()))
            {
                // A mismatch starts over with a new password.
                viewModel.password.setValue(null);
                viewModel.stage.setValue(Stage.EnterNewPassword);
                // Set after the stage change because the active observer runs onStageChanged
                // synchronously, and that clears errors.
                _passwordLayout.setError(ResourceText.getText(this, StringIds.passwords_dont_match));
                return;
            }
            final ApplicationSettings settings = viewModel.settings;
            // Password and flag go into one editor so they are saved together; afterwards
            // isAuthenticationEnabled returns true, since the password cannot be empty here.
            final SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putString("password", entered);
            editor.putBoolean("use_password", true);
            settings.save(editor, true);
            onAuthenticated();
        }
        else if (entered.equals(viewModel.settings.getPassword()))
        {
            // Both authenticate stages, and a null stage, compare with the stored password, so
            // typing it during the fingerprint stage also succeeds.
            onAuthenticated();
        }
        else
        {
            // A wrong password clears the field so the next attempt starts empty; the stage stays
            // as it was.
            _passwordEditText.setText(null);
            _passwordLayout.setError(ResourceText.getText(this, StringIds.invalid_password));
        }
    }

    /**
     * Reports success to the caller and closes this screen.
     */
    public void onAuthenticated()
    {
        // Replaces the RESULT_CANCELED set in onCreate; finish delivers it to the caller.
        setResult(234908643);
        finish();
    }
}
