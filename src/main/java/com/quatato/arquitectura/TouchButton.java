/*
 * Rectangular button whose pressed state is recomputed from all current touch points on each call;
 * consumeClick then reports each press once until it is released and pressed again.
 */
package com.quatato.arquitectura;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

public class TouchButton {

    protected RectF bounds;
    protected boolean pressed = false;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean clickConsumed = false;

    public TouchButton(float x, float y, float width, float height) {
        this.bounds = new RectF(x, y, (x + width), (y + height));
    }

    public void draw(Canvas canvas) {
        Paint color = new Paint();
        if (pressed) {
            color.setColor(Color.MAGENTA);
        } else {
            color.setColor(Color.GREEN);
        }
        canvas.drawRect(bounds, color);
    }

    public final void updateTouch(Point[] touchPoints) {
        boolean previousValue = pressed;
        boolean nowPressed = false;
        for (int i = 0; i < touchPoints.length; i++) {
            // Any one touch inside the bounds makes it pressed; an empty array releases it.
            nowPressed |= bounds.contains(touchPoints[i].x, touchPoints[i].y);
        }
        this.pressed = nowPressed;

        // Only a fresh press, not a held one, re-arms the click.
        if (!previousValue && pressed) {
            clickConsumed = false;
        }
    }

    public final boolean consumeClick() {
        // True at most once per press; later calls during the same press return false because
        // clickConsumed is already set.
        boolean res = !clickConsumed && pressed;
        clickConsumed = true;
        return res;
    }
}
