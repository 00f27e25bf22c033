package app.common.preference;

import androidx.preference.Preference;

/**
 * Receives clicks on the widget view of a preference row.
 */
public interface WidgetClickListener
{
    /**
     * Called when the widget of the given preference is clicked.
     *
     * @return {@code true} if the click was handled
     */
    boolean onPreferenceWidgetClick(Preference preference);
}
