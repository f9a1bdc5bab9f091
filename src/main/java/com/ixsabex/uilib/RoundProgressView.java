/*
 * Draws a circular progress indicator. It always draws a full ring in one colour, then one of
 * three things: a "current/max" label, a partial arc with that label, or a filled disc with a
 * check image once the two values are equal and non-zero. Values and colours come from
 * RoundProgress layout attributes in the styled constructor, or from the two setters, and each
 * setter triggers a redraw. One Paint is reused for every drawing step, so each branch of onDraw
 * sets the paint properties it needs before it draws.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixsabex.R;

public class RoundProgressView extends View {

    // 画笔
    private Paint mPaint;
    // 圆环的颜色
    private int mRoundColor;
    // 圆环进度的颜色
    private int mProgressColor;
    // 圆环完成之后的颜色
    private int mCompleteColor;
    // 现在的进度
    private int mCurrentValue;
    // 最大进度
    private int mMaxValue;
    // 圆环的宽度
    private float mRoundWidth;
    // 中间进度文字的颜色
    private int mTextColor;
    // 中间进度文字的字体大小
    private float mTextSize;
    // 绘制进度条的形状
    private RectF mProgressOval;
    // 上下文
    private Context mContext;

    /**
     * Reads no attributes, so every value starts at zero and the view draws "0/0" until the
     * setters are called.
     */
    public RoundProgressView(Context context) {
        super(context);
        mContext=context;
        mPaint = new Paint();
    }

    /**
     * Delegates to the three-argument constructor, which reads the attributes and creates the
     * paint.
     */
    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        mContext=context;
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        // 获取自定义属性的内容
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgress, defStyleAttr, 0);

        // Each value is read at the index of its attribute in the RoundProgress styleable.
        mCurrentValue = typedArray.getInteger(R.styleable.RoundProgress_current, 0);
        // The default max of 1 keeps the divisor in onDraw non-zero when the attribute is absent.
        // The colour defaults of 0 are fully transparent.
        mMaxValue = typedArray.getInteger(R.styleable.RoundProgress_max, 1);
        mRoundWidth = typedArray.getDimension(R.styleable.RoundProgress_roundWidth, 5);
        mTextColor = typedArray.getColor(R.styleable.RoundProgress_textColor, 0);
        mTextSize = typedArray.getDimension(R.styleable.RoundProgress_textSize, 5);
        mRoundColor = typedArray.getColor(R.styleable.RoundProgress_roundColor, 0);
        mProgressColor = typedArray.getColor(R.styleable.RoundProgress_progressColor,0);
        mCompleteColor = typedArray.getColor(R.styleable.RoundProgress_completeColor, 0);

        // Releases the TypedArray once every value has been copied out; it must not be read after
        // this call.
        typedArray.recycle();

        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 控件外观的中心点
        int centre = getWidth() / 2;
        // 控件的半径
        int radius = (int) (centre - mRoundWidth);

        // Both centre coordinates come from half the width. With width 200 and ring width 10, the
        // centre is 100 and the radius 90; the stroke straddles that radius and covers 85 to 95.
        mPaint.setColor(mRoundColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, mPaint);

        // Both values zero is checked first, so the arc's division is never reached in this case;
        // only the text "0/0" is drawn.
        if (mCurrentValue == 0 && mMaxValue == 0) {
            mPaint.setStrokeWidth(0);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setStyle(Paint.Style.FILL);
            String progress = mCurrentValue + "/" + mMaxValue;
            // 文字的宽度
            float textWidth = mPaint.measureText(progress);

            // The baseline sits half a text size below the centre, which roughly centres the
            // digits vertically.
            canvas.drawText(progress, centre - textWidth / 2, centre
                    + mTextSize / 2, mPaint);
        } else if (mCurrentValue!=mMaxValue) {
            // The arc uses the same stroke width as the ring so that it lies exactly over it.
            mPaint.setStrokeWidth(mRoundWidth);
            mPaint.setColor(mProgressColor);


            // 判断是否已经创建了圆弧的外形
            if (mProgressOval == null) {
                // 新建圆弧的外形
                mProgressOval = new RectF(centre - radius, centre - radius, centre
                        + radius, centre + radius);
            }

            // The oval is built on the first partial draw and then reused, so it keeps that draw's
            // size. The arc starts at 270 degrees (the top) and its sweep uses integer math: 3 of
            // 8 gives 3*360/8 = 135 degrees, and 1 of 7 gives 51.
            canvas.drawArc(mProgressOval, 270, (mCurrentValue * 360 / mMaxValue), false, mPaint);

            // Switches the shared paint to filled text; the next onDraw sets it back to STROKE
            // before drawing the ring.
            mPaint.setStrokeWidth(0);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setStyle(Paint.Style.FILL);
            String progress = mCurrentValue + "/" + mMaxValue;
            // 文字的宽度
            float textWidth = mPaint.measureText(progress);

            canvas.drawText(progress, centre - textWidth / 2, centre
                    + mTextSize / 2, mPaint);
        }else{
            // Reached when current equals a non-zero max, for example 5/5. A disc in the
            // completion colour is drawn inside the ring, one ring width in from the ring's centre
            // line.
            mPaint.setColor(mCompleteColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);

            canvas.drawCircle(centre, centre, radius - mRoundWidth, mPaint);
            // The check image is decoded on every draw of the completed state and is centred using
            // its pixel size.
            Bitmap bitmap=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.img_check_white);
            float left=centre-bitmap.getWidth()/2;
            float top=centre-bitmap.getHeight()/2;
            canvas.drawBitmap(bitmap,left,top,mPaint);
        }
    }

    /**
     * 设置最大的进度
     * @param maxValue
     */
    public void setMaxValue(int maxValue){
        // Stores the new maximum and invalidates the view so that onDraw runs again with it.
        mMaxValue=maxValue;
        invalidate();
    }

    /**
     * 设置当前的进度
     * @param currentValue
     */
    public void setCurrentValue(int currentValue){
        // Stores the new progress and invalidates the view so that the ring, arc or check is
        // redrawn.
        mCurrentValue=currentValue;
        invalidate();
    }
}
