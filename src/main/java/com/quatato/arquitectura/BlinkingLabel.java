/*
 * Text label drawn at a fixed point that stays shown, stays hidden or blinks; update flips the
 * blink phase from the clock, and draw combines that phase with the mode.
 */
package com.quatato.arquitectura;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BlinkingLabel {

	String text;
	Paint textPaint;
	Paint backgroundPaint;
	Rect bounds;

	long onMillis;
	long offMillis;
	boolean shown = true;
	long lastToggleTime;

	int x;
	int y;
	
	public Visibility mode;

	public BlinkingLabel(String text, Paint textPaint, Paint backgroundPaint, int x, int y, Visibility mode) {
		this.text = text;
		this.onMillis = 1000;
		this.offMillis = 500;
		this.textPaint = textPaint;
		this.backgroundPaint = backgroundPaint;
		this.x = x;
		this.y = y;
		this.mode = mode;
		this.lastToggleTime = System.currentTimeMillis();

		if (backgroundPaint != null) {
			// The background box spans the measured text width plus 5 px each side, from one text
			// size above the baseline to 2 px below the descent; it exists only when a background
			// paint is given.
			bounds = new Rect((int) (x - textPaint.measureText(text) / 2 - 5), (int) (y - textPaint.getTextSize()),
					(int) (x + textPaint.measureText(text) / 2 + 5), (int) (y + textPaint.descent()) + 2);
		}
	}

	/**
	 * Actualiza el estado de visibilidad del texto.
	 * @param now Milisegundos actuales.
	 */
	public final void update(long now) {
		// The text stays shown over 1000 ms and hidden over 500 ms; e.g. shown since 0, a call at
		// 1001 hides it and records 1001.
		if (this.shown && now - this.lastToggleTime > onMillis || !this.shown && (now - lastToggleTime > offMillis)) {
			this.shown = !this.shown;
			lastToggleTime = now;
		}
	}

	/**
	 * Pinta el texto del label en un canvas.
	 * @param canvas Canvas donde pintar.
	 */
	public final void draw(Canvas canvas) {
		if ((mode == Visibility.Parpadeando && shown) || mode == Visibility.Mostrandose) {
			if (backgroundPaint != null) {
				canvas.drawRect(bounds, backgroundPaint);
			}
			canvas.drawText(text, x, y, textPaint);
		}
	}
}
