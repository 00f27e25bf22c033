package com.dalrimex.appmanager.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import lib.common.core.model.ActivityItem;
import app.model.AppInfo;
import app.model.AppItem;
import lib.common.core.model.ReceiverItem;
import lib.common.core.res.Dimens;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;

/**
 * <p>
 * Display view of several status icons for entries in the lists.
 * </p>
 */
public class ComponentEntryStatusIconsView extends FrameLayout
{
    //region Fields

    /**
     * Icons layout width when one column of icons is being displayed.
     */
    public final int oneColumnWidth;

    /**
     * Icons layout width when two columns of icons are being displayed.
     */
    public final int twoColumnsWidth;

    /**
     * Icons layout width when three columns of icons are being displayed.
     */
    public final int threeColumnsWidth;

    /**
     * Icons layout width when four columns of icons are being displayed.
     */
    public final int fourColumnsWidth;

    /**
     * These eight icon views are the ones counted in updateIconsLayout. Adding an icon means
     * adding it to that count and to hideAllIcons, or it will never be sized for or hidden.
     */
    @BindView(ViewIds.imageview_activity_disabled)
    public View activityDisabledView;

    @BindView(ViewIds.imageview_application_disabled)
    public View applicationDisabledView;

    @BindView(ViewIds.imageview_autostart)
    public View autoStartView;

    @BindView(ViewIds.imageview_favorite)
    public View favoriteView;

    @BindView(ViewIds.flexbox_icons)
    public FlexboxLayout iconsLayout;

    @BindView(ViewIds.imageview_launcher_activity)
    public View launcherActivityView;

    @BindView(ViewIds.imageview_provider_disabled)
    public View providerDisabledView;

    @BindView(ViewIds.imageview_receiver_disabled)
    public View receiverDisabledView;

    @BindView(ViewIds.imageview_service_disabled)
    public View serviceDisabledView;

    //endregion Fields

    //region Constructors

    // All views constructed from XML need this constructor to be inflated.
    public ComponentEntryStatusIconsView(final Context context, final AttributeSet attrs)
        {
        super(context, attrs, 0);
        final LayoutInflater inflater = ContextCompat.getSystemService(context, LayoutInflater.class);
        // attachToRoot is true, so the inflated children become children of this FrameLayout
        // directly.
        inflater.inflate(LayoutResources.component_entry_status_icons_view, this, true);
        ButterKnife.bind(this, this);

        // getDimension returns pixels as a float and the cast truncates, so 47.6 becomes 47. A
        // width that ends up 0 hides iconsLayout in updateIconsLayout.
        this.oneColumnWidth = (int)context.getResources().getDimension(Dimens.component_entry_status_icons_one_column_width);
        this.twoColumnsWidth = (int)context.getResources().getDimension(Dimens.component_entry_status_icons_two_columns_width);
        this.threeColumnsWidth = (int)context.getResources().getDimension(Dimens.component_entry_status_icons_three_columns_width);
        this.fourColumnsWidth = (int)context.getResources().getDimension(Dimens.component_entry_status_icons_four_columns_width);

        // This must stay last because it reads the bound icon views. It sizes iconsLayout from
        // whatever visibilities the layout XML gives the icons.
        updateIconsLayout();
        }

    //endregion Constructors

    /**
     * Update the icons view to use different width based on the number of visible icons.
     */
    public final void updateIconsLayout()
        {
        // With eight counted views the total is always between 0 and 8.
        int visibleIconsCount = 0;
        if(activityDisabledView.getVisibility() == View.VISIBLE)
            visibleIconsCount++;
        if(applicationDisabledView.getVisibility() == View.VISIBLE)
            visibleIconsCount++;
        if(autoStartView.getVisibility() == View.VISIBLE)
            visibleIconsCount++;
        if(favoriteView.getVisibility() == View.VISIBLE)
            visibleIconsCount++;
        if(launcherActivityView.getVisibility() == View.VISIBLE)
            visibleIconsCount++;
        if(providerDisabledView.getVisibility() == View.VISIBLE)
            visibleIconsCount++;
        if(receiverDisabledView.getVisibility() == View.VISIBLE)
            visibleIconsCount++;
        if(serviceDisabledView.getVisibility() == View.VISIBLE)
            visibleIconsCount++;

        // We assign a different width based on how many columns the icon layout needs to use.
        // Figure out how many columns of icons should be displayed. Initially set it to zero.
        int columns = 0;
        // Visible icons map to columns as 1 → 1, 2–4 → 2, 5–6 → 3 and 7–8 → 4. With 0 visible
        // icons, columns stays 0.
        if(visibleIconsCount == 1)
            columns = 1;
        else if(visibleIconsCount > 1 && visibleIconsCount <= 4)
            columns = 2;
        else if(visibleIconsCount > 4 && visibleIconsCount <= 6)
            columns = 3;
        else if(visibleIconsCount > 6)
            columns = 4;

        int iconsLayoutWidth;
        switch(columns)
            {
            // With no visible icons the width stays 0, and the layout is hidden below.
            case 0:
                iconsLayoutWidth = 0;
                break;
            case 1:
                iconsLayoutWidth = oneColumnWidth;
                break;
            case 2:
                iconsLayoutWidth = twoColumnsWidth;
                break;
            case 3:
                iconsLayoutWidth = threeColumnsWidth;
                break;
            // default covers columns == 4, the only value left after the cases above.
            default:
                iconsLayoutWidth = fourColumnsWidth;
                break;
            }

        // This tests the width rather than the column count, so a dimension that resolves to 0
        // also hides the layout.
        if(iconsLayoutWidth > 0)
            {
            // Assign the layout width and show the layout.
            iconsLayout.getLayoutParams().width = iconsLayoutWidth;
            // This re-shows the layout that hideAllIcons sets to GONE.
            iconsLayout.setVisibility(View.VISIBLE);
            }
        else
            iconsLayout.setVisibility(View.GONE);
        }

