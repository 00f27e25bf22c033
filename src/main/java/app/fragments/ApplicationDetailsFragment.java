/*
 * Shows one kind of component of an installed app (activities, providers, receivers or services)
 * as a selectable list and turns the selection into enable or disable operations. newInstance
 * stores the component type code in the arguments; onCreate reads it back, takes an
 * ApplicationDetailsViewModel shared with the host activity and observes the list that matches the
 * type, pushing each update into the adapter. onCreateView builds that adapter and the recycler
 * view, and a selection observer keeps the host's action mode, the title and the enable or disable
 * menu items in step with the selection. The adapter, actionMode and argumentsRestored fields are
 * shared between these callbacks, and onOptionsItemSelected hands the built operations to
 * ComponentOperationService.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrimex.appmanager.activities.ApplicationDetailsActivity;
import com.dalrimex.appmanager.adapters.ComponentEntryRecyclerViewAdapter;
import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.services.ComponentOperationService;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.base.BaseFragment;
import app.callback.OnItemIdListener;
import app.model.AppItem;
import lib.common.core.operations.ComponentOperation;
import app.report.ServiceUtils;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.tasks.ComponentOperationTaskFactory;
import app.text.ResourceText;
import app.viewmodel.ApplicationDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Fragment} subclass that displays details of a given {@link ComponentType} to the user.
 * @param <T> Installed application type parameter.
 */
