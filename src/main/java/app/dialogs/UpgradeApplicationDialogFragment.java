package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.BaseDialogFragment;
import app.report.ServiceUtils;
import app.resource.ids.StringIds;

/**
 * {@link SettingsDialogFragment} subclass used to prompt the user to upgrade the application.
 */
public final class UpgradeApplicationDialogFragment extends SettingsDialogFragment {

    /**
     * {@link String} containing the source of the upgrade.
     */
    public String source;

    /**
     * Whether a button is displayed to watch a video.
     */
    public boolean watchVideo;

    /**
     * Create a new {@link UpgradeApplicationDialogFragment} instance.
     * @param source A key that identifies the source of the click action.
     * @return A new {@link UpgradeApplicationDialogFragment} instance.
     */
    public static UpgradeApplicationDialogFragment newInstance(@NonNull final String source) {
        // Delegates with the watch-video option off, so this dialog shows only the cancel and ok
        // buttons.
        return UpgradeApplicationDialogFragment.newInstanceWithOptions(false, source);
    }

    /**
     * Returns a new instance of the {@link UpgradeApplicationDialogFragment} class.
     * @param withWatchVideo If {@code true}, will contain a watch video option.
     * @param source A key that identifies the source of the upgrade.
     * @return A new {@link UpgradeApplicationDialogFragment} instance.
     */
    @NonNull
    public static UpgradeApplicationDialogFragment newInstanceWithOptions(
            final boolean withWatchVideo, @NonNull final String source) {
        final UpgradeApplicationDialogFragment fragment = new UpgradeApplicationDialogFragment();
        final Bundle args = new Bundle(1);
        args.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 17);
        // A source that ServiceUtils.isEmpty rejects is stored as "unknown", so readArguments
        // always finds a value when the fragment comes from this factory.
        args.putString("com.dalrimex.appmanager.extra.SOURCE", ServiceUtils.isEmpty(source) ? "unknown" : source);
        args.putBoolean("show_watch_video", withWatchVideo);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog createDialog(@Nullable final Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = createDialogBuilder();

        int messageId = StringIds.feature_unavailable;

        // The video message is paired with the extra watch-video button added below; both depend
        // on the same flag.
        if (watchVideo) {
            messageId = StringIds.feature_unavailable_video;
        }

        builder.setMessage(messageId);

        builder.setNegativeButton(android.R.string.cancel, this);
        builder.setPositiveButton(android.R.string.ok, this);

        if (watchVideo) {
            builder.setNeutralButton(StringIds.watch_video, this);
        }

        return builder.create();
    }

    @Override
    public String getLogTag() {
        return "UpgradeApplicationDialogFragment";
    }

    @Override
    public void onClick(@NonNull final DialogInterface dialog, final int which) {
        // Only the positive button starts the upgrade, and the source read in readArguments is
        // passed along with "upgrade_application".
        if (DialogInterface.BUTTON_POSITIVE == which) {
            final FragmentActivity activity = requireActivity();
            ServiceUtils.logEvent(activity, "upgrade_application", "source", source);
            ServiceUtils.startUpgrade(activity);
        }

        // Only a positive click is recorded in result; every other button leaves it unchanged.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            resultCode = Activity.RESULT_OK;
        }

        // Report the clicked button to the registered listener
        final BaseDialogFragment.ClickListener listener = clickListener;

        // Every button, cancel included, is reported, after any upgrade has already been started.
        if (null != listener) {
            listener.onDialogClicked(this, which);
        }
    }

    @Override
    public void readArguments(@NonNull final Bundle args) {
        // The watch-video flag falls back to false when the argument is absent.
        watchVideo = ServiceUtils.getBooleanValue(args, "show_watch_video", false);
        source = ServiceUtils.getStringValue(args, "com.dalrimex.appmanager.extra.SOURCE");

        super.readArguments(args);
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
