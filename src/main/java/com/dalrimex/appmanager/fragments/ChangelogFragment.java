/*
 * Shows the app's release history as a list: a header row with feedback text, a beta sign-up
 * button and a rate button, then one row per version from the static changelog list. The fragment
 * inflates its layout, binds its views, hands the shared list to ChangelogRecyclerAdapter and
 * wires a checkbox that stores the "show_change_log" preference. The adapter shifts every list
 * position down by one so that row 0 is the header and rows 1 and up map to entries in list order.
 * Item rows build one text line per change at bind time and clear those lines in initViews.
 */
package com.dalrimex.appmanager.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrimex.settings.Settings;

import app.core.BaseApplication;
import lib.shared.app.PlayStoreLinks;
import app.base.BaseFragment;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.StyleResources;
import app.resource.ids.ViewIds;
import app.report.ServiceUtils;
import app.core.util.ExceptionType;
import app.recycler.ItemAdapter;
import app.text.ResourceText;

import java.util.ArrayList;
import java.util.Arrays;

public class ChangelogFragment extends BaseFragment {

    /**
     * Shared by every fragment instance and filled once by the static block below; list order is
     * display order, so the newest version sits at the top.
     */
    public static final ArrayList<ChangelogEntry> changelogEntries = new ArrayList<>();

    static {
        // Each entry pairs a version label with its change lines; the label becomes the row title
        // and each string becomes one line, with a bullet prefix unless it is empty.
        changelogEntries.add(new ChangelogEntry("5.0.0",
                new String[] { "Improved themes and UI components", "Fixed Samsung version", "Fixed Pro License integration (uninstall and reinstall Pro License if having issues)"}));
        changelogEntries.add(new ChangelogEntry("4.3.1",
                new String[] { "Added component search to application details", "Significantly improved component operations"}));
        changelogEntries.add(new ChangelogEntry("4.3.0",
                new String[] { "Added 1x1 widget", "Added providers to the application details", "All activities are now available in application details", "Improved package loading for older devices", "Improved user interface", "Shortened the launcher name to 'App Manager'"}));
        changelogEntries.add(new ChangelogEntry("4.2.1",
                new String[] { "Fixed widgets"}));
        changelogEntries.add(new ChangelogEntry("4.2.0",
                new String[] { "Added auto start filter", "Added favorite filter", "Added file manager for backups and exports", "Fixed Deep sleeping apps One UI 2.1 issue", "Improved application startup", "Removed Chrome from the blacklist"}));
        changelogEntries.add(new ChangelogEntry("4.1.2",
                new String[] { "Fixed an issue with favorites"}));
        changelogEntries.add(new ChangelogEntry("4.1.1",
                new String[] { "Fixed an issue where not all applications were loaded on older devices"}));
        changelogEntries.add(new ChangelogEntry("4.1.0",
                new String[] { "Fixing license activation for legacy devices"}));
        changelogEntries.add(new ChangelogEntry("4.0.13",
                new String[] { "Minor bug fixes"}));
        changelogEntries.add(new ChangelogEntry("4.0.12",
                new String[] { "Improved favorite management", "Improved license activation"}));
        changelogEntries.add(new ChangelogEntry("4.0.11",
                new String[] { "Improved memory usage"}));
        changelogEntries.add(new ChangelogEntry("4.0.10",
                new String[] { "Added Japanese translation", "Added Turkish translation"}));
        changelogEntries.add(new ChangelogEntry("4.0.9",
                new String[] { "Improve handling of malformed application manifests"}));
        changelogEntries.add(new ChangelogEntry("4.0.8",
                new String[] { "Adding additional logging to diagnose a potential crash with malformed application manifests"}));
        changelogEntries.add(new ChangelogEntry("4.0.7",
                new String[] { "Minor bug fixes"}));
        changelogEntries.add(new ChangelogEntry("4.0.6",
                new String[] { "Added backup / restore to history", "Added groups to favorites", "Changed the location of saved files to better support Android Q"}));
        changelogEntries.add(new ChangelogEntry("4.0.5",
                new String[] { "Added Tasker/Locale plugin"}));
        changelogEntries.add(new ChangelogEntry("4.0.4",
                new String[] { "Filter settings are now remembered between sessions", "Fixed an issue with the widget license check", "Improved biometric authentication", "Improved licensing (make sure to update Brightleaf App Manager Pro License as well)"}));
        changelogEntries.add(new ChangelogEntry("4.0.3",
                new String[] { "Fixed a crash in the application details screen"}));
        changelogEntries.add(new ChangelogEntry("4.0.2",
                new String[] { "Fixed a potential crash for Android 4", "Improved widget settings", "Minor bug fixes"}));
        changelogEntries.add(new ChangelogEntry("4.0.1",
                new String[] { "Improved application launching", "Improved fingerprint authentication", "Fixed a potential crash while activating Samsung license", "Fixed a potential crash while configuring widget"}));
        changelogEntries.add(new ChangelogEntry("4.0.0",
                new String[] { "Added favorites", "Added home screen widget", "Added launch and search actions", "Added password protection", "Fixed import/export for Android 10", "Improved system application detection", "Support for clearing data and uninstalling", "Updated action mode buttons"}));
    }

