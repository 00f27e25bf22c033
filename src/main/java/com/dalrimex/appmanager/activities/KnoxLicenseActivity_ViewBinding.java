package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrimex.appmanager.samsung_20200827.R;

/**
 * Class representing the bindings for the {@link KnoxLicenseActivity}'s views.
 */
public class KnoxLicenseActivity_ViewBinding extends Activity_ViewBinding
{
    /**
     * {@link KnoxLicenseActivity} target for this binding.
     */
    public KnoxLicenseActivity target;

    /**
     * {@link View} of the "Clear Error" button, which is bound to an {@link View.OnClickListener}.
     */
    public View clearErrorButton;

    /**
     * {@link View} of the "Positive" button, which is bound to an {@link View.OnClickListener}.
     */
    public View positiveButton;

    public KnoxLicenseActivity_ViewBinding(final KnoxLicenseActivity target, final View source)
    {
        super(target, source);

        this.target = target;

        target._activatingLayout = Utils.findRequiredView(source, R.id.layout_activating, "field '_activatingLayout'");
        target._contentLayout = Utils.findRequiredView(source, R.id.layout_content, "field '_contentLayout'");
        target._errorCardView = Utils.findRequiredViewAsType(source, R.id.card_view_error, "field '_errorCardView'", CardView.class);
        target._errorTextView = Utils.findRequiredViewAsType(source, R.id.text_view_error, "field '_errorTextView'", TextView.class);

        // UI Listener
        this.clearErrorButton = Utils.findRequiredView(source, R.id.button_clear_error, "method 'onClick'");
        // DebouncingOnClickListener ignores repeat taps fired in quick succession, so a double tap
        // does not start activation twice.
        this.clearErrorButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View view)
            {
                target.onClick(view);
            }
        });

        // UI Listener
        this.positiveButton = Utils.findRequiredView(source, R.id.button_positive, "method 'onClick'");
        // Both buttons route to the same onClick, which tells them apart by view id.
        this.positiveButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View view)
            {
                target.onClick(view);
            }
        });
    }
}
