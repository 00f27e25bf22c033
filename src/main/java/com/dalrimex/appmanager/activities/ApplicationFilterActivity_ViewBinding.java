/*
 * Connects ApplicationFilterActivity to its inflated layout. The constructor looks up each
 * required view in source and stores the display views in the activity's fields. It also attaches
 * debounced click listeners to the two buttons and the three filter rows, and every listener
 * forwards to the activity's onClick, which tells the views apart by id. The clear-name button is
 * only stored here; the activity sets its click handler in onCreate.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.manager.R;

public class ApplicationFilterActivity_ViewBinding extends Activity_ViewBinding
{
    /**
     * The bound activity.
     */
    public ApplicationFilterActivity target;

    /**
     * The button allowing the user to reset any filters.
     */
    public View negativeButton;

    /**
     * The button allowing the user to confirm the filters.
     */
    public View positiveButton;

    /**
     * The layout allowing the user to choose the icons filter.
     */
    public View iconsLayout;

    /**
     * The layout allowing the user to choose the state filter.
     */
    public View stateLayout;

    /**
     * The layout allowing the user to choose the type filter.
     */
    public View typeLayout;

    /**
     * Butter Knife's findRequiredView throws when an id is missing from the layout, so a renamed
     * or removed view fails here rather than leaving a null field for onCreate. The string
     * argument names the field or method for that error message.
     */
    public ApplicationFilterActivity_ViewBinding(ApplicationFilterActivity target, View source)
    {
        super(target, source);
        this.target = target;
        target._clearNameButton = Utils.findRequiredView(source, R.id.button_clear_name, "field '_clearNameButton'");
        target._iconsTextView = Utils.findRequiredViewAsType(source, R.id.textview_icons, "field '_iconsTextView'", TextView.class);
        target._nameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field '_nameEditText'", EditText.class);
        target._stateTextView = Utils.findRequiredViewAsType(source, R.id.text_view_state, "field '_stateTextView'", TextView.class);
        target._typeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_type, "field '_typeTextView'", TextView.class);
        View negative = Utils.findRequiredView(source, R.id.button_negative, "method 'onClick'");
        this.negativeButton = negative;
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still pending, so rapid taps reach onClick once.
        negative.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        View positive = Utils.findRequiredView(source, R.id.button_positive, "method 'onClick'");
        this.positiveButton = positive;
        positive.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        // The three filter rows use the same forwarding listener. onClick maps icons_layout,
        // state_layout and type_layout to dialogs 8, 9 and 10.
        View icons = Utils.findRequiredView(source, R.id.icons_layout, "method 'onClick'");
        this.iconsLayout = icons;
        icons.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        View state = Utils.findRequiredView(source, R.id.state_layout, "method 'onClick'");
        this.stateLayout = state;
        state.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        View type = Utils.findRequiredView(source, R.id.type_layout, "method 'onClick'");
        this.typeLayout = type;
        type.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
    }
}