    //region Methods

    /**
     * Hides all icons in the "Status" column.
     */
    public void hideAllIcons()
        {
        activityDisabledView.setVisibility(View.GONE);
        applicationDisabledView.setVisibility(View.GONE);
        autoStartView.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);
        // iconsLayout is hidden as well. Only updateIconsLayout shows it again, so calling this
        // method on its own leaves the whole column empty.
        iconsLayout.setVisibility(View.GONE);
        launcherActivityView.setVisibility(View.GONE);
        providerDisabledView.setVisibility(View.GONE);
        receiverDisabledView.setVisibility(View.GONE);
        serviceDisabledView.setVisibility(View.GONE);
        }

    /**
     * Updates the icons in the "Status" column. Some icons will be hidden or shown based off the
     * component entry. If <b>"isSummary" == false</b> and the entry is an application, then the
     * method also considers the status of the application's activities, providers, receivers and
     * services.
     *
     * @param componentEntry
     *         component entry.
     * @param isSummary
     *         if update is summary.
     */
    public void updateIcons(final AppItem<?> componentEntry, final boolean isSummary)
        {
        // Draw the icons based on what component entry it is.
        hideAllIcons();

        switch(componentEntry.getType())
            {
            case Application:
                {
                // Application.
                final AppInfo currentAppInfo = (AppInfo)componentEntry;
                applicationDisabledView.setVisibility(
                    currentAppInfo.isEnabled() ?
                        View.GONE : View.VISIBLE);
                autoStartView.setVisibility(
                    currentAppInfo.isAutoStart ?
                        View.VISIBLE : View.GONE);
                favoriteView.setVisibility(
                    currentAppInfo.favorite ?
                        View.VISIBLE : View.GONE);

                // Summary mode shows only the app's own flags. Full mode also streams over every
                // provider, receiver and service of the app to find a disabled one.
                if(!isSummary)
                    {
                    // Activities.
                    activityDisabledView.setVisibility(
                        currentAppInfo.hasDisabledActivities() ?
                            View.VISIBLE : View.GONE);

                    // Providers.
                    providerDisabledView.setVisibility(
                        currentAppInfo.providers.stream().anyMatch(provider -> !provider.isEnabled()) ?
                            View.VISIBLE : View.GONE);

                    // Receivers.
                    receiverDisabledView.setVisibility(
                        currentAppInfo.receivers.stream().anyMatch(receiver -> !receiver.isEnabled()) ?
                            View.VISIBLE : View.GONE);

                    // Services.
                    serviceDisabledView.setVisibility(
                        currentAppInfo.services.stream().anyMatch(service -> !service.isEnabled()) ?
                            View.VISIBLE : View.GONE);
                    }
                break;
                }
            case Activity:
                {
                // Activity.
                final ActivityItem currentActivityOverview = (ActivityItem)componentEntry;

                activityDisabledView.setVisibility(
                    currentActivityOverview.isEnabled() ?
                        View.GONE : View.VISIBLE);

                launcherActivityView.setVisibility(
                    currentActivityOverview.isLauncher ?
                        View.VISIBLE : View.GONE);
                break;
                }
            // Provider and service entries are not cast, because only isEnabled from AppItem is
            // read.
            case Provider:
                {
                // Provider.
                providerDisabledView.setVisibility(
                    componentEntry.isEnabled() ?
                        View.GONE : View.VISIBLE);
                break;
                }
            case Receiver:
                {
                // Receiver.
                final ReceiverItem currentReceiverOverview = (ReceiverItem)componentEntry;

                // Receivers can show the auto-start icon, just as applications can.
                autoStartView.setVisibility(
                    currentReceiverOverview.isAutoStart ?
                        View.VISIBLE : View.GONE);

                receiverDisabledView.setVisibility(
                    currentReceiverOverview.isEnabled() ?
                        View.GONE : View.VISIBLE);
                break;
                }
            case Service:
                {
                // Service.
                serviceDisabledView.setVisibility(
                    componentEntry.isEnabled() ?
                        View.GONE : View.VISIBLE);
                break;
                }
            }

        // After icons visibility update - update the layout.
        updateIconsLayout();
        }

    /**
     * Sets the component entry.
     *
     * @param componentEntry
     *         component entry.
     */
    public void setComponentEntry(final AppItem<?> componentEntry)
        {
        // This always takes the full, non-summary path, so an application entry also reflects the
        // state of its components.
        updateIcons(componentEntry, false);
        }

    //endregion Methods
    }
