/*
 * Paints a rounded, optionally shadowed rectangle behind the children of a LinearLayout. Every
 * constructor runs applyAttributes, which reads the corner and shadow sizes and builds the fill
 * paint. dispatchDraw then insets the rectangle by those sizes and paints it before the children
 * draw.
 */
package com.iflytek.inputmethod.magickeyboard.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.common.util.DeviceUtil;
import com.iflytek.inputmethod.magickeyboard.R;

/**
 * Speech ball menu container with a rounded, shadowed background
 */
public class SpeechBallMenuLayout extends LinearLayout
{
    /**
     * Create a new instance of this control
     */
    public SpeechBallMenuLayout(Context context) {
        super(context);
        applyAttributes(null);
    }

    /**
     * Create a new instance of this control
     */
    public SpeechBallMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Create a new instance of this control
     */
    public SpeechBallMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    @TargetApi(21)
    public SpeechBallMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    private float cornerRadius;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    private RectF rectF;
    private Paint paint;

    /** Reads the attributes */
    private void applyAttributes(AttributeSet attrs)
    {
        Context context = getContext();
        // With null attrs, as from the one-argument constructor, every value below takes its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpeechBallMenuLayout);

        // The fill color is fixed here, and no attribute changes it.
        int backgroundColor = Color.argb(0xCC, 0x33, 0x33, 0x33);
        cornerRadius = ta.getDimension(R.styleable.SpeechBallMenuLayout_menuCornerRadius, 0);

        boolean needShadow = ta.getBoolean(R.styleable.SpeechBallMenuLayout_menuShadowEnabled, true);
        int shadowColor = ta.getColor(R.styleable.SpeechBallMenuLayout_menuShadowColor, Color.BLACK);
        shadowRadius = ta.getDimension(R.styleable.SpeechBallMenuLayout_menuShadowRadius,
                DeviceUtil.dpToPx(context, 8f));
        shadowDx = ta.getDimension(R.styleable.SpeechBallMenuLayout_menuShadowDx, 0);
        shadowDy = ta.getDimension(R.styleable.SpeechBallMenuLayout_menuShadowDy,
                DeviceUtil.dpToPx(context, 4f));

        ta.recycle();

        rectF = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Software rendering is set because hardware acceleration does not draw a shadow layer on
        // a shape on many Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        if (needShadow)
        {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        int w = getWidth();
        int h = getHeight();

        // Each side is inset by the shadow radius plus its offset so the blur stays inside the
        // view. For example, w=200, h=60, shadowRadius=16, shadowDx=0 and shadowDy=8 give left 16,
        // top 24, right 184 and bottom 36.
        rectF.left = shadowRadius + shadowDx;
        rectF.top = shadowRadius + shadowDy;
        rectF.right = w - (shadowRadius + shadowDx);
        rectF.bottom = h - (shadowRadius + shadowDy);

        // Without a configured radius, use half the height
        if (cornerRadius == 0)
        {
            // The result is stored in the field, so later draws reuse it instead of recomputing
            // it; in the example above it is (36-24)/2 = 6.
            cornerRadius = (rectF.bottom - rectF.top) / 2;
        }

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // Drawing here rather than in onDraw puts the background under the children, and
        // dispatchDraw runs even when a ViewGroup skips onDraw.
        super.dispatchDraw(canvas);
    }

}
