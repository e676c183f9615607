/*
 * Turns an EditText into a six-digit numeric password field. The constructor caps input at six
 * digits and hides the cursor, onDraw paints six boxes with one dot per typed character, and
 * onTextChanged reports each complete entry to the listener. Which callback fires depends on
 * comparePassword, which is set apart from the listener; the setComparePassword overload that
 * takes a listener only stores that listener.
 */
package com.mimefen.ujstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry of a six-digit pay password, drawn as six boxes with a dot for each digit typed. When the
 * sixth digit is in, the listener gets inputFinished, or, while a compare password is set,
 * onEqual or onDifference.
 */
public class PayPsdInputView extends EditText {

    private static final int LENGTH = 6;

    public interface onPasswordListener {
        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);

        void inputFinished(String inputPsd);
    }

    private onPasswordListener listener;
    /**
     * Empty by default, so until a compare password is set, a full entry goes to inputFinished.
     */
    private String comparePassword = "";
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops the text at LENGTH, so onTextChanged never sees more than six
        // characters and onDraw never draws more dots than boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
    }

    /** The password the next six digits are compared with; "" turns the comparing off. */
    public void setComparePassword(String comparePassword) {
        this.comparePassword = comparePassword;
    }

    public void setComparePassword(onPasswordListener listener) {
        this.listener = listener;
    }

    public void cleanPsd() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Reports only when exactly six characters are present. Deleting one and typing it again
        // reports again. With no listener, nothing is reported.
        if (text.length() != LENGTH || listener == null) {
            return;
        }
        String psd = text.toString();
        // Null and the empty string both turn comparing off.
        if (comparePassword == null || comparePassword.isEmpty()) {
            listener.inputFinished(psd);
        } else if (comparePassword.equals(psd)) {
            listener.onEqual(psd);
        } else {
            listener.onDifference(comparePassword, psd);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxWidth = (float) getWidth() / LENGTH;
        // Each box is inset by half the stroke width so its border stays inside the view and is
        // not clipped. At density 2 the stroke is 2 px, so every side moves in by 1 px.
        float half = boxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * boxWidth + half, half, (i + 1) * boxWidth - half, getHeight() - half, boxPaint);
        }
        // The dot radius is an eighth of the smaller of box width and view height: a 600x100 view
        // gives boxes 100 wide and a radius of 12.5.
        float radius = Math.min(boxWidth, getHeight()) / 8;
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(i * boxWidth + boxWidth / 2, getHeight() / 2f, radius, dotPaint);
        }
    }
}
