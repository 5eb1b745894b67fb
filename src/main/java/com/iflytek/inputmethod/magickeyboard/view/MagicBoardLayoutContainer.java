package com.iflytek.inputmethod.magickeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a single child view, laid out at the bottom of the container.
 */
public class MagicBoardLayoutContainer extends ViewGroup
{

    /** The default LayoutParams */
    public static class LayoutParams extends MarginLayoutParams
    {

        /**
         *    Create an instance of LayoutParams
         */
        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);
        }

        /**
         *   Create an instance of LayoutParams
         */
        public LayoutParams(int width, int height)
        {
            super(width, height);
        }

        /**
         *   Create an instance of LayoutParams
         */
        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }
    }

    /** The constructor */
    public MagicBoardLayoutContainer(Context context)
    {
        super(context);
    }

    public MagicBoardLayoutContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MagicBoardLayoutContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     *
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int count = getChildCount();
        // A second child is rejected only when measuring, not when it is added, so the error
        // surfaces on the next layout pass.
        if (count > 1)
        {
            throw new RuntimeException("Only ONE child was allowed in this layout!");
        }
        if (count > 0)
        {
            final View child = getChildAt(0);
            // The child may take at most the container's size
            final int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.AT_MOST);
            // The child may be as large as the container's size but no larger, whatever mode the
            // parent passed. Its margins are subtracted inside measureChildWithMargins.
            final int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                    MeasureSpec.AT_MOST);
            // Measure the child
            measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
        }
        // The container always reports the full spec sizes. Under UNSPECIFIED the size may be 0,
        // and the child's size is never used here.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     *
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        final int count = getChildCount();
        if (count > 0)
        {
            final View child = getChildAt(0);
            int childHeight = child.getMeasuredHeight();
            // The child is stretched across the container's full width and pinned to its bottom
            // edge, in the container's own coordinates. Only its measured height is used; its
            // measured width and margins are ignored.
            child.layout(0, bottom - top - childHeight, right - left, bottom - top);
        }
    }

    /** generateDefaultLayoutParams */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        // Children added without params wrap their content.
        return new MagicBoardLayoutContainer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        // Only width and height are copied from the source, so margins on a foreign
        // MarginLayoutParams are dropped.
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     *
     * @see android.view.ViewGroup#checkLayoutParams(android.view.ViewGroup.LayoutParams)
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // Params of any other type fail this check, and addView then replaces them through
        // generateLayoutParams.
        return p instanceof MagicBoardLayoutContainer.LayoutParams;
    }

}
