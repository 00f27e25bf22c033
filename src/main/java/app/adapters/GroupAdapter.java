/*
 * Lists the stored groups in a list view, one text row per group showing its name. The constructor
 * subscribes to the repository's observable groups, bound to the owner's lifecycle. Each emission
 * replaces the whole list and triggers a redraw, so the adapter never edits the list itself.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.repository2.Group;
import app.repository2.GroupRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link android.widget.ListAdapter} of the stored groups (sorted by name), kept up to date while
 * its owner is alive.
 */
public class GroupAdapter extends BaseAdapter
{
    public final LayoutInflater inflater;

    /**
     * Starts empty, so getCount is 0 until the first emission arrives.
     */
    public List<Group> groups = new ArrayList<>();

    public GroupAdapter(@NonNull Context context, @NonNull LifecycleOwner owner)
    {
        inflater = LayoutInflater.from(context);

        // Only the application context reaches the repository, so it keeps no activity alive. The
        // observer stops together with the owner.
        new GroupRepository(context.getApplicationContext()).groups.observe(owner, groups ->
        {
            this.groups = groups;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getCount()
    {
        return groups.size();
    }

    @Override
    public Group getItem(int position)
    {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The group id doubles as the row id, which is what lets hasStableIds return true.
        return getItem(position).id;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows are reused; only new rows are inflated from the platform's single-text
        // layout.
        final View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);

        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).name);

        return view;
    }
}
