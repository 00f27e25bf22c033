/*
 * Decides whether one AppInfo passes the application list filter. matches() tests each set
 * criterion in turn and returns false at the first one the app fails, so an app passes only when
 * every check lets it through. Callers set the public fields directly. isEmpty() tells whether any
 * field restricts, and equals and hashCode compare all six fields.
 */
package app.models;

import androidx.annotation.Nullable;

import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;

import app.model.AppInfo;

import java.util.Locale;
import java.util.Objects;

/**
 * Filter of the application list. An application matches when it meets every criterion that is
 * set; an unset (null, Any or false) criterion does not restrict.
 */
public class AppFilter
{
    /**
     * The filter that restricts nothing.
     */
    public static final AppFilter DEFAULT = new AppFilter();

    /**
     * Text the label or the package name must contain, ignoring case.
     */
    public String name;

    /**
     * Only Hidden restricts in matches(), keeping apps whose visible flag is false; any other
     * value, null included, passes every app.
     */
    public ApplicationIcon icon = ApplicationIcon.Any;

    public ApplicationState state = ApplicationState.Any;

    /**
     * A null type skips the switch in matches(), since switching on a null enum would throw.
     */
    public ApplicationType type = ApplicationType.Any;

    /**
     * Only applications that start when the device boots.
     */
    public Boolean autoStart = false;

    /**
     * Only favorite applications.
     */
    public Boolean favorites = false;

    /**
     * @return true when the application meets every set criterion.
     */
    public boolean matches(@Nullable AppInfo app)
    {
        if (app == null)
        {
            return false;
        }
        if (name != null && !name.isEmpty())
        {
            // Both sides are lower-cased with Locale.ROOT so the test does not depend on the
            // device locale; e.g. name "CAM" matches the label "Camera" through "cam".
            final String text = name.toLowerCase(Locale.ROOT);
            if (!app.label.toLowerCase(Locale.ROOT).contains(text)
                && !app.packageInfo.packageName.toLowerCase(Locale.ROOT).contains(text))
            {
                return false;
            }
        }
        if (icon == ApplicationIcon.Hidden && app.visible)
        {
            return false;
        }
        if ((state == ApplicationState.Disabled && app.isEnabled()) || (state == ApplicationState.Enabled && !app.isEnabled()))
        {
            return false;
        }
        if (type != null)
        {
            switch (type)
            {
                case AutoStart:
                    if (!app.isAutoStart) return false;
                    break;
                case Favorite:
                    if (!app.favorite) return false;
                    break;
                case System:
                    if (!app.isSystemApp()) return false;
                    break;
                case User:
                    if (app.isSystemApp()) return false;
                    break;
                // Any lands here and restricts nothing.
                default:
                    break;
            }
        }
        // Boolean.TRUE.equals treats a null Boolean like false. These flags combine with type,
        // e.g. type System with favorites true keeps only favorite system apps.
        if (Boolean.TRUE.equals(autoStart) && !app.isAutoStart)
        {
            return false;
        }
        return !Boolean.TRUE.equals(favorites) || app.favorite;
    }

    /**
     * @return true when this filter restricts nothing.
     */
    public boolean isEmpty()
    {
        // Null enum fields count as Any, as in matches(). A filter whose autoStart is null is
        // empty here, yet it is not equal to DEFAULT, whose autoStart is false.
        return (name == null || name.isEmpty()) && (icon == null || icon == ApplicationIcon.Any)
            && (state == null || state == ApplicationState.Any) && (type == null || type == ApplicationType.Any)
            && !Boolean.TRUE.equals(autoStart) && !Boolean.TRUE.equals(favorites);
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof AppFilter))
        {
            return false;
        }
        final AppFilter other = (AppFilter) object;
        return Objects.equals(name, other.name) && icon == other.icon && state == other.state && type == other.type
            && Objects.equals(autoStart, other.autoStart) && Objects.equals(favorites, other.favorites);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, icon, state, type, autoStart, favorites);
    }
}
