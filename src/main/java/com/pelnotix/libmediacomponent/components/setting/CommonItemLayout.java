/*
 * A LinearLayout that shows a settings list. It reads styling attributes from XML into one shared
 * SettingItemProperty, inflates a layout holding a ListView, and binds a SettingAdapter built from
 * SettingGroup data when loadView is called. Styling setters and listener setters can run before
 * or after loadView: each stores its value here and, once an adapter exists, also passes it to the
 * adapter or asks for a redraw. Nothing shows in the list until loadView runs, and each call to
 * loadView replaces the adapter.
 */
package com.pelnotix.libmediacomponent.components.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;

import java.util.List;

public class CommonItemLayout extends LinearLayout {
    private static final String TAG = "CommonItemLayout";
    /**
     * Kept so that loadView can hand the context to the adapter it creates.
     */
    private Context context;
    private AttributeSet attrs;
    private int itemIconRes = -1;
    /**
     * Stays null until loadView runs, so every setter checks it, and calls made earlier only
     * update stored state.
     */
    private SettingAdapter settingAdapter;
    /**
     * Listeners are remembered here so that one set before loadView still gets attached to the
     * adapter that loadView creates.
     */
    private CommonItemView.OnItemClickListener itemClickListener;
    private CommonItemView.OnArrowClickListener arrowClickListener;
    private CommonItemView.OnSwitchChangedListener switchChangedListener;
    private ListView listView;
    /**
     * 布局ID
     */
    private int layoutId = R.layout.common_setting_layout;

    /**
     * Created during field initialization, which runs before the constructor body calls initView,
     * so the attribute setters there already have a target. The field is never reassigned and is
     * passed to each adapter, so later setter calls reach the list without rebuilding it.
     */
    private SettingItemProperty settingItemProperty = new SettingItemProperty();

    public CommonItemLayout(Context context) {
        this(context, null);
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
        // Any attribute that is not supplied falls back to -1, and that value reaches the setters
        // below unchanged.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.CommonItemLayout);
        //初始化参数
        int itemPaddingTopBottom = types.getInt(R.styleable.CommonItemLayout_item_padding_top_bottom, -1);
        // Sizes and paddings are read as plain ints, while colours are read with getResourceId, so
        // the colour attributes must hold resource references.
        int itemPaddingLeftRight = types.getInt(R.styleable.CommonItemLayout_item_padding_left_right, -1);
        int iconPadding = types.getInt(R.styleable.CommonItemLayout_icon_padding, -1);
        int dividerSize = types.getInt(R.styleable.CommonItemLayout_icon_size, -1);
        int dividerColorResId = types.getResourceId(R.styleable.CommonItemLayout_divider_color, -1);
        int dividerHiight = types.getInt(R.styleable.CommonItemLayout_divider_higiht, -1);
        int titleSize = types.getInt(R.styleable.CommonItemLayout_title_size, -1);
        int titleColorResId = types.getResourceId(R.styleable.CommonItemLayout_title_color, -1);
        int rightTextSize = types.getInt(R.styleable.CommonItemLayout_right_text_size, -1);
        int rightTextColorResId = types.getResourceId(R.styleable.CommonItemLayout_right_text_color, -1);
        int rightSwitchColorResId = types.getResourceId(R.styleable.CommonItemLayout_right_switch_color, -1);

        AppLog.d(TAG, " titleColorResId:" + titleColorResId);
        // settingAdapter is still null at this point, so these calls only fill settingItemProperty
        // and trigger no redraw.
        setItemPaddingTopBottom(itemPaddingTopBottom);
        setItemPaddingLeftRight(itemPaddingLeftRight);
        setIconPadding(iconPadding);
        setIconSize(dividerSize);
        setDividerColor(dividerColorResId);
        setDividerHigiht(dividerHiight);
        setTitleSize(titleSize);
        setTitleColor(titleColorResId);
        setRightTextSize(rightTextSize);
        setRightTextColor(rightTextColorResId);
        setRightSwitchColor(rightSwitchColorResId);


        //回收类型值
        types.recycle();

        //加载布局
        LayoutInflater.from(context).inflate(layoutId, this);

        //listview对象
        listView = findViewById(R.id.setting_listView);


    }

