/*
 * A widget for one task: its icon, title, reward text, intro and a round progress indicator. Each
 * constructor stores the context and an inflater, then calls initView. initView inflates the
 * layout into this view and binds the annotated fields, so the setters can be used as soon as
 * construction returns. The setters only push values into the bound children. The icon is loaded
 * through the shared ImageLoaderManager with its default display config.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;

public class TaskView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    @Bind(R.id.iv_task_icon)
    ImageView mTaskImage;
    @Bind(R.id.tv_task_title)
    TextView mTaskTitle;
    @Bind(R.id.tv_task_reword)
    TextView mTaskReword;
    @Bind(R.id.tv_task_intro)
    TextView mTaskIntro;
    @Bind(R.id.task_progress)
    RoundProgressView mRoundProgressView;

    public TaskView(Context context) {
        super(context);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initView();
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initView();
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout and
        // returns this view itself. So the layout params set below apply to the TaskView.
        View rootView = mLayoutInflater.inflate(R.layout.view_task_layout, this);
        ButterKnife.bind(this, rootView);

        // AbsListView params let the view be used as a row returned by a list or grid adapter:
        // full width, height fitting its content.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);

    }

    public void setTaskImage(String imageUrl) {
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
        imageLoaderManager.doDisplay(mTaskImage, imageUrl, imageLoaderManager.getDefaultDisplayConfig());
    }

    public void setTaskReword(String reword) {
        mTaskReword.setText(reword);
    }

    public void setTaskTitle(String title) {
        mTaskTitle.setText(title);
    }

    public void setTaskIntro(String intro) {
        mTaskIntro.setText(intro);
    }

    /**
     * The total is set first, then the current value; for example, (10, 4) shows 4 out of 10.
     */
    public void setTaskProgress(int totalProgress, int currentProgress) {
        mRoundProgressView.setMaxValue(totalProgress);
        mRoundProgressView.setCurrentValue(currentProgress);
    }

}
