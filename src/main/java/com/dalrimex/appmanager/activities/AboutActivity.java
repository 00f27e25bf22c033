package com.dalrimex.appmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.core.BaseApplication;
import app.activities.AuthenticatedActivity;
import app.base.BaseFragment;
import app.fragments.PrivacyPolicyFragment;
import app.resource.ids.LayoutResources;
import app.resource.ids.MenuIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.report.ReportBuilder;
import app.report.ServiceUtils;
import app.licensing.LicenseChecker;
import app.text.ResourceText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrimex.appmanager.fragments.ChangelogFragment;
import com.dalrimex.appmanager.fragments.LegalFragment;
import com.dalrimex.settings.Settings;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class defines the about activity.
 *
 */
public final class AboutActivity extends AuthenticatedActivity {
    
    /**
     * The extra integer representing a section ID.
     */
    private static final String EXTRA_SELECTED_ID = "com.dalrimex.appmanager.extra.SELECTED_ID";
    
    /**
     * The tab layout.
     */
    @BindView(ViewIds.tab_layout)
    public TabLayout _tabLayout;
    
    /**
     * The toolbar.
     */
    @BindView(ViewIds.toolbar)
    public Toolbar _toolbar;
    
    /**
     * The page ViewPager2.
     */
    @BindView(ViewIds.pager)
    public ViewPager2 _viewPager;
    
    /**
     * The counter to keep track of how many times the toolbar has been clicked.
     */
    public AtomicInteger clickCount = new AtomicInteger();
    
    /**
     * Create an intent to start this activity with a specific section ID.
     *
     * @param context   The context to use to start the activity.
     * @param selectedId The section ID of the about section.
     * @return The about activity intent with an extra section ID.
     */
    public static Intent createIntent(final Context context, final int selectedId) {
        return new Intent(context, AboutActivity.class).putExtra(EXTRA_SELECTED_ID, selectedId);
    }
    
    /**
     * Determines if the changelog of this version has not been shown yet and should be.
     */
    public static boolean shouldShowChangelog() {
        // True while the stored code is below 182, the value onCreate writes, and changelogs are
        // enabled. With no stored value the default 0 lets it show.
        return Activity.getSharedSettings().getInt("changelog_version_code", 0) < 182 &&
                Activity.getSharedSettings().isShowChangeLog();
    }
    
    /**
     * Start this activity.
     *
     * @param activity The activity to start this activity from.
     */
    public static void start(final android.app.Activity activity) {
        // Always opens on the changelog page.
        activity.startActivity(new Intent(activity, AboutActivity.class).
                putExtra(EXTRA_SELECTED_ID, PagerAdapter.CHANGELOG));
    }
    
    /**
     * Report the page shown at the given position.
     */
    public static void selectPage(final AboutActivity activity, final int position) {
        // Positions outside 0 to 3 report nothing.
        switch(position) {
            case PagerAdapter.CHANGELOG:
                ServiceUtils.setCurrentScreen(activity, "ChangelogFragment");
                break;
            case PagerAdapter.LEGAL:
                ServiceUtils.setCurrentScreen(activity, "LegalFragment");
                break;
            case PagerAdapter.PRIVACY_POLICY:
                ServiceUtils.setCurrentScreen(activity, "PrivacyPolicyFragment");
                break;
            case PagerAdapter.SYSTEM_INFORMATION:
                ServiceUtils.setCurrentScreen(activity, "SystemInformationFragment");
                break;
        }
    }
    
