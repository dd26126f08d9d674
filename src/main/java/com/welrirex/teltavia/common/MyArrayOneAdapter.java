/*
 * The same row-recycling ArrayAdapter as MyArrayAdapter, but usable only inside a
 * MutiplePicUploadView. getView casts its parent to that type and skips binding while the parent
 * is measuring.
 */
package com.welrirex.teltavia.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;

import java.util.List;

public abstract class MyArrayOneAdapter<T, TItemView extends ItemView<T>> extends ArrayAdapter<T> {

    public MyArrayOneAdapter(Context context) {
        super(context, 0);

    }

    public MyArrayOneAdapter(Context context, List<T> list) {
        super(context, 0, list);
    }

    public void updateList(List<T> list) {
        clear();
        // list must be non-null here, unlike in MyArrayAdapter.updateList.
        addAll(list);
    }

    protected abstract TItemView build(Context context);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TItemView rv;
        if (convertView == null) {
            rv = build(getContext());
        } else {
            rv = (TItemView) convertView;
        }
        // During a measure pass the row is returned unbound, so measuring uses the row's current
        // content without binding new data.
        if (!((MutiplePicUploadView) parent).isMeasure())
            rv.bind(getItem(position), position);
        return (View) rv;
    }


}
