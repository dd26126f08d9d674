/*
 * Base ArrayAdapter whose rows are ItemView instances. Subclasses create a row in build, and
 * getView reuses recycled rows and binds the item and its position into them. Resource id 0 is
 * passed because getView never inflates a layout.
 */
package com.welrirex.teltavia.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welrirex.teltavia.common.widget.ItemView;

import java.util.List;

public abstract class MyArrayAdapter<T, TItemView extends ItemView<T>> extends ArrayAdapter<T> {

    public MyArrayAdapter(Context context) {
        super(context, 0);

    }

    public MyArrayAdapter(Context context, List<T> list) {
        super(context, 0, list);
    }

    public void updateList(List<T> list) {
        clear();
        // A null list simply empties the adapter.
        if (list != null)
            addAll(list);
    }

    protected abstract TItemView build(Context context);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TItemView rv;
        // A recycled convertView is cast back, so build must return a View that implements
        // ItemView.
        if (convertView == null) {
            rv = build(getContext());
        } else {
            rv = (TItemView) convertView;
        }
        rv.bind(getItem(position), position);
        return (View) rv;
    }


}
