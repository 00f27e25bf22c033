package app.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalrimex.settings.Settings;

import app.core.BaseApplication;
import app.base.BaseFragment;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;

/**
 * {@link BaseFragment} that contains the policy and statement for using sensitive information.
 */
public class PrivacyPolicyFragment extends BaseFragment {

    /**
     * Called when the {@link CheckBox} checked state has changed.
     * @param buttonView {@link CompoundButton} instance that was selected or de-selected.
     * @param isChecked New checked state.
     */
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Persists the choice first, then applies it to the running application, so both stay in
        // step.
        final Settings settings = getSettings();
        final SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putBoolean("send_usage_statistics", isChecked);
        settings.save(editor, false);

        final BaseApplication application = BaseApplication.instance;
        application.setUsageReporting(isChecked);
    }

    @Override
    public String getLogTag() {
        return "PrivacyPolicyFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(LayoutResources.privacy_policy_fragment, container, false);

        final CheckBox checkBox = contentView.findViewById(ViewIds.send_usage_statistics);
        // The saved state is set before the listener is attached, so the initial setChecked
        // doesn't write the preference back.
        checkBox.setChecked(getSettings().isSendUsageStatistics());
        checkBox.setOnCheckedChangeListener(this::onCheckedChanged);

        return contentView;
    }
}
