/*
 * Flattens a list of SettingGroup objects into one ListView sequence in which each group gives a
 * header row with its name, followed by one row per SettingItem. getCount, getItem and
 * getItemViewType walk the groups in order and subtract each group's row count from the position
 * to find the group and the offset inside it; offset 0 is the header. getView uses that type to
 * inflate either a header layout or a CommonItemView row. It fills the row from the SettingItem,
 * then applies the shared SettingItemProperty overrides. Listeners are stored on the adapter and
 * attached to each row while that row is bound.
 */
package com.pelnotix.libmediacomponent.components.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;

import java.util.List;

public class SettingAdapter extends BaseAdapter {
    private static final String TAG = "SettingAdapter";

    /**
     * Values returned by getItemViewType; ListView needs them to lie between 0 and
     * getViewTypeCount() - 1 so it can keep a separate recycle pool for each type.
     */
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, so groups or items added to it later change what
     * getCount and getView report.
     */
    private List<SettingGroup> mListData = null;
    private CommonItemView.OnItemClickListener itemClickListener;
    private CommonItemView.OnArrowClickListener arrowClickListener;
    private CommonItemView.OnSwitchChangedListener switchChangedListener;
    /**
     * Optional shared styling for every setting row; when it is null, rows keep the look from the
     * layout and from their own SettingItem.
     */
    private SettingItemProperty settingItemProperty;
    private int titleColorResId = -1;

    /**
     * listData may be null, which makes getCount return 0; settingItemProperty may be null, and
     * every use of it is guarded.
     */
    public SettingAdapter(Context context, List<SettingGroup> listData, SettingItemProperty settingItemProperty) {
        this.mListData=listData;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.settingItemProperty = settingItemProperty;
        if (settingItemProperty != null) {
            AppLog.d(TAG, " titleColorResId:" + settingItemProperty.getTitleColor());
        }
    }