    /**
     * 设置item上下的padding
     *
     * @param paddingTopBottom
     */
    public void setItemPaddingTopBottom(int paddingTopBottom) {
        // Every styling setter follows this pattern: update the shared property object, then, if a
        // list is already bound, redraw it so existing rows pick up the change.
        settingItemProperty.setItemPaddingTopBottom(paddingTopBottom);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 设置item左右的padding
     *
     * @param paddingLeftRight
     */
    public void setItemPaddingLeftRight(int paddingLeftRight) {
        settingItemProperty.setItemPaddingLeftRight(paddingLeftRight);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 设置icon的padding
     *
     * @param iconPadding
     */
    public void setIconPadding(int iconPadding) {
        settingItemProperty.setIconPadding(iconPadding);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 设置icon的size
     *
     * @param dividerSize
     */
    public void setIconSize(int dividerSize) {
        // initView passes the icon_size attribute here, so this parameter sets the icon size.
        settingItemProperty.setIconSize(dividerSize);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 设置item分割线颜色
     *
     * @param dividerColor
     */
    public void setDividerColor(int dividerColor) {
        settingItemProperty.setDividerColor(dividerColor);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 分割线高度
     *
     * @param dividerHigiht
     */
    public void setDividerHigiht(int dividerHigiht) {
        settingItemProperty.setDividerHigiht(dividerHigiht);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 标题大小
     *
     * @param titleSize
     */
    public void setTitleSize(int titleSize) {
        settingItemProperty.setTitleSize(titleSize);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 标题颜色
     *
     * @param titleColor
     */
    public void setTitleColor(int titleColor) {
        // Receives a colour resource id, as read in initView, or -1 when the attribute was not
        // set.
        settingItemProperty.setTitleColor(titleColor);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 设置右面文本size
     *
     * @param rightTextSize
     */
    public void setRightTextSize(int rightTextSize) {
        settingItemProperty.setRightTextSize(rightTextSize);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 设置右面文本颜色
     *
     * @param rightTextColor
     */
    public void setRightTextColor(int rightTextColor) {
        settingItemProperty.setRightTextColor(rightTextColor);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 设置右面switchcolor
     *
     * @param switchColor
     */
    public void setRightSwitchColor(int switchColor) {
        settingItemProperty.setRightSwitchColor(switchColor);
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }

    /**
     * 载入布局
     *
     * @param categories
     */
    public void loadView(List<SettingGroup> categories) {
        // A new adapter is built on every call from the given groups and the shared properties, so
        // a second call replaces the displayed data instead of adding to it.
        settingAdapter = new SettingAdapter(context, categories, settingItemProperty);
        //判断监听器是否为null，不为空就set点击监听器
        if (itemClickListener != null) {
            // This applies listeners that were registered before loadView. Listeners set
            // afterwards go straight to this adapter through the setters below.
            settingAdapter.setOnItemClickListener(itemClickListener);
        }
        if (arrowClickListener != null) {
            settingAdapter.setOnArrowClickListener(arrowClickListener);
        }
        if (switchChangedListener != null) {
            settingAdapter.setOnSwitchChangedListener(switchChangedListener);
        }
        //设置适配器
        listView.setAdapter(settingAdapter);
    }

    /**
     * 暴露点击接口
     *
     * @param listener
     */
    public void setOnItemClickListener(CommonItemView.OnItemClickListener listener) {
        // The listener is stored even when there is no adapter yet, so that the next loadView
        // attaches it.
        itemClickListener = listener;
        if (settingAdapter != null) {
            settingAdapter.setOnItemClickListener(listener);
        }
    }

    /**
     * 暴露箭头点击接口
     *
     * @param listener
     */
    public void setOnArrowClickListener(CommonItemView.OnArrowClickListener listener) {
        arrowClickListener = listener;
        if (settingAdapter != null) {
            settingAdapter.setOnArrowClickListener(listener);
        }
    }

    /**
     * Uses the same store-then-forward steps as the two listener setters above.
     */
    public void setOnSwitchChangedListener(CommonItemView.OnSwitchChangedListener switchChangedListener) {
        this.switchChangedListener = switchChangedListener;
        if (settingAdapter != null) {
            settingAdapter.setOnSwitchChangedListener(switchChangedListener);
        }
    }

    /**
     * Only asks the current adapter to redraw its rows. Before loadView there is no adapter, so
     * the call does nothing.
     */
    public void refresh() {
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();//更新UI
        }
    }


}
