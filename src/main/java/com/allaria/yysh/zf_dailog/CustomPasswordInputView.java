/*
 * Builds a six-digit password field on top of EditText. Input is limited to six digits, with no
 * cursor or background. onDraw paints six square boxes instead of the text and puts a dot in each
 * filled one. onTextChanged redraws on every change and reports the whole password when an
 * insertion makes it six long, to a listener set through setOnCompleteListener.
 */
package com.allaria.yysh.zf_dailog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-box pay password input: each typed digit shows as a dot in its box; the sixth digit
 * reports the password to the listener.
 */
public class CustomPasswordInputView extends EditText {
    /**
     * This one value sets the input limit, the number of boxes and the completion length.
     */
    private static final int LENGTH = 6;

    public interface OnPasswordCompleteListener {
        void onComplete(String password);
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordCompleteListener listener;

    public CustomPasswordInputView(Context context) {
        this(context, null);
    }

    public CustomPasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces any filters given in XML attributes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // Turning off long clicks removes the paste menu, so text arrives only by typing.
        setLongClickable(false);
        float density = getResources().getDisplayMetrics().density;
        // The minimum height is 48 dp; at density 2 that is 96 px.
        setMinHeight((int) (48 * density));
        boxPaint.setStyle(Paint.Style.STROKE);
        // The box outline is one dp wide whatever the density.
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.rgb(204, 204, 204));
        dotPaint.setColor(Color.BLACK);
    }

    public void setOnCompleteListener(OnPasswordCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // lengthAfter > 0 limits the report to changes that added text. Typing the sixth digit
        // fires it once, and a backspace followed by a new digit fires it again.
        if (text.length() == LENGTH && lengthAfter > 0 && listener != null) {
            listener.onComplete(text.toString());
        }
    }

    /**
     * super.onDraw is never called, so the digits themselves never appear, only the boxes and
     * dots.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The box side is the smaller of a sixth of the width and the full height. For 600×96 this
        // gives min(100, 96) = 96, boxes 576 wide in total, left = 12 and top = 0.
        float box = Math.min(getWidth() / (float) LENGTH, getHeight());
        float left = (getWidth() - box * LENGTH) / 2;
        float top = (getHeight() - box) / 2;
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float x = left + i * box;
            canvas.drawRect(x, top, x + box, top + box, boxPaint);
            if (i < typed) {
                // The dot radius is an eighth of the box, so 12 px for a 96 px box.
                canvas.drawCircle(x + box / 2, top + box / 2, box / 8, dotPaint);
            }
        }
    }
}