public class ApplicationDetailsFragment<T extends AppItem<?>> extends BaseFragment
        implements OnItemIdListener {

    /**
     * {@link ActionMode} instance used to display user-selectable actions.
     */
    public ActionMode actionMode;

    /**
     * Is true once the saved selection state has been restored.
     */
    public boolean argumentsRestored;

    /**
     * {@link ComponentEntryRecyclerViewAdapter} to be used to populate the {@link RecyclerView}.
     */
    public ComponentEntryRecyclerViewAdapter<T> adapter;

    /**
     * {@link ComponentType} instance that describes this fragment.
     */
    public ComponentType componentType;

    /**
     * {@link ApplicationDetailsViewModel} that monitors for updated installed application data.
     */
    public ApplicationDetailsViewModel viewModel;

    /**
     * Returns a new instance of the {@link ApplicationDetailsFragment} class.
     * @param componentType {@link ComponentType} subtype to collect details for.
     * @return A new {@link ApplicationDetailsFragment} instance.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static ApplicationDetailsFragment newInstance(final ComponentType componentType) {
        // All four accepted types create the same class; only the type code stored in the
        // arguments differs, and any other type throws IllegalArgumentException before arguments
        // are set.
        final ApplicationDetailsFragment fragment;

        // Application is not a supported component type
        switch (componentType) {
            case Activity: {
                fragment = new ApplicationDetailsFragment<>();
                break;
            }
            case Provider: {
                fragment = new ApplicationDetailsFragment<>();
                break;
            }
            case Receiver: {
                fragment = new ApplicationDetailsFragment<>();
                break;
            }
            case Service: {
                fragment = new ApplicationDetailsFragment<>();
                break;
            }
            default: {
                throw new IllegalArgumentException("Invalid componentType");
            }
        }

        final Bundle args = new Bundle(1);
        // The enum is stored as its numeric code; onCreate maps it back to a ComponentType with
        // ServiceUtils.entryByCode.
        args.putInt("com.dalrimex.appmanager.extra.COMPONENT_TYPE", componentType.code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLogTag() {
        return "ApplicationDetailsFragment";
    }

    /**
     * Updates the action mode title.
     */
    public final void updateActionModeTitle() {
        // Without an open action mode there is no title to update, so the adapter is not read at
        // all.
        if (null == actionMode) {
            return;
        }

        // The title is the number of selected items as a decimal string. For example, 12
        // selected items gives "12".
        final String title = String.valueOf(adapter.getSelectedItems().size());
        actionMode.setTitle(title);
    }

    /**
     * Updates the action mode buttons.
     */
    @SuppressWarnings("unchecked")
    public final void updateMenuItems() {
        // getActivity returns null while the fragment is detached; in that case neither menu item
        // is changed.
        final ApplicationDetailsActivity activity = ServiceUtils.cast(ApplicationDetailsActivity.class, getActivity());

        if (null == activity) {
            return;
        }

        MenuItem item = activity._actionModeButtons.getMenu().findItem(ViewIds.action_disable);
        final List<T> items = adapter.getSelectedItems();
        // The disable action is enabled only if at least one selected item is enabled. With an
        // empty selection, both actions end up disabled.
        boolean enabled = false;

        for (final T entry : items) {
            if (entry.isEnabled()) {
                enabled = true;
                break;
            }
        }

        // For example, a selection holding one enabled and one disabled item enables both the
        // disable and the enable action.
        item.setEnabled(enabled);

        item = activity._actionModeButtons.getMenu().findItem(ViewIds.action_enable);
        // The enable action is enabled only if at least one selected item is disabled.
        enabled = false;

        for (final T entry : adapter.getSelectedItems()) {
            if (!entry.isEnabled()) {
                enabled = true;
                break;
            }
        }

        item.setEnabled(enabled);
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        ServiceUtils.checkNotNull("arguments", args, null);
        // Activity is the fallback type when there are no arguments, and it is also passed as the
        // default to getInt and entryByCode.
        ComponentType type = ComponentType.Activity;

        if (args != null) {
            final int id = args.getInt("com.dalrimex.appmanager.extra.COMPONENT_TYPE", type.code);
            type = (ComponentType) ServiceUtils.entryByCode(id, type);
        }

        componentType = type;
        // Scoping the view model to the activity lets this fragment read the same data as its host
        // and any sibling fragment that uses the same owner.
        viewModel = new ViewModelProvider(requireActivity()).get(ApplicationDetailsViewModel.class);

        switch (componentType) {
            case Activity: {
                // The fragment is the lifecycle owner, so LiveData delivers only once the fragment
                // is started, which is after onCreateView has created the adapter. The saved
                // selection is restored only on the first delivery after recreation;
                // argumentsRestored stops later list updates from overwriting a selection the user
                // has made since.
                viewModel.activities.observe(this, (list) -> {
                    adapter.setItems((List<T>) (List<?>) list);

                    if (null != savedInstanceState && !argumentsRestored) {
                        adapter.restoreState(savedInstanceState);
                        argumentsRestored = true;
                    }

                    updateActionModeTitle();
                });
                break;
            }
            case Provider: {
                // Same flow as the Activity case, driven by the providers list.
                viewModel.providers.observe(this, (list) -> {
                    adapter.setItems((List<T>) (List<?>) list);

                    if (null != savedInstanceState && !argumentsRestored) {
                        adapter.restoreState(savedInstanceState);
                        argumentsRestored = true;
                    }

                    updateActionModeTitle();
                });
                break;
            }
            case Receiver: {
                // Same flow as the Activity case, driven by the receivers list.
                viewModel.receivers.observe(this, (list) -> {
                    adapter.setItems((List<T>) (List<?>) list);

                    if (null != savedInstanceState && !argumentsRestored) {
                        adapter.restoreState(savedInstanceState);
                        argumentsRestored = true;
                    }

                    updateActionModeTitle();
                });
                break;
            }
            case Service: {
                // Same flow as the Activity case, driven by the services list.
                viewModel.services.observe(this, (list) -> {
                    adapter.setItems((List<T>) (List<?>) list);

                    if (null != savedInstanceState && !argumentsRestored) {
                        adapter.restoreState(savedInstanceState);
                        argumentsRestored = true;
                    }

                    updateActionModeTitle();
                });
                break;
            }
            // No list is observed for other types, so the adapter stays empty.
            default: {
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutResources.application_details_fragment, container, false);
        final Context context = requireContext();

        // Create the adapter
        adapter = new ComponentEntryRecyclerViewAdapter<>();
        // Item clicks come back to onItemIdChanged through this listener.
        adapter.clickListener = this;

        // Create the recycler view
        final EmptyRecyclerView recyclerView = rootView.findViewById(ViewIds.recyclerview);
        recyclerView.setAdapter(adapter);
        // The empty view is the same TextView whose message is chosen by component type below.
        recyclerView.setEmptyView(rootView.findViewById(ViewIds.textview_empty));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));

        final TextView textView = rootView.findViewById(ViewIds.textview_empty);

        switch (componentType) {
            case Activity: {
                textView.setText(ResourceText.getText(getContext(), StringIds.no_activities));
                break;
            }
            case Provider: {
                textView.setText(ResourceText.getText(getContext(), StringIds.no_providers));
                break;
            }
            case Receiver: {
                textView.setText(ResourceText.getText(getContext(), StringIds.no_receivers));
                break;
            }
            case Service: {
                textView.setText(ResourceText.getText(getContext(), StringIds.no_services));
                break;
            }
            default: {
                break;
            }
        }

        // The adapter is linked to the recycler view under this fragment's log tag before its
        // selection tracker is used on the next line.
        adapter.onAttachedToRecyclerView(getLogTag(), recyclerView);
        adapter.getSelectionTracker().addObserver(new SelectionTracker.SelectionObserver<Long>() {
            @Override
            public void onSelectionChanged() {
                // Three cases: the first selection while no action mode is open only asks the host
                // activity to refresh its action mode icons; a cleared selection while action mode
                // is open finishes it; any other change refreshes the menu items and the title.
                if (adapter.hasSelection() && null == actionMode) {
                    final FragmentActivity activity = getActivity();

                    if (activity instanceof ApplicationDetailsActivity) {
                        ((ApplicationDetailsActivity) activity).updateActionModeIcons();
                    }

                    return;
                } else if (!adapter.hasSelection() && null != actionMode) {
                    actionMode.finish();
                    return;
                }

                updateMenuItems();
                updateActionModeTitle();
            }
        });

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();

        // Operations are built from every selected item. Null entries are skipped, and items
        // already in the target state produce no operation.
        if (ViewIds.action_disable == itemId || ViewIds.action_enable == itemId) {
            // Entries that are neither null nor already in the target state become operations, in
            // selection order.
            final List<T> items = adapter.getSelectedItems();
            final int itemCount = items.size();
            final ArrayList<ComponentOperation> operations = new ArrayList<>();

            for (int i = 0; i < itemCount; i++) {
                final T entry = items.get(i);

                if (null == entry) {
                    continue;
                }

                // Each non-null selected entry is passed to adapter.updateItem, whether or not it
                // yields an operation.
                adapter.updateItem(entry);

                if (ViewIds.action_disable == itemId && entry.isEnabled()) {
                    operations.add(new ComponentOperation(entry, Operation.Disable));
                } else if (ViewIds.action_enable == itemId && !entry.isEnabled()) {
                    operations.add(new ComponentOperation(entry, Operation.Enable));
                }
            }

            // When no selected entry needs a change, the service is not started.
            if (operations.size() > 0) {
                final boolean enabled = viewModel.getAppItem().isEnabled();

                // Example: disabling two components of a disabled app gives the list [Enable app,
                // Disable first, Disable second, Disable app], so the app ends disabled again.
                if (!enabled) {
                    if (null == ComponentOperationTaskFactory.getInstance()) {
                        throw null;
                    }

                    // Enable the application around the component operations and disable it again afterwards
                    operations.add(0, new ComponentOperation(viewModel.getAppItem(), Operation.Enable));
                    // Passing operations.size() as the index appends, so the app Disable runs
                    // after every component operation.
                    operations.add(operations.size(), new ComponentOperation(viewModel.getAppItem(), Operation.Disable));
                }

                final Context context = requireContext();
                ComponentOperationService.startComponentOperations(context, operations);
            }

            // The click is reported as handled even when no operations were started.
            return true;
        }

        // Menu items other than enable and disable fall through to the base class.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean shouldTrackScreen() {
        // This fragment opts out of screen tracking.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Records whether action mode was open, next to the adapter's own selection state, so both
        // are available on recreation.
        outState.putBoolean("com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", null != actionMode);

        // The adapter is created in onCreateView, so it can still be null if state is saved before
        // the view exists.
        if (null != adapter) {
            adapter.saveState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemIdChanged(final int position, final long itemId) {
        // While action mode is open, clicks do not toggle the selection here; the menu items are
        // refreshed in either case.
        if (null == actionMode) {
            adapter.toggleSelection(itemId);
        }

        updateMenuItems();
    }
}
