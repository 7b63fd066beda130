/*
 * Stand-in for CustomGauge (pl.pawelkleczkowski.customgauge), written for this build; not the
 * library's code. Draws a grey 270-degree arc from the start angle and, over it, an arc in the
 * point start colour whose sweep follows (value - start) / (end - start).
 */
package pl.pawelkleczkowski.customgauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomGauge extends View {
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int startValue = 0;
    private int endValue = 100;
    private int value = 0;
    private int startAngle = 135;
    private int pointStartColor = Color.WHITE;
    private int pointEndColor = Color.WHITE;
    private int dividerColor = Color.WHITE;

    public CustomGauge(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores the layout's gauge attributes, so values, angles and colours must be set
     * in code. The library reads them from XML here.
     */
    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
        invalidate();
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setPointStartColor(int color) {
        pointStartColor = color;
        invalidate();
    }

    /**
     * The point end colour and the divider colour are stored but never drawn here. The library
     * uses both when it draws the gauge.
     */
    public void setPointEndColor(int color) {
        pointEndColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(1f, size / 12f);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        paint.setStrokeWidth(stroke);

        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, startAngle, SWEEP, false, paint);

        float fraction = endValue == startValue ? 0f : (float) (value - startValue) / (endValue - startValue);
        fraction = Math.max(0f, Math.min(1f, fraction));
        if (fraction > 0f) {
            paint.setColor(pointStartColor);
            canvas.drawArc(bounds, startAngle, SWEEP * fraction, false, paint);
        }
    }
}
