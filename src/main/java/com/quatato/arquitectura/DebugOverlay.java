/*
 * Keeps debug messages and colored points in static lists shared across the process and paints
 * them on a canvas. addMessage appends text, drawOverlay draws the text lines and then the
 * circles, and clearAll empties all three lists at once.
 */
package com.quatato.arquitectura;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

public final class DebugOverlay {

	private static ArrayList<String> messages = new ArrayList<String>();
	/**
	 * drawOverlay pairs each point with the color at the same index, so both lists must stay
	 * equally long.
	 */
	private static ArrayList<Point> points = new ArrayList<Point>();
	private static ArrayList<Integer> pointColors = new ArrayList<Integer>();

	public static String formatStackTrace(StackTraceElement[] stElements) {
		String result = "\n";
		for (int i = 0; i < stElements.length; i++) {
			result += "\t" + stElements[i] + " \n ";
		}
		return result;
	}

	public static void clearAll() {
		messages.clear();
		points.clear();
		pointColors.clear();
	}

	public static void drawOverlay(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(20);
		paint.setColor(Color.BLUE);
		int top = 20;
		int left = 10;
		for (int i = 0; i < messages.size(); i++) {
			int width = canvas.getWidth();
			// Text fits when its measured width plus a 10-pixel margin on each side is within the
			// canvas width; on a 480-pixel canvas, text up to 460 pixels wide fits.
			if ((paint.measureText(messages.get(i)) + left + left) > width) {
				// Parte el mensaje en lineas que quepan en el ancho del canvas
				String finalStr = messages.get(i);
				while (finalStr.length() > 0) {
					int index = finalStr.length();
					// Drops trailing characters until the prefix fits; the rest is drawn on the
					// following lines, 20 pixels apart.
					while ((paint.measureText(finalStr.substring(0, index)) + left + left) > width) {
						index--;
					}
					canvas.drawText(finalStr.substring(0, index), left, top, paint);
					finalStr = finalStr.substring(index);
					top += 20;
				}
			} else {
				canvas.drawText(messages.get(i), left, top, paint);
				top += 20;
			}
		}
		for (int i = 0; i < points.size(); i++) {
			paint.setColor(pointColors.get(i));
			canvas.drawCircle(points.get(i).x, points.get(i).y, 8, paint);
		}
	}

	public static void addMessage(String message) {
		messages.add(message);
	}
	
}
