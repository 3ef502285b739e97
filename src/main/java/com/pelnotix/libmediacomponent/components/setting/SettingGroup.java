/*
 * Holds one group's display name and its settings in the order they were added, exposed as one row
 * sequence: index 0 is the name and index k (k ≥ 1) is item k-1.
 */
package com.pelnotix.libmediacomponent.components.setting;

import java.util.ArrayList;
import java.util.List;

public class SettingGroup {
    private List<SettingItem> mCategoryItem = new ArrayList<SettingItem>();
    private String groupName = "";

    public SettingGroup() {
        this.groupName = "";
    }

    public SettingGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void addItem(SettingItem item) {
        mCategoryItem.add(item);
    }

    public Object getItem(int index) {
        if (index == 0) {
            return groupName;
        }
        return mCategoryItem.get(index - 1);
    }

    /**
     * Counts the name row too, so an empty group still gives one row.
     */
    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }
}
