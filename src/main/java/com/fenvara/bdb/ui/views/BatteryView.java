/*
 * Derives every size from the current width and height on each draw, so the picture scales with
 * the view.
 */
package com.fenvara.bdb.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the level set by setPower (0-100).
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power = 0;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        this.power = power;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rectangle edge, hence the half-stroke inset of the outline.
        float w = getWidth(), h = getHeight(), cap = w / 10, stroke = h / 10;
        paint.setColor(0xff202630);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, paint);
        // A level of 20 or below fills red.
        paint.setColor(power > 20 ? 0xff18a65b : 0xffe42027);
        // E.g. w=100, h=40: cap 10, stroke 4, inner span 100-10-16=74, so power 50 fills from x 8
        // to 8+37=45.
        canvas.drawRect(stroke * 2, stroke * 2, stroke * 2 + (w - cap - stroke * 4) * power / 100,
                h - stroke * 2, paint);
    }
}
