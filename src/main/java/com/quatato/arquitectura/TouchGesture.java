/*
 * Holds two mutable PointF fields that callers fill in place, since the fields themselves cannot
 * be reassigned.
 */
package com.quatato.arquitectura;

import android.graphics.PointF;

/**
 * One touch gesture: where the finger went down and where it was lifted.
 */
public final class TouchGesture {
	public final PointF start = new PointF();
	public final PointF end = new PointF();
}