    @Override
    public String getLogTag() {
        return AboutActivity.class.getSimpleName();
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Inflate the content. */
        setContentView(LayoutResources.activity_about);
        /* Enable up navigation. */
        setNavigationEnabled(true);
        /* Set the title of the action bar. */
        setTitle(StringIds.app_name_title);
        /* Set the sub-title label. */
        setToolbarSubtitle(getString(StringIds.version, "5.0.0", 182));
        /* The actual creation of our view pager and its pages. */
        final PagerAdapter pagerAdapter = new PagerAdapter(this);
        /* Report every selected page. */
        this._viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int selectedId) {
                selectPage(AboutActivity.this, selectedId);
            }
        });
        this._viewPager.setAdapter(pagerAdapter);
        /* The actual strings in our tab layout. */
        new TabLayoutMediator(this._tabLayout, this._viewPager, this::configureTab).attach();
        // The requested page is only applied on a fresh start, not when the activity is recreated.
        // Only 1 to 3 are applied: 0 is already current, and other values, including negatives,
        // are ignored. The upper bound 4 matches getItemCount.
        if(savedInstanceState == null) {
            /* Retrieve any intent extras. */
            final int selectedId = ServiceUtils.getIntExtra(getIntent(), EXTRA_SELECTED_ID, PagerAdapter.CHANGELOG);
            /* Changelog will be selected by default, so we check if another `selectedId` is requested. */
            if(selectedId > PagerAdapter.CHANGELOG && selectedId < 4) {
                /* Move into the right position. */
                this._viewPager.setCurrentItem(selectedId);
            }
        }
        
        /* Store the changelog version - thereby never showing the changelog for this version again. */
        final Settings settings = Activity.getSharedSettings();
        // Writing 182 makes shouldShowChangelog false from now on, whichever page was opened. The
        // 182 must match that check and the subtitle version.
        final SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putInt("changelog_version_code", 182);
        settings.save(editor, true);
        
        /* Observe the result from the license checker to potentially disable options. */
        requireLicenseChecker().resultLiveData.observe(this, result -> invalidateOptionsMenu());
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The about menu is only added while unlicensed. The license observer invalidates the
        // menu, so this runs again when the result changes.
        if(!LicenseChecker.isLicensed()) {
            inflateMenuTinted(MenuIds.menu_about, menu);
        }
        
        /* Let the parent menu inflate its items as well. */
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Configure an individual tab in the tab layout.
     *
     * @param tab   The tab to configure.
     * @param index The position of the tab.
     */
    public void configureTab(final TabLayout.Tab tab, final int index) {
        // Uses the same positions as PagerAdapter. Any other index leaves the tab without text.
        switch(index) {
            case PagerAdapter.CHANGELOG:
                tab.setText(ResourceText.getText(this, StringIds.changelog));
                break;
            case PagerAdapter.LEGAL:
                tab.setText(ResourceText.getText(this, StringIds.legal));
                break;
            case PagerAdapter.PRIVACY_POLICY:
                tab.setText(ResourceText.getText(this, StringIds.privacy_policy));
                break;
            case PagerAdapter.SYSTEM_INFORMATION:
                tab.setText(ServiceUtils.formatTitle(ResourceText.getText(this, StringIds.system_information)));
                break;
        }
    }
    
    /**
     * Pager adapter for view pager.
     */
    public static class PagerAdapter extends FragmentStateAdapter {
        
        /**
         * These values are both the tab order and the page index, and createIntent callers pass
         * them as the selected ID.
         */
        private static final int CHANGELOG = 0;
        
        private static final int LEGAL = 1;
        
        static final int PRIVACY_POLICY = 2;
        
        private static final int SYSTEM_INFORMATION = 3;
        
        public PagerAdapter(final FragmentActivity activity) {
            super(activity);
        }
        
        @Override
        public Fragment createFragment(final int position) {
            switch(position) {
                case CHANGELOG:
                    return new ChangelogFragment();
                case LEGAL:
                    return new LegalFragment();
                case PRIVACY_POLICY:
                    return new PrivacyPolicyFragment();
                case SYSTEM_INFORMATION:
                    return new SystemInformationFragment();
                // Unknown positions fall back to the changelog instead of failing.
                default:
                    return new ChangelogFragment();
            }
        }
        
        @Override
        public int getItemCount() {
            // Must stay in step with the four position constants and the bound of 4 in onCreate.
            return 4;
        }
    }
    
    /**
     * This class defines a system information fragment.
     */
    public static class SystemInformationFragment extends BaseFragment {
        
        /**
         * The system text view.
         */
        @BindView(ViewIds.textview_system_information)
        public TextView _systemInformationTextView;
        
        @Override
        public String getLogTag() {
            return SystemInformationFragment.class.getSimpleName();
        }
        
        /**
         * The report is built from the application instance each time the view is created.
         */
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            /* Inflate the layout. */
            final View view = inflater.inflate(LayoutResources.system_information_fragment, container, false);
            /* Bind views from butterknife. */
            ButterKnife.bind(this, view);
            /* Show the system information report. */
            this._systemInformationTextView.setText(ReportBuilder.buildReport(BaseApplication.instance, false));
            return view;
        }
    }
}
