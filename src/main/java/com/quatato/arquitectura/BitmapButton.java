/*
 * Touch button drawn with two bitmaps instead of the base class's solid magenta or green
 * rectangle.
 */
package com.quatato.arquitectura;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BitmapButton extends TouchButton {

	Bitmap normalBitmap;
    Bitmap pressedBitmap;

    public BitmapButton(float x, float y, float width, float height, Bitmap normalBitmap, Bitmap pressedBitmap) {
        super(x, y, width, height);

        this.pressedBitmap = pressedBitmap;
        this.normalBitmap = normalBitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        // A null source rectangle draws the whole bitmap, scaled into bounds; pressed comes from
        // updateTouch.
        canvas.drawBitmap(pressed ? pressedBitmap : normalBitmap, null, bounds, null);
    }

}
