/*
 * Adapts an ArrayList of identifiable entries for a list view. The list is held by reference, not
 * copied, so changes the caller makes show after notifyDataSetChanged. Each row shows the entry's
 * display name, resolved with the adapter's context. The entry's code is the row id, which is why
 * hasStableIds returns true.
 */
package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import shared.common.identifiable.IdentifiableEntry;

import java.util.ArrayList;

/**
 * {@link BaseAdapter} of {@link IdentifiableEntry} values for a list view: each row shows the
 * entry's display name, and the row id is the entry's code.
 *
 * @param <T> the entry type.
 */
public class ListAdapter<T extends IdentifiableEntry> extends BaseAdapter
{
    public final Context context;

    public final ArrayList<T> values;

    /**
     * The row layout; its text view is {@code android.R.id.text1} or the row itself.
     */
    public final int layoutRes;

    public ListAdapter(Context context, ArrayList<T> values, int layoutRes)
    {
        this.context = context;
        // A null list becomes empty, so getCount is 0 instead of throwing.
        this.values = values != null ? values : new ArrayList<>();
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount()
    {
        return values.size();
    }

    @Override
    public T getItem(int position)
    {
        return values.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return getItem(position).getCode();
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        final View text = view.findViewById(android.R.id.text1);
        // If the row has no text1 view, the row itself must be a TextView, or the cast throws
        // ClassCastException.
        final TextView textView = (TextView) (text != null ? text : view);
        textView.setText(getItem(position).getDisplayName(context));
        return view;
    }
}
