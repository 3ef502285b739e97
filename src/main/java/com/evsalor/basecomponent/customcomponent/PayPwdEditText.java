/*
 * Builds a PIN-style input: a hidden numeric EditText takes the keystrokes, while a row of
 * TextView cells laid over it shows one character per cell. initStyle must be called before any
 * other method, because the constructors create no children and editText and textViews stay null
 * until then. Every change passes through the EditText's TextWatcher, which refreshes the cells
 * with initDatas, reports the change to onTextChangedListener and calls onTextFinishListener when
 * the text reaches pwdlength characters.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PayPwdEditText extends RelativeLayout {
    private EditText editText;
    private int pwdlength = 6;
    private TextView[] textViews;
    private onTextChangedListener onTextChangedListener;
    private OnTextFinishListener onTextFinishListener;
    private LinearLayout linearLayout;
    private Context context;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 初始化样式
     *
     * @param dioBackground
     * @param length
     * @param width
     * @param dividerColor   每个小格子之间的分割线的颜色
     * @param textColor
     * @param pwdTxtSize     @sp
     */
    public void initStyle(int dioBackground, int length, float width, int dividerColor, int textColor, int pwdTxtSize) {
        // pwdlength is set first because initEdit reads it for the length filter.
        this.pwdlength = length;
        // The EditText is added before the cell row, so the row is drawn on top of it and hides
        // it.
        initEdit(dioBackground);
        initShowInput(dioBackground, length, width, dividerColor, textColor, pwdTxtSize);
    }

    private void initEdit(int dioBackground) {
        editText = new EditText(context);
        editText.setBackgroundResource(dioBackground);
        editText.setCursorVisible(false);//将光标隐藏
        // A text size of 0 and a hidden cursor keep the typed text invisible, so only the cells
        // show it.
        editText.setTextSize(0);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);//设置为只能输入数字密码
        // The filter caps input at pwdlength, which keeps the indexes used by initDatas inside the
        // cell array.
        InputFilter[] filters = {new InputFilter.LengthFilter(pwdlength)};
        editText.setFilters(filters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                //获取Editable
                Editable text = editText.getText();
                //detecting the length of an Editable object
                int length = text.length();
                // Keeping the selection at the end makes each edit append or delete at the tail,
                // so the cells fill from left to right.
                Selection.setSelection(text, length);//光标自动跳到最后

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (onTextChangedListener != null) {
                    // count is the number of characters just inserted, so a deletion reports 0.
                    onTextChangedListener.onChanged(editText.getText().toString(), count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //initialize
                initDatas(s);
                if (s.length() == pwdlength && onTextFinishListener != null) {
                    // This fires every time a change leaves the text at full length, not only the
                    // first time.
                    onTextFinishListener.onFinish(s.toString().trim());
                }
            }
        });
        RelativeLayout.LayoutParams relEditLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // -1 is the value of RelativeLayout.TRUE.
        relEditLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        addView(editText, relEditLayout);
    }

    public void initShowInput(int dioBackground, int length, float width, int dividerColor, int textColor, int pwdTxtSize) {
        // 创建线性布局
        linearLayout = new LinearLayout(context);
        // dioBackground is a drawable resource id and is applied to both the EditText and this
        // row.
        linearLayout.setBackgroundResource(dioBackground);
        RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(relLayout);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout);// 再把要显示的格子加入
        textViews = new TextView[length];
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lineParams.weight = 1;
        lineParams.gravity = Gravity.CENTER;
        // Dividers get a fixed width converted from dp, while the cells have zero width and weight
        // 1, so they share the remaining space equally.
        LinearLayout.LayoutParams linePartline = new LinearLayout.LayoutParams(dip2px(context, width), LinearLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < textViews.length; i++) {
            // textColor and dividerColor are color resource ids, resolved through getColor, not
            // color values.
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textViews[i] = textView;
            //设置显示的文本的大小
            textViews[i].setTextSize(pwdTxtSize);
            //设置显示的文本的颜色
            textViews[i].setTextColor(context.getResources().getColor(textColor));
            textViews[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            linearLayout.addView(textView, lineParams);
            // Dividers go only between cells, so length cells get length - 1 dividers.
            if (i < textViews.length - 1) {
                View lineview = new View(context);
                lineview.setBackgroundColor(context.getResources().getColor(dividerColor));
                linearLayout.addView(lineview, linePartline);
            }
        }

    }

    public void setShowPwd(boolean isShowPwd){
        for (int i = 0; i <textViews.length ; i++) {
            if(isShowPwd){
                // Passing true masks the cells with PasswordTransformationMethod, and false shows
                // the digits as typed.
                textViews[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                textViews[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    public void setInputType(int inputType){
        for (int i = 0; i <textViews.length ; i++) {
            textViews[i].setInputType(inputType);
        }
    }

    public void clearText() {
        // Clearing the EditText also fires the watcher, which empties the cells, and the loop
        // below clears them directly as well.
        editText.setText("");
        for (int i = 0; i < pwdlength; i++) {
            textViews[i].setText("");
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public interface OnTextFinishListener {

        void onFinish(String text);

    }

    public void setOnTextChangedListener(onTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public interface onTextChangedListener {
        void onChanged(String text, int changedlength);

    }

    /**
     * 根据输入内容刷新每个格子显示的字符
     *
     * @param s 传进去就不为空了
     */
    public void initDatas(Editable s) {
        if (s.length() > 0) {
            int length = s.length();
            for (int i = 0; i < pwdlength; i++) {
                if (i < length) {
                    // Cells 0 to length - 1 end up showing the typed characters and the rest are
                    // blank; for example, "123" with six cells fills three and clears three.
                    for (int j = 0; j < length; j++) {

                        char c = s.charAt(j);
                        textViews[j].setText(String.valueOf(c));
                    }
                } else {
                    textViews[i].setText("");
                }
            }


        } else {
            for (int i = 0; i < pwdlength; i++) {
                textViews[i].setText("");
            }

        }
    }

    /**
     * 获取输入密码的文本,没有则为空串
     *
     * @return
     */
    public String getPwdText() {
        // Returns an empty string before initStyle has created the EditText.
        return editText != null ? editText.getText().toString().trim() : "";
    }


    /**
     * 根据手机的分辨率将dip 转成为px
     */
    public static int dip2px(Context context, float dpValue) {
        // Example: 1 dp at density 1.5 gives 1.5 + 0.5 = 2, which casts to 2 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        // 0.5f是为了模拟四舍五入，因为强制类型转化只保留整数部分
        return (int) (dpValue * scale + 0.5f);
    }

    public void setFocus() {
        editText.requestFocus();
        editText.setFocusable(true);
        showKeyBord(editText);
    }

    public void showKeyBord(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already shown, so a second call closes it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
