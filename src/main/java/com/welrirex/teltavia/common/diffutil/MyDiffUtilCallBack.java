/*
 * Gives DiffUtil the sizes of an old list and a new list, and compares their entries by asking
 * each old item, through DiffAble, whether it matches the new item at the given position. A null
 * list counts as empty.
 */
package com.welrirex.teltavia.common.diffutil;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * @Description recyclerView添加数据
 */

public class MyDiffUtilCallBack<T extends MyDiffUtilCallBack.DiffAble> extends DiffUtil.Callback {
    private List<T> oldList;
    private List<T> newList;

    public MyDiffUtilCallBack(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list reports size 0, so DiffUtil treats it as an empty list instead of failing.
        if(oldList == null){
            return 0;
        }
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        if(newList == null){
            return 0;
        }
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions outside either list, including negative ones, return false instead of causing
        // an index exception. These checks use the size helpers, so a null list also ends up here.
        if(getOldListSize()  <= oldItemPosition || oldItemPosition < 0) {
            return false;
        }
        if(getNewListSize()  <= newItemPosition || newItemPosition < 0) {
            return false;
        }
        return oldList.get(oldItemPosition).areItemsTheSame(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if(oldList.size() <= oldItemPosition || oldItemPosition < 0) {
            return false;
        }
        if(newList.size() <= newItemPosition || newItemPosition < 0) {
            return false;
        }
        return oldList.get(oldItemPosition).areContentsTheSame(newList.get(newItemPosition));
    }

    public List<T> getOldList() {
        return oldList;
    }

    public List<T> getNewList() {
        return newList;
    }

    /**
     * List items implement this. The old item receives the new item as an Object and decides for
     * itself whether the two are the same item and whether their contents are the same.
     */
    public interface DiffAble {
        boolean areItemsTheSame(Object otherItem);

        boolean areContentsTheSame(Object otherItem);
    }
}
