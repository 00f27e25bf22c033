package app.activities;

import androidx.biometric.BiometricPrompt;

import com.dalrimex.appmanager.activities.AuthenticationActivity;

/** Callback that handles fingerprint authentication */
public class FingerprintCallback extends BiometricPrompt.AuthenticationCallback
{
    /** Current {@link AuthenticationActivity} */
    public final AuthenticationActivity activity;

    /** Constructor */
    public FingerprintCallback(AuthenticationActivity activity)
    {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString)
    {
        // Fall back to the password when fingerprint authentication fails
        if (AuthenticationActivity.Stage.AuthenticateWithFingerprint.equals(activity.viewModel.stage.getValue()))
        {
            // The stage changes only while it is still the fingerprint stage, so errors arriving
            // after a stage change are ignored.
            activity.viewModel.stage.setValue(AuthenticationActivity.Stage.AuthenticateWithPassword);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
    {
        // A recognised fingerprint authenticates the session like the password does
        activity.onAuthenticated();
    }
}
