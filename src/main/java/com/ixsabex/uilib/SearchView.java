/*
 * A search bar made of a type icon, a horizontally scrolling strip of label chips and a keyword
 * input. Pressing Enter in the input runs performSearch, which splits the text on spaces into
 * chips, replaces any earlier chips and passes the text to the click listener. Focusing the input
 * while chips exist hides the strip and puts the chip texts back into the input, separated by
 * spaces, for editing. Tapping a chip removes it and sends the remaining labels to the same
 * listener. mSearchTexts holds the chip texts in the same order as the chips in mLabelContainer,
 * and each path in this class that adds or removes chips updates both.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout implements SearchLabelView.OnSearchLabelDeleteListener {

    @Bind(R.id.iv_search_type)
    ImageView mSearchTypeImage;
    @Bind(R.id.hsv_label_scroll)
    HorizontalScrollView mLabelScrollView;
    @Bind(R.id.ll_label_container)
    LinearLayout mLabelContainer;
    @Bind(R.id.et_keyword_input)
    EditText mSearchTextInput;
    //搜索栏类型
    public static final String SEARCH_TYPE = "search_type";

    // 全局搜索
    public static final int TYPE_SEARCH_GLOBLE = 1;
    // 店铺内搜索
    public static final int TYPE_SEARCH_IN_SHOP = 2;
    // 品类下搜索
    public static final int TYPE_SEARCH_IN_CATEGORY = 3;

    // 搜索栏类型
    private int mSearchType;

    /**
     * 保存搜索Label的文本
     */
    private List<String> mSearchTexts;

    private Context mContext;

    /**
     * Receives the trimmed input after Enter, and the remaining labels after a chip is deleted.
     */
    private OnSearchViewClickListener onSearchViewClickListener;

    // 上一次抬起删除键时输入框是否为空
    private boolean isEditTextEmpty = false;


    /**
     * The list is created after initView; the focus listener installed there checks it for null.
     */
    public SearchView(Context context) {
        super(context);
        this.mContext = context;
        initView();
        mSearchTexts = new ArrayList<>();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        mSearchTexts = new ArrayList<>();
    }


    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(
                R.layout.view_search_view, this);
        ButterKnife.bind(this, root);

        mSearchTextInput
                .setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // 获得焦点
                        if (hasFocus) {
                            // Joins the chips into one line, each followed by a space: red and big
                            // become "red big ". It then hides the strip and puts that text in the
                            // input so the whole query can be edited. The chip views themselves
                            // stay in the container.
                            if (mSearchTexts != null
                                    && mSearchTexts.size() != 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (String s : mSearchTexts) {
                                    stringBuffer.append(s).append(" ");
                                }
                                mLabelScrollView.setVisibility(View.GONE);
                                mSearchTextInput.setText(stringBuffer.toString());
                            }
                        }
                    }
                });

        mSearchTextInput.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Adding chips makes the input unfocusable, so a touch restores focusability and
                // requests focus, which also fires the focus listener above. Returning false lets
                // the input handle the touch normally.
                mSearchTextInput.setFocusable(true);
                mSearchTextInput.setFocusableInTouchMode(true);
                mSearchTextInput.requestFocus();
                return false;
            }
        });

        mSearchTextInput.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // 输入框已空时再按删除键，隐藏搜索类型图标
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            // Hiding the icon takes two delete presses. The up event of the press
                            // that empties the input sets the flag, and the next delete down with
                            // the input still empty hides the type icon. For input "a": the first
                            // down leaves the flag false, the input deletes the character, the up
                            // sets the flag, and the next down hides the icon.
                            if (isEditTextEmpty) {
                                if (TextUtils.isEmpty(mSearchTextInput.getText())
                                        && mSearchTypeImage != null)
                                    mSearchTypeImage.setVisibility(View.GONE);
                            }
                        }
                        // Every key down clears the flag after the check above, so a new delete up
                        // on an empty input must set it again.
                        isEditTextEmpty = false;
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            // 回车时隐藏软键盘并执行搜索
                            InputMethodManager imm = (InputMethodManager) v
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            // Hides the soft keyboard before chips are built from the typed text.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            performSearch();

                        }
                        break;
                    case KeyEvent.ACTION_UP:
                        // 当编辑文本框内容为空，并且抬起删除键时，记下输入框已为空
                        if (keyCode == KeyEvent.KEYCODE_DEL &&
                                TextUtils.isEmpty(mSearchTextInput.getText())) {
                            isEditTextEmpty = true;
                        }

                        break;
                }
                // Returning false lets the input still process every key, including the deletion
                // itself and Enter.
                return false;
            }
        });
    }

    /**
     * 设置搜索栏类型
     *
     * @param type
     */
    public void setSearchType(int type) {
        // Any type other than shop or category, including TYPE_SEARCH_GLOBLE and unknown values,
        // gets the plain search icon and hint.
        this.mSearchType = type;
        if (mSearchType == TYPE_SEARCH_IN_CATEGORY) {
            mSearchTypeImage.setImageResource(R.drawable.
                    ic_category_color);
            mSearchTextInput.setHint("在当前分类下搜索");
        } else if (mSearchType == TYPE_SEARCH_IN_SHOP) {
            mSearchTypeImage.setImageResource(R.drawable.ic_store_color);
            mSearchTextInput.setHint("在当前店铺里搜索");
        } else {
            mSearchTextInput.setHint("用关键字搜索");
            mSearchTypeImage.setImageResource(R.drawable.ic_search);
        }
    }

    /**
     * 设置搜索栏提示文字，参数不被使用，最终提示为：用关键字搜索
     *
     * @param hint
     */
    public void setSearchHint(String hint) {
        mSearchTextInput.setHint("在分类下搜索");
        mSearchTextInput.setHint("在「店铺名字」" + "店铺里搜索");
        mSearchTextInput.setHint("用关键字搜索");
    }

    /**
     * 设置搜索栏提示文字
     *
     * @param hint
     */
    public void setSearchHintText(String hint) {
        // Each branch applies the given hint unchanged, so the result is the same whatever the
        // type.
        if (mSearchType == TYPE_SEARCH_IN_CATEGORY) {
            mSearchTextInput.setHint(hint);
        } else if (mSearchType == TYPE_SEARCH_IN_SHOP) {
            mSearchTextInput.setHint(hint);
        } else {
            mSearchTextInput.setHint(hint);
        }
    }

    /**
     * 添加一个新的TextView Label
     *
     * @param txt
     */
    public void addSearchViewLabel(String txt) {
        // Null or empty text returns before any state changes.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        // Unlike performSearch, this appends one chip without clearing earlier ones and does not
        // notify the listener. It still makes the input unfocusable until the next touch.
        mSearchTextInput.setFocusable(false);
        mLabelScrollView.setVisibility(View.VISIBLE);

        if (mSearchTexts == null) {
            mSearchTexts = new ArrayList<String>();
        }
        mSearchTexts.add(txt);

        SearchLabelView searchLabelView = new SearchLabelView(
                mContext);
        searchLabelView
                .setOnSearchLabelDeleteListener(this);
        searchLabelView.setLabelText(txt);
        mLabelContainer.addView(searchLabelView);
    }

    /**
     * 点击回车时添加标签
     * 根据输入文本加Label
     */
    public void performSearch() {
        // These two steps run even when the input is empty, so an empty Enter still shows the
        // strip and removes focusability.
        mSearchTextInput.setFocusable(false);
        mLabelScrollView.setVisibility(View.VISIBLE);

        String txt = mSearchTextInput.getText().toString().trim();
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        //每次提交清空标签内容
        mSearchTexts.clear();
        // Earlier chips and their texts are discarded so that the strip shows only this search.
        mLabelContainer.removeAllViews();
        // The text is already trimmed, so splitting on runs of spaces gives no empty first piece:
        // "red  shoes big" becomes red, shoes and big, one chip each.
        String[] labelText = txt.split(" +");
        for (int i = 0; i < labelText.length; i++) {
            //新建Label
            SearchLabelView searchLabelView = new SearchLabelView(
                    mContext);
            searchLabelView.
                    setOnSearchLabelDeleteListener(this);
            searchLabelView.setLabelText(labelText[i]);
            // 添加到集合中
            mSearchTexts.add(labelText[i]);
            //显示出来
            mLabelContainer.addView(searchLabelView);

        }
        //提交后清空输入栏
        mSearchTextInput.setText("");
        // 当标签区域宽度大于某一值时，固定标签容器显示范围,
        // 并让其可以滑动
        // The chips were just added and not laid out yet, so the width is measured here.
        mLabelContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Measuring with no constraints gives the chips' natural width. Above 120dp, the strip is
        // pinned to 120dp wide and scrolls; otherwise its current layout params are left as they
        // are. The listener then gets the trimmed input, not the rebuilt list.
        if (mLabelContainer.getMeasuredWidth() > DisplayUtils.dp2px(mContext, 120))
            mLabelScrollView.setLayoutParams(new LayoutParams(
                    DisplayUtils.dp2px(mContext,120),
                    LayoutParams.MATCH_PARENT));
        // 通知搜索监听
        if (onSearchViewClickListener != null)
            onSearchViewClickListener.onSearchBtnClick(txt);
    }

    /**
     * Finds the entry by its text. List.remove drops the first equal string, so with two chips
     * both reading "a", the list loses one "a" while the tapped view is removed, and the counts
     * stay equal. A label whose text is not in the list is ignored entirely.
     */
    @Override
    public void onSearchLabelDelete(SearchLabelView searchLabelView) {
        // 隐藏删除后的标签
        if (mSearchTexts.contains(searchLabelView.getLabelString())) {
            // 移除集合中内容
            mSearchTexts.remove(searchLabelView.getLabelString());
            mLabelContainer.removeView(searchLabelView);

            // When the last chip goes, the strip is hidden and the listener below receives an
            // empty string.
            if (mLabelContainer.getChildCount() == 0) {
                mSearchTexts.clear();
                mLabelScrollView.setVisibility(View.GONE);
            }
            // 返回所有标签的内容
            StringBuffer stringBuffer = new StringBuffer();
            // The remaining labels are joined, each followed by a space: red and big give "red big
            // ".
            for (String s : mSearchTexts) {
                stringBuffer.append(s).append(" ");
            }
            if (onSearchViewClickListener != null)
                onSearchViewClickListener.onSearchBtnClick(stringBuffer.toString());
        }
    }


    /**
     * 获取搜索标签内所有文字内容
     *
     * @return
     */
    public List<String> getAllSearchText() {
        // Returns the live list rather than a copy, so changes made by the caller alter what the
        // focus listener and deletions see.
        if (mSearchTexts != null)
            return mSearchTexts;
        else
            return null;

    }

    /**
     * 设置搜索栏点击监听
     *
     * @param onSearchViewClickListener
     */
    public void setOnSearchViewClickListener(
            OnSearchViewClickListener onSearchViewClickListener) {
        this.onSearchViewClickListener = onSearchViewClickListener;
    }


    /**
     * One callback serves both a submitted search and a chip deletion.
     */
    public interface OnSearchViewClickListener {
        void onSearchBtnClick(String searchText);
    }
}