    @Override
    public int getViewTypeCount() {
        // One pool for header rows and one for setting rows, so a recycled view handed to getView
        // was built from the same layout as the requested position.
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each position; header rows report
        // disabled, so only TYPE_ITEM rows can be clicked or selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public int getCount() {
        // Each group adds its item count plus one header row. For example, groups of 2 and 1 items
        // give 3 + 2 = 5 rows.
        int count = 0;
        if (mListData != null) {
            for (SettingGroup space : mListData) {
                count += space.getItemCount();
            }

        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // startPos tracks the first position of the current group, and position - startPos is the
        // offset inside that group; the group's getItem maps offset 0 to its name and offset k to
        // item k-1. With groups of 2 and 1 items, position 4 gives offset 4 in the first group,
        // which is not below 3, so startPos becomes 3; offset 1 in the second group then returns
        // that group's first SettingItem.
        if (mListData != null && position >= 0 && position <= getCount()) {
            int startPos = 0;
            for (SettingGroup space : mListData) {
                int cateItemCount = space.getItemCount();
                int indexPos = position - startPos;
                if (indexPos < cateItemCount) {
                    return space.getItem(indexPos);
                }

                startPos += cateItemCount;
            }

        }

        // Reached for a null list, a negative position, or a position past every group.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row position and not the item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Uses the same walk as getItem but only checks whether the offset is 0, that is, whether
        // the position is a group's first row. With groups of 2 and 1 items, position 3 gives
        // offset 3 in the first group, startPos becomes 3, and offset 0 in the second group marks
        // it as a header. Any position not matched stays TYPE_ITEM.
        if (mListData != null && position >= 0 && position <= getCount()) {
            int startPos = 0;
            for (SettingGroup space : mListData) {
                int cateItemCount = space.getItemCount();
                int indexPos = position - startPos;
                if (indexPos == 0) {
                    type = TYPE_CATEGORY_ITEM;
                    break;
                }

                startPos += cateItemCount;
            }

        }

        return type;
    }

    /**
     * Caches the CommonItemView found in a row, stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        public CommonItemView commonItemView;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The type picks both the layout and the binding branch; because of getViewTypeCount, a
        // recycled view passed in has the same type.
        int type = getItemViewType(index);
        switch (type) {
            case TYPE_ITEM: {
                SettingItem settingItem = null;
                // Stays null if the position does not resolve to a SettingItem; the row is then
                // inflated or reused but left unfilled.
                Object tmpItem = getItem(index);
                if (tmpItem instanceof SettingItem) {
                    settingItem = (SettingItem) tmpItem;
                }

                if (view == null) {
                    view = mInflater.inflate(R.layout.setting_listview_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.commonItemView = view.findViewById(R.id.common_item_view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }

                if (settingItem != null) {
                    SettingItemType settingItemType = settingItem.getSettingItemType();
                    int itemIconResId = settingItem.getItemIcon();
                    int nameResId = settingItem.getTitleResId();
                    String value = settingItem.getValue();
                    boolean isShowDividerTop = settingItem.isShowDividerTop();
                    boolean isShowDividerBottom = settingItem.isShowDividerBottom();
                    boolean isSwitchChecked = settingItem.isChecked();
                    boolean isShowArrow = settingItem.isShowArrow();
                    int valueBackId = settingItem.getValueBackgroudId();
                    int valueFontColorId = settingItem.getValueColorId();
                    // Arrow and plain rows show a title plus a value text. An icon resource id
                    // above 0 selects the init overload that also shows the icon.
                    if (settingItemType == SettingItemType.SETTING_TYPE_ARROW
                            || settingItemType == SettingItemType.SETTING_TYPE_BASE) {
                        if (itemIconResId > 0) {
                            //有图标
                            viewHolder.commonItemView.init(itemIconResId, context.getString(nameResId), value, isShowArrow);
                        } else {
                            //没有图标
                            viewHolder.commonItemView.init(context.getString(nameResId), value, isShowArrow);
                        }

                        // Both branches set background and padding, so a recycled row does not
                        // keep the value styling of the item it showed before. The 25,2,25,2
                        // padding is passed to CommonItemView as it stands.
                        if (valueBackId > 0) {
                            viewHolder.commonItemView.setRightTextBackground(valueBackId);
                            viewHolder.commonItemView.setRightTextPadding(25,2,25,2);
                        } else {
                            viewHolder.commonItemView.setRightTextBackground(R.color.media_transparent);
                            viewHolder.commonItemView.setRightTextPadding(0,0,0,0);
                        }

                        // SettingItem uses -1 for an unset colour, so any id above 0 is taken as a
                        // colour resource; otherwise the secondary text colour is restored.
                        if (valueFontColorId > 0) {
                            viewHolder.commonItemView.setRightTextColor(valueFontColorId);
                        } else {
                            viewHolder.commonItemView.setRightTextColor(R.color.secondary_text);
                        }
                    } else if (settingItemType == SettingItemType.SETTING_TYPE_SWITCH) {
                        if (itemIconResId > 0) {
                            viewHolder.commonItemView.init(itemIconResId, context.getString(nameResId), isSwitchChecked);
                        } else {
                            viewHolder.commonItemView.init(context.getString(nameResId), isSwitchChecked);
                        }
                    }
                    // Set for every row type, so dividers are reset on reuse.
                    viewHolder.commonItemView.showDivider(isShowDividerTop, isShowDividerBottom);
                    // Each listener is bound together with the current SettingItem, so a callback
                    // receives the item of the row that fired it. A listener not set on the
                    // adapter is not attached.
                    if (itemClickListener != null) {
                        viewHolder.commonItemView.setOnItemClickListener(itemClickListener, settingItem);
                    }

                    if (arrowClickListener != null) {
                        viewHolder.commonItemView.setOnArrowClickListener(arrowClickListener, settingItem);
                    }

                    if (switchChangedListener != null) {
                        viewHolder.commonItemView.setOnSwitchChangedListener(switchChangedListener, settingItem);
                    }

                    // -1 marks a property as unset and leaves the row as it is. These calls run
                    // after the per-item colour code, so a right text colour set here overrides
                    // valueColorId and the secondary text default.
                    if (settingItemProperty != null) {
                        if (settingItemProperty.getItemPaddingTopBottom() != -1) {
                            viewHolder.commonItemView.setItemPaddingTopBottom(settingItemProperty.getItemPaddingTopBottom());
                        }
                        if (settingItemProperty.getItemPaddingLeftRight() != -1) {
                            viewHolder.commonItemView.setItemPaddingLeftRight(settingItemProperty.getItemPaddingLeftRight());
                        }
                        if (settingItemProperty.getIconPadding() != -1) {
                            viewHolder.commonItemView.setIconPadding(settingItemProperty.getIconPadding());
                        }
                        if (settingItemProperty.getIconSize() != -1) {
                            viewHolder.commonItemView.setIconSize(settingItemProperty.getIconSize());
                        }
                        if (settingItemProperty.getDividerColor() != -1) {
                            viewHolder.commonItemView.setDividerColor(settingItemProperty.getDividerColor());
                        }
                        if (settingItemProperty.getDividerHigiht() != -1) {
                            viewHolder.commonItemView.setDividerHigiht(settingItemProperty.getDividerHigiht());
                        }
                        if (settingItemProperty.getTitleSize() != -1) {
                            viewHolder.commonItemView.setTitleSize(settingItemProperty.getTitleSize());
                        }
                        if (settingItemProperty.getTitleColor() != -1) {
                            viewHolder.commonItemView.setTitleColor(settingItemProperty.getTitleColor());
                        }
                        if (settingItemProperty.getRightTextSize() != -1) {
                            viewHolder.commonItemView.setRightTextSize(settingItemProperty.getRightTextSize());
                        }
                        if (settingItemProperty.getRightTextColor() != -1) {
                            viewHolder.commonItemView.setRightTextColor(settingItemProperty.getRightTextColor());
                        }
                        if (settingItemProperty.getRightSwitchColor() != -1) {
                            viewHolder.commonItemView.setRightSwitchColor(settingItemProperty.getRightSwitchColor());
                        }
                    }
                }
                break;
            }
            case TYPE_CATEGORY_ITEM: {
                if (view == null) {
                    view = mInflater.inflate(R.layout.listview_item_header, null);
                }

                // Header rows only show the group name. SettingGroup.getItem returns the name
                // String at offset 0, so the instanceof check passes for any non-null name.
                TextView header = view.findViewById(R.id.header);
                Object spaceObj = getItem(index);
                if (spaceObj != null) {
                    if (spaceObj instanceof String) {
                        header.setText((String) spaceObj);
                    }
                }
                break;
            }
        }

        return view;
    }

    /**
     * Listeners are read only in getView, so rows already on screen keep their earlier listeners
     * until they are bound again.
     */
    public void setOnItemClickListener(CommonItemView.OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setOnArrowClickListener(CommonItemView.OnArrowClickListener l) {
        this.arrowClickListener = l;
    }
    
    public void setOnSwitchChangedListener(CommonItemView.OnSwitchChangedListener l) {
        this.switchChangedListener = l;
    }
}
