package app.common.preference;

/**
 * A preference whose widget view reports its clicks to a {@link WidgetClickListener}.
 */
public interface WidgetClickHandler
{
    /**
     * Sets the listener that receives the widget clicks; null drops them.
     */
    void setWidgetClickListener(WidgetClickListener listener);
}
