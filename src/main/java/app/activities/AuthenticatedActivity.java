package app.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dalrimex.appmanager.activities.Activity;
import com.dalrimex.appmanager.activities.AuthenticationActivity;
import com.dalrimex.appmanager.activities.ClearTaskActivity;

import app.base.BaseActivity;
import app.report.ServiceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/** Activity that requires authentication */
public abstract class AuthenticatedActivity extends Activity
{
    /** Authentication state */
    public static AtomicBoolean authenticated = new AtomicBoolean();

    /** Determines if the current session is authenticated */
    public static boolean isAuthenticated()
    {
        return authenticated.get();
    }

    /**
     * Determines if anything's been interacted with for an extended period of time that session authentication is needed again
     *
     * @return {@code True} if authentication is expired, {@code false} otherwise
     */
    public static boolean isAuthExpired()
    {
        // With authentication disabled, a session never expires.
        final boolean isExpirationEnabled = AuthenticationActivity.isAuthenticationEnabled();

        if (!isExpirationEnabled) return false;

        // Expires after five minutes without interaction
        return isAuthenticated() && (ServiceUtils.elapsedSince(BaseActivity.lastInteraction.get()) > 300000L);
    }

    /**
     * Sets the current authentication state for the app session
     *
     * @param authenticated Authentication state
     */
    public static void setAuthenticated(boolean authenticated)
    {
        if (authenticated)
        {
            // Marking interaction on success starts the five-minute window now, so an old
            // timestamp cannot expire a fresh session at once.
            BaseActivity.markInteraction();
        }

        AuthenticatedActivity.authenticated.set(authenticated);
    }

    /**
     * Determines if the {@link AuthenticationActivity} has to be shown
     */
    public static boolean needsAuthentication()
    {
        return isAuthExpired() || !isAuthenticated();
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Result of the AuthenticationActivity
            case 53298:
                // Any other result code ends the session and closes this activity and its task.
                if (234908643 == resultCode)
                {
                    setAuthenticated(true);
                }
                else
                {
                    setAuthenticated(false);

                    if (!isTaskRoot())
                    {
                        ClearTaskActivity.start(this);
                    }

                    finish();
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onBackPressed()
    {
        // Leaving from the root activity drops the session, so reopening the app asks for
        // authentication again.
        if (isTaskRoot())
        {
            setAuthenticated(false);
        }

        super.onBackPressed();
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When authentication is disabled, the session counts as authenticated immediately.
        if (!isAuthenticated())
        {
            setAuthenticated(!AuthenticationActivity.isAuthenticationEnabled());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onResume()
    {
        super.onResume();

        // Request code 53298 routes the result back to onActivityResult. When no authentication is
        // needed, resuming counts as interaction.
        if (needsAuthentication())
        {
            final Intent intent = new Intent(this, AuthenticationActivity.class);

            startActivityForResult(ServiceUtils.putEnumExtra(intent, "com.dalrimex.appmanager.extra.MODE", AuthenticationActivity.Mode.Authenticate), 53298);
        }
        else
        {
            BaseActivity.markInteraction();
        }
    }
}
