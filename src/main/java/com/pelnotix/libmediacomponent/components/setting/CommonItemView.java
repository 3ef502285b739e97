/*
 * A settings row that inflates one layout into itself and drives its parts: a left icon, a title,
 * a right text, a right arrow, a right switch and top and bottom dividers. The constructors read
 * XML attributes, inflate, look up each child and then apply the attribute values through the same
 * public setters that callers use later. The init overloads reshape a row in code as an arrow row,
 * a right-text row or a switch row, and each returns this so calls can be chained. The click,
 * arrow and switch listeners each pass a SettingItem tag back to their callback. Every setter
 * checks its child for null, so a child id missing from the layout turns that setter into a no-op.
 */
package com.pelnotix.libmediacomponent.components.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pelnotix.libmediacomponent.R;

public class CommonItemView extends LinearLayout {

    /**
     * Kept so the color setters can turn resource ids into colors after construction.
     */
    private Context context;

    private LinearLayout rootLayout;
    private TextView titleTxv;

    private ImageView leftIconImv;
    private TextView rightValueTxv;
    private ImageView rightArrowImv;
    private Switch rightSwitch;

    private View dividerTopView;
    private View dividerBotttomView;

    private int itemIconRes = -1;

    /**
     * The initializer runs after the super constructor returns and before initView, so the id is
     * already set when initView inflates it.
     */
    private int layoutId = R.layout.common_item_layout;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs exactly once per instance before any
     * caller can reach a setter.
     */
    public CommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray typedAttribute = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);
        // A default of -1 means "attribute absent". The int setters ignore ids of zero or less, so
        // an absent attribute leaves whatever the inflated layout already shows.
        int itemIconRes = typedAttribute.getResourceId(R.styleable.CommonItemView_item_icon, -1);
        boolean showIcon = typedAttribute.getBoolean(R.styleable.CommonItemView_show_icon, false);
        boolean showRightArrow = typedAttribute.getBoolean(R.styleable.CommonItemView_show_arrow_right, false);
        boolean showDividerTop = typedAttribute.getBoolean(R.styleable.CommonItemView_show_divider_top, false);
        // Unlike the other flags, the bottom divider and the right text default to visible.
        boolean showDividerBottom = typedAttribute.getBoolean(R.styleable.CommonItemView_show_divider_bottom, true);
        int titleRes = typedAttribute.getResourceId(R.styleable.CommonItemView_text_content, -1);
        int rightTextRes = typedAttribute.getResourceId(R.styleable.CommonItemView_right_text_content, -1);
        int rightTextBgRes = typedAttribute.getResourceId(R.styleable.CommonItemView_right_text_background, -1);
        boolean showRightText = typedAttribute.getBoolean(R.styleable.CommonItemView_show_right_text, true);
        boolean showRightSwitch = typedAttribute.getBoolean(R.styleable.CommonItemView_show_right_switch, false);
        // Every attribute is copied into a local before recycling, because the TypedArray must not
        // be read after recycle.
        typedAttribute.recycle();
        // The two-argument inflate attaches the layout under this view, which is why findViewById
        // on this finds the children below.
        LayoutInflater.from(context).inflate(layoutId, this);

        dividerTopView = findViewById(R.id.divider_top);
        dividerBotttomView = findViewById(R.id.divider_bottom);
        rootLayout = findViewById(R.id.root_layout);
        leftIconImv = findViewById(R.id.left_icon);
        titleTxv = findViewById(R.id.title_content_txv);
        rightValueTxv = findViewById(R.id.right_text_txv);
        rightSwitch = findViewById(R.id.right_switch);
        rightArrowImv = findViewById(R.id.right_icon_imv);
        // The setters run only after every lookup, because each one acts on a child reference
        // found above.
        setIcon(itemIconRes);
        showIcon(showIcon);
        showArrowRight(showRightArrow);
        showDividerTop(showDividerTop);
        showDividerBottom(showDividerBottom);
        setTitlecontent(titleRes);
        setRightTextContent(rightTextRes);
        setRightTextBackground(rightTextBgRes);
        showRightText(showRightText);
        showRightSwitch(showRightSwitch);
    }

    /**
     * Sets up an arrow-only row with the icon, right text and switch hidden. None of the init
     * overloads touch the dividers, so the attribute or earlier divider settings stay in place.
     */
    public CommonItemView init(String title) {
        showIcon(false);
        showArrowRight(true);
        showRightText(false);
        showRightSwitch(false);
        setTitlecontent(title);
        return this;
    }

    /**
     * If iconRes is zero or less, the icon is still shown but setIcon keeps the previous image.
     */
    public CommonItemView init(int iconRes, String title) {
        showIcon(true);
        showArrowRight(true);
        showRightText(false);
        showRightSwitch(false);
        setIcon(iconRes);
        setTitlecontent(title);
        return this;
    }

    /**
     * A value row: the right text is shown, and the caller decides whether the arrow is shown too.
     */
    public CommonItemView init(String title, String rightTxv, boolean showArrowRight) {
        showIcon(false);
        showArrowRight(showArrowRight);
        showRightText(true);
        showRightSwitch(false);
        setTitlecontent(title);
        setRightTextContent(rightTxv);
        return this;
    }

    public CommonItemView init(int iconRes, String title, String rightTxv, boolean showArrowRight) {
        showIcon(true);
        showArrowRight(showArrowRight);
        showRightText(true);
        showRightSwitch(false);
        setIcon(iconRes);
        setTitlecontent(title);
        setRightTextContent(rightTxv);
        return this;
    }

    /**
     * A toggle row with the arrow hidden. The checked state is set directly, and the switch
     * listener below reacts only to clicks, so this call does not notify it.
     */
    public CommonItemView init(String title, boolean checked) {
        showIcon(false);
        showArrowRight(false);
        showRightText(false);
        showRightSwitch(true);
        setTitlecontent(title);
        setRightSwitchChecked(checked);
        return this;
    }

    public CommonItemView init(int iconRes, String title, boolean checked) {
        showIcon(true);
        showArrowRight(false);
        showRightText(false);
        showRightSwitch(true);
        setIcon(iconRes);
        setTitlecontent(title);
        setRightSwitchChecked(checked);
        return this;
    }

    /**
     * Replaces only the top and bottom padding of the inner root layout and keeps its current left
     * and right padding. View.setPadding takes pixels.
     */
    public void setItemPaddingTopBottom(int paddingTopBottom) {
        if (null == rootLayout) return;
        int paddingLeft = rootLayout.getPaddingLeft();
        int paddingRight = rootLayout.getPaddingRight();
        rootLayout.setPadding(paddingLeft, paddingTopBottom, paddingRight, paddingTopBottom);
    }

    public void setItemPaddingLeftRight(int paddingLeftRight) {
        if (null == rootLayout) return;
        int paddingTop = rootLayout.getPaddingTop();
        int paddingBottom = rootLayout.getPaddingBottom();
        rootLayout.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingBottom);
    }

    public void setIconPadding(int padding) {
        if (null != leftIconImv)
            leftIconImv.setPadding(padding, padding, padding, padding);
    }

    /**
     * Width and height both receive the same pixel size, so the icon box stays square.
     */
    public void setIconSize(int size) {
        if (null != leftIconImv) {
            ViewGroup.LayoutParams param = leftIconImv.getLayoutParams();
            param.width = size;
            param.height = size;
            leftIconImv.setLayoutParams(param);
        }
    }

    /**
     * Takes a resource id, because it is passed to setBackgroundResource. The same color is
     * applied to both dividers.
     */
    public void setDividerColor(int colorId) {
        if (null != dividerTopView) dividerTopView.setBackgroundResource(colorId);
        if (null != dividerBotttomView) dividerBotttomView.setBackgroundResource(colorId);
    }

    /**
     * Sets the same pixel height on both dividers, whether they are visible or not.
     */
    public void setDividerHigiht(int higiht) {
        if (null != dividerTopView) {
            ViewGroup.LayoutParams param = dividerTopView.getLayoutParams();
            param.height = higiht;
            dividerTopView.setLayoutParams(param);
        }

        if (null != dividerBotttomView) {
            ViewGroup.LayoutParams param = dividerBotttomView.getLayoutParams();
            param.height = higiht;
            dividerBotttomView.setLayoutParams(param);
        }
    }

    /**
     * The int is widened to TextView.setTextSize(float), which reads it as scaled pixels, so 16
     * means 16sp.
     */
    public void setTitleSize(int size) {
        if (null != titleTxv) titleTxv.setTextSize(size);
    }

    public void setTitleColor(int colorId) {
        if (null != titleTxv) titleTxv.setTextColor(context.getColor(colorId));
    }

    public void setRightTextSize(int size) {
        if (null != rightValueTxv) rightValueTxv.setTextSize(size);
    }

    public void setRightTextColor(int colorId) {
        if (null != rightValueTxv) rightValueTxv.setTextColor(context.getColor(colorId));
    }

    /**
     * Tints only the thumb, through a ColorStateList resource. The track keeps its own color.
     */
    public void setRightSwitchColor(int colorId) {
        if (null != rightSwitch) rightSwitch.setThumbTintList(context.getColorStateList(colorId));
    }

    public void showIcon(boolean showIcon) {
        if (null != leftIconImv) leftIconImv.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Ids of zero or less, including the -1 attribute default, leave the current image unchanged.
     */
    public void setIcon(int resId) {
        if (resId > 0 && null != leftIconImv) leftIconImv.setImageResource(resId);
    }


    public void showArrowRight(boolean showRight) {
        if (null != rightArrowImv) rightArrowImv.setVisibility(showRight ? View.VISIBLE : View.GONE);
    }

    public void showDivider(boolean showTop, boolean showBottom) {
        showDividerTop(showTop);
        showDividerBottom(showBottom);
    }

    public void showDividerTop(boolean showTop) {
        if (null != dividerTopView) dividerTopView.setVisibility(showTop ? View.VISIBLE : View.GONE);
    }

    public void showDividerBottom(boolean showBottom) {
        if (null != dividerBotttomView)
            dividerBotttomView.setVisibility(showBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * The int overload skips ids of zero or less, and the String overload skips null. An empty
     * string still clears the title.
     */
    public void setTitlecontent(int titleRes) {
        if (titleRes > 0 && null != titleTxv) titleTxv.setText(titleRes);
    }

    public void setTitlecontent(String title) {
        if (null != title && null != titleTxv) titleTxv.setText(title);
    }

    public void setRightTextContent(int textRes) {
        if (textRes > 0 && null != rightValueTxv) rightValueTxv.setText(textRes);
    }

    /**
     * A null string leaves the current text. Setting text does not make the text visible;
     * showRightText controls that separately.
     */
    public void setRightTextContent(String textRes) {
        if (null != textRes && null != rightValueTxv) rightValueTxv.setText(textRes);
    }

    public void setRightTextBackground(int bgRes) {
        if (bgRes > 0 && null != rightValueTxv) rightValueTxv.setBackgroundResource(bgRes);
    }

    public void setRightTextPadding(int left, int top, int right, int bottom) {
        if (null != rightValueTxv) rightValueTxv.setPadding(left, top, right, bottom);
    }

    public void showRightText(boolean showRightTxt) {
        if (null != rightValueTxv)
            rightValueTxv.setVisibility(showRightTxt ? View.VISIBLE : View.GONE);
    }

    public void showRightSwitch(boolean showRightSwitch) {
        if (null != rightSwitch)
            rightSwitch.setVisibility(showRightSwitch ? View.VISIBLE : View.GONE);
    }

    public void setRightSwitchChecked(boolean checked) {
        if (null != rightSwitch) rightSwitch.setChecked(checked);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * The listener is stored in a field that the click handler reads at click time, so a later
     * call replaces the callback. The tag is captured per call. Only clicks on the inner root
     * layout are reported.
     */
    public void setOnItemClickListener(OnItemClickListener listener, SettingItem tag) {
        onItemClickListener = listener;
        if (null != rootLayout) {
            rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener)
                        onItemClickListener.onItemClick(v, tag);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SettingItem item);
    }

    private OnArrowClickListener onArrowClickListener;

    /**
     * Works like the item listener but is bound to the arrow image, so the arrow reports clicks
     * even while it is hidden-then-shown.
     */
    public void setOnArrowClickListener(OnArrowClickListener listener, SettingItem tag) {
        onArrowClickListener = listener;
        if (null != rightArrowImv) {
            rightArrowImv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onArrowClickListener)
                        onArrowClickListener.onArrowClick(v, tag);
                }
            });
        }
    }

    public interface OnArrowClickListener {
        void onArrowClick(View view, SettingItem item);
    }

    private OnSwitchChangedListener onSwitchChangedListener;

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener, SettingItem tag) {
        onSwitchChangedListener = listener;
        if (null != rightSwitch) {
            // A CompoundButton toggles itself inside performClick before the click listener runs,
            // so isChecked below is the new state. Programmatic setChecked calls do not reach this
            // listener.
            rightSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChecked = rightSwitch.isChecked();
                    if (null != onSwitchChangedListener)
                        onSwitchChangedListener.onSwitchChanged(view, tag, isChecked);
                }
            });
        }
    }

    public interface OnSwitchChangedListener {
        void onSwitchChanged(View view, SettingItem item, boolean isChecked);
    }
}