    /**
     * Set by the ButterKnife.bind call in onCreateView, so these fields are only usable after it.
     */
    @BindView(ViewIds.recyclerview)
    public RecyclerView _recyclerView;
    @BindView(ViewIds.show_changelog)
    public CheckBox _showChangelogCheckbox;

    /**
     * Checkbox listener: writes the new checked state under "show_change_log" through the shared
     * Settings preferences, so unchecking the box stores false.
     */
    public void onShowChangelogChanged(CompoundButton compoundButton, boolean isChecked) {
        Settings settings = getSettings();
        SharedPreferences.Editor editor = settings.preferences.edit();

        editor.putBoolean("show_change_log", isChecked);
        settings.save(editor, true);
    }

    @Override
    public String getLogTag() {
        return "ChangelogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutResources.changelog_fragment, container, false);

        // Must run before the field uses below, since it fills _recyclerView and
        // _showChangelogCheckbox from this view.
        ButterKnife.bind(this, view);

        // Every instance of the fragment shows the same static list.
        _recyclerView.setAdapter(new ChangelogRecyclerAdapter(changelogEntries));
        _recyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.instance));
        // The stored value is applied before the listener is attached, so this setChecked call
        // does not fire onShowChangelogChanged and write the same value straight back.
        _showChangelogCheckbox.setChecked(getSettings().isShowChangeLog());
        _showChangelogCheckbox.setOnCheckedChangeListener(this::onShowChangelogChanged);

        return view;
    }

    /**
     * One version's block in the list: a label and the change lines shown under it.
     */
    public static class ChangelogEntry {
        public final ArrayList<String> changes = new ArrayList<>();
        public final String version;

        public ChangelogEntry(String version, String[] changes) {
            super();
            this.version = version;
            // Arrays.asList wraps the array and addAll copies its items, so later writes to the
            // passed array do not change the entry. A null array throws NullPointerException; an
            // empty one gives a row with only the title.
            this.changes.addAll(Arrays.asList(changes));
        }
    }

    /**
     * Puts one header row in front of the entries; each method below keeps the rule that list
     * index equals adapter position minus one.
     */
    public static class ChangelogRecyclerAdapter extends ItemAdapter {

        public ChangelogRecyclerAdapter(ArrayList<ChangelogEntry> entries) {
            super();
            setItems(entries);
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty list still shows the header alone.
            return super.getItemCount() + 1;
        }

        // View type 0 is the header at position 0, 1 is a changelog entry
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 gets the header layout and holder; any other type gets an entry row.
            if (viewType == 0) {
                return new HeaderViewHolder(this, inflate(LayoutResources.changelog_list_item_header, parent, false));
            } else {
                return new ItemViewHolder(this, inflate(LayoutResources.changelog_list_item, parent, false));
            }
        }

        @Override
        public long idOf(Object item) {
            // Returns the same -1 for every item, so rows carry no distinct ids.
            return -1L;
        }

        /**
         * Maps an adapter position to list index position - 1: position 0 (the header) gives null,
         * position 1 gives the first entry ("5.0.0"), and a position past the last entry also
         * gives null instead of throwing.
         */
        @Override
        public Object getItem(int position) {
            Object result = null;
            int index = position - 1;

            // super.getItemCount is the raw entry count, without the header row this class's
            // override adds.
            if (index >= 0 && index < super.getItemCount()) {
                result = super.getItem(index);
            }

            return result;
        }

        /**
         * Header row: static text and two buttons, all set once in the constructor because bind
         * does nothing.
         */
        public static class HeaderViewHolder extends ItemAdapter.ItemViewHolder {

            @BindView(ViewIds.button_beta)
            public Button _betaButton;
            @BindView(ViewIds.textview_line1)
            public TextView line1;
            @BindView(ViewIds.textview_line2)
            public TextView line2;
            @BindView(ViewIds.textview_line3)
            public TextView line3;
            @BindView(ViewIds.button_rate)
            public Button _rateButton;

            public HeaderViewHolder(ChangelogRecyclerAdapter itemAdapter, View itemView) {
                super(itemAdapter, itemView);
                // Text is set here rather than in bind because the header shows no item data; the
                // first line holds an HTML mailto link.
                setHtmlText(line1, "Please send feedback and suggestions to: <a href=\"mailto:support@brightleaf.example\">support@brightleaf.example</a>");
                setHtmlText(line2, "If you like this application please rate it.");
                setHtmlText(line3, "If you are interested in beta testing new releases of Brightleaf App Manager please sign up.");
                // Both click handlers take the context from the clicked view at click time instead
                // of holding one.
                _betaButton.setOnClickListener(HeaderViewHolder::openPlayStore);
                _rateButton.setOnClickListener((view -> ServiceUtils.openAppRating(view.getContext())));
            }

            /**
             * The header has no item to show; getItem returns null for position 0.
             */
            @Override
            public void bind(Object item, int position) {
            }

            @Override
            public void initViews() {

            }

            /**
             * Uses the flags overload of Html.fromHtml on API 24 and up, and the single-argument
             * form on older versions, where the flags overload does not exist.
             */
            public final void setHtmlText(TextView view, String html) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    view.setText(Html.fromHtml(html));
                }
            }

            /**
             * Opens the store listing chosen by the build flavor; when launchIntent reports
             * failure, a short toast is shown instead.
             */
            public static void openPlayStore(View view) {
                Context context = view.getContext();

                ServiceUtils.require("Flavor", ServiceUtils.flavor != null, "setFlavor() has not been called", ExceptionType.IllegalStateException);

                // ServiceUtils.flavor must be non-null here, or the switch throws. Samsung and Test
                // share the second link, and any other flavor throws IllegalArgumentException.
                switch (ServiceUtils.flavor) {
                    case Root:
                        if (!ServiceUtils.launchIntent(context, new Intent(Intent.ACTION_VIEW, PlayStoreLinks.primaryUri))) {
                            Toast.makeText(context, StringIds.error_launching_play_store, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case Samsung:
                    case Test:
                        if (!ServiceUtils.launchIntent(context, new Intent(Intent.ACTION_VIEW, PlayStoreLinks.secondaryUri))) {
                            Toast.makeText(context, StringIds.error_launching_play_store, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("No Play Store activity defined for " + ServiceUtils.flavor);
                }
            }
        }

        /**
         * Entry row: the version as its title, plus one child TextView per change inside the
         * updates layout.
         */
        public static class ItemViewHolder extends ItemAdapter.ItemViewHolder {

            @BindView(ViewIds.layout_updates)
            public LinearLayout updates;
            @BindView(ViewIds.textview_title)
            public TextView title;

            public ItemViewHolder(ChangelogRecyclerAdapter itemAdapter, View itemView) {
                super(itemAdapter, itemView);
            }

            @Override
            public void bind(Object item, int position) {
                // Rows of this type sit at positions 1 and up, which getItem maps to
                // ChangelogEntry objects.
                ChangelogEntry entry = (ChangelogEntry)item;

                title.setText(entry.version);

                // Each bind creates new line views. initViews removes them first; without that, a
                // reused row would keep the previous entry's lines as well.
                for (String change : entry.changes) {
                    TextView updateLine = new TextView(getContext());
                    // The two-argument setTextAppearance works on every API level; the style gives
                    // each line the body text look.
                    updateLine.setTextAppearance(updateLine.getContext(), StyleResources.TextAppearance_Body2);
                    // key_value joins a prefix and the change text: a non-empty change such as
                    // "Fixed widgets" gets the bullet string as prefix, while an empty change gets
                    // an empty prefix, so no lone bullet shows.
                    updateLine.setText(ServiceUtils.formatString(getContext(), StringIds.key_value, !ServiceUtils.isEmpty(change) ? ResourceText.getText(getContext(), StringIds.bullet) : "", change));
                    updates.addView(updateLine);
                }
            }

            /**
             * Undoes bind: clears the title and drops the per-change views. ItemAdapter calls this
             * before every bind, so a reused row starts empty.
             */
            @Override
            public void initViews() {
                title.setText(null);
                updates.removeAllViews();
            }
        }
    }
}
