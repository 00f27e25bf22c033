package app.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the progress dialog, shared by the activity that shows it and the
 * {@code ProgressDialogFragment} that displays it.
 */
public class ProgressViewModel extends ViewModel
{
    /** Whether the progress is indeterminate */
    public final MutableLiveData<Boolean> indeterminate = new MutableLiveData<>();

    /** Message shown next to the progress bar */
    public final MutableLiveData<String> message = new MutableLiveData<>();

    /** Whether the dialog is showing; false dismisses it */
    public final MutableLiveData<Boolean> showing = new MutableLiveData<>();

    /** Maximum progress value */
    public final MutableLiveData<Integer> maxProgress = new MutableLiveData<>();

    /** Current progress value */
    public final MutableLiveData<Integer> progress = new MutableLiveData<>();
}
