/*
 * An ImageButton whose measured height is forced to equal its measured width, so layouts treat it
 * as square. The three constructors only pass through to ImageButton.
 */
package com.torreza.gpstrackviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareImageButton extends ImageButton {
    public SquareImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareImageButton(Context context) {
        super(context);
    }
    // Height follows the measured width to keep the button square
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from the superclass measure wins: a result 120 wide and 80 tall becomes 120 by
        // 120, regardless of the height spec.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

}
