package app.viewmodels;

import android.graphics.Typeface;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State shared by the views of one activity.
 */
public class ActivityViewModel extends ViewModel
{
    /** Typeface applied to the toolbar titles; a null value leaves them unchanged */
    public final MutableLiveData<Typeface> typeface = new MutableLiveData<>();
}
