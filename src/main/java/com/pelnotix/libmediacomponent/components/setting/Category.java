/*
 * Holds a category name and its item strings, and indexes them as one list whose first entry is
 * the name itself.
 */
package com.pelnotix.libmediacomponent.components.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 类别
 */
public class Category {

    private String mCategoryName;        //类别名
    private List<String> mCategoryItem = new ArrayList<String>();        //具体的项

    public Category(String name) {
        mCategoryName = name;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(String item) {
        mCategoryItem.add(item);
    }

    /**
     * Position 0 gives the name and position n gives item n-1. For example, with items "a" and
     * "b", getItemCount returns 3 and getItem(2) returns "b".
     */
    public String getItem(int position) {
        if (position == 0) {
            return mCategoryName;
        } else {
            return mCategoryItem.get(position - 1);
        }
    }

    public int getItemCount() {

        return mCategoryItem.size() + 1;
    }
}
