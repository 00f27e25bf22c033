/*
 * Lets the user edit the application list's filters: a name text plus icon, state and type
 * choices. Every filter is held in ApplicationFilterViewModel. The activity writes the user's
 * choices into it and observes its LiveData to redraw the labels and the name field. Tapping a
 * filter row opens a list dialog whose numeric id tells onItemSelected which setter to call. The
 * positive button returns RESULT_OK and finishes, and the negative button calls resetFilters.
 */
package com.dalrimex.appmanager.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;

import app.base.BaseDialogFragment;
import app.dialog.IdentifiableListDialogFragment;
import app.core.manager.R;
import app.report.ServiceUtils;
import app.viewmodel.ApplicationFilterViewModel;
import shared.common.identifiable.IdentifiableEntry;
import app.text.ResourceText;
import app.core.text.TextWatcherAdapter;

public class ApplicationFilterActivity extends Activity implements IdentifiableListDialogFragment.OnItemSelectedListener, View.OnClickListener
{
    /**
     * The button allowing the user to clear the name filter.
     */
    @BindView(R.id.button_clear_name)
    public View _clearNameButton;

    /**
     * The filter icons text view.
     */
    @BindView(R.id.textview_icons)
    public TextView _iconsTextView;

    /**
     * The package name filter.
     */
    @BindView(R.id.edit_text_name)
    public EditText _nameEditText;

    /**
     * The filter state text view.
     */
    @BindView(R.id.text_view_state)
    public TextView _stateTextView;

    /**
     * The filter type text view.
     */
    @BindView(R.id.text_view_type)
    public TextView _typeTextView;

    /**
     * The ViewModel instance.
     */
    public ApplicationFilterViewModel viewModel;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemSelected(BaseDialogFragment dialog, IdentifiableEntry item)
    {
        // 8 = icons, 9 = state, 10 = type
        switch (dialog.dialogId)
        {
            case 8:
            {
                // The cast holds because dialog 8 is built in onClick from
                // ApplicationIcon.values(). Ids 9 and 10 pair with ApplicationState and
                // ApplicationType in the same way, so an id and its enum must change together.
                viewModel.setIconFilter((ApplicationIcon) item);
                break;
            }
            case 9:
            {
                viewModel.setStateFilter((ApplicationState) item);
                break;
            }
            case 10:
            {
                viewModel.setTypeFilter((ApplicationType) item);
                break;
            }
            default:
            {
                // Dialogs with any other id are ignored, so a new filter dialog needs its own case
                // here.
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLogTag()
    {
        return "ApplicationListFilterActivity";
    }

    /**
     * {@inheritDoc}
     */
    @OnClick
    @Override
    public void onClick(View view)
    {
        // The buttons and filter rows all arrive here through the view binding, and the view id
        // picks the action.
        final int id = view.getId();

        if (id == R.id.button_negative)
        {
            viewModel.resetFilters();
        }
        else if (id == R.id.button_positive)
        {
            // The list screen's launcher reloads its filters whenever this activity returns.
            // finishAfterTransition plays the reverse shared-element transition where it is
            // supported.
            setResult(RESULT_OK);
            ActivityCompat.finishAfterTransition(this);
        }
        else if (id == R.id.icons_layout)
        {
            // The dialog gets the current value of iconFilter alongside all ApplicationIcon
            // values. Id 8 routes the pick back to setIconFilter.
            showDialog(IdentifiableListDialogFragment.newInstance(8, viewModel.iconFilter.getValue(), ResourceText.getText(this, R.string.icons), ApplicationIcon.values()), true);
        }
        else if (id == R.id.state_layout)
        {
            showDialog(IdentifiableListDialogFragment.newInstance(9, viewModel.stateFilter.getValue(), ResourceText.getText(this, R.string.state), ApplicationState.values()), true);
        }
        else if (id == R.id.type_layout)
        {
            showDialog(IdentifiableListDialogFragment.newInstance(10, viewModel.typeFilter.getValue(), ResourceText.getText(this, R.string.type), ApplicationType.values()), true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_filter);
        setNavigationEnabled(true);

        // Populate views
        // Setting null fires onTextChanged with an empty sequence, which clears the name filter.
        _clearNameButton.setOnClickListener(clicked -> _nameEditText.setText(null));
        // Every text change pushes the whole field text into the ViewModel. The watcher reads the
        // viewModel field only when it fires, and that field is assigned a few lines below.
        _nameEditText.addTextChangedListener(new TextWatcherAdapter()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                viewModel.setNameFilter(s.toString());
            }
        });

        // Setup ViewModel
        viewModel = new ViewModelProvider(this).get(ApplicationFilterViewModel.class);
        // These observers run on each emission while the activity is started, so the labels follow
        // the ViewModel, including after resetFilters.
        viewModel.iconFilter.observe(this, filter -> _iconsTextView.setText(filter.getDisplayName(this)));
        viewModel.stateFilter.observe(this, filter -> _stateTextView.setText(filter.getDisplayName(this)));
        viewModel.typeFilter.observe(this, filter -> _typeTextView.setText(filter.getDisplayName(this)));
        viewModel.nameFilter.observe(this, name ->
        {
            // Writing only when the text differs breaks a loop: setText would fire onTextChanged,
            // which calls setNameFilter and emits again.
            if (!_nameEditText.getText().toString().equals(name))
            {
                _nameEditText.setText(name);
            }
            // The clear button is shown only while the name filter is non-empty.
            _clearNameButton.setVisibility(!ServiceUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
        });
    }
}
