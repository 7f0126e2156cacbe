/*
 * A drawing surface that forwards touch input to a Game controller, calling the controller's start
 * when the surface is created and its stop when the surface is destroyed. The constructor hands
 * the view to the controller and registers the view as its own surface and touch callback. For
 * each touch event, onTouch reports the moving finger's position and the fingers still pressed. On
 * final release it also reports a swipe gesture from the down point to the up point.
 */
package com.quatato.arquitectura;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PuzzleView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

	Game controller;
	TouchGesture gesture;

	public PuzzleView(Context context, Game controller) {
		super(context);
		this.controller = controller;
		controller.setSurface(this);
		Logger.log("BRAUTAG", "vista.constructor 1");
		setFocusable(true);
		getHolder().addCallback(this);
		this.setOnTouchListener(this);

		Date todayDate = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Logger.log("BRAUTAG", "--------------------------------------------------------");
		Logger.log("BRAUTAG", " INICIO -----------------------------------" + dateFormat.format(todayDate));
		Logger.log("BRAUTAG", "--------------------------------------------------------");

		Logger.log("BRAUTAG", "vista.constructor 2");
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Point[] touchPoints;
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		// Detectar si se esta moviendo el dedo
		if (actionCode == MotionEvent.ACTION_MOVE) {
			Point point= new Point((int) event.getX(), (int) event.getY());
			controller.setTouch(point);
		} else {
			// Every event other than a move clears the drag point, so the controller holds one
			// only while a finger is moving.
			controller.setTouch(null);
		}
		
		// Obtener los puntos que siguen presionados (con 1 o mas dedos)
        if (actionCode == MotionEvent.ACTION_UP) {
        	// When the last finger is released, no pointer counts as still pressed.
        	touchPoints = new Point[0];
        } else {
	        String msg = "";
	        int totalPuntos = event.getPointerCount();
	        int index = -1;
			if (actionCode == MotionEvent.ACTION_POINTER_UP) {
				touchPoints = new Point[totalPuntos-1];
				// On a secondary finger's release the event still includes that finger, so its
				// pointer index is taken from the action bits and skipped below; e.g. with three
				// fingers and the second lifting, index is 1 and pointers 0 and 2 are kept.
				index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			} else {
				touchPoints = new Point[totalPuntos];
			}
	        msg += "PointerCount: " + totalPuntos;
			int count = 0;
	        for (int i = 0; i < totalPuntos; i++) {
	        	if (i != index) {
		        	touchPoints[count] = new Point();
		        	touchPoints[count].x = (int) event.getX(i);
		        	touchPoints[count].y = (int) event.getY(i);
					msg += " " + touchPoints[count].x + " - ";
					count++;
	        	}
	        }
		}
        controller.setTouchPoints(touchPoints);
        
		if (actionCode == MotionEvent.ACTION_DOWN) {
			gesture = new TouchGesture();
			gesture.start.x = event.getX();
			gesture.start.y = event.getY();
		}
        if (actionCode == MotionEvent.ACTION_UP) {
			// Uses the gesture created by the preceding ACTION_DOWN, which holds the start
			// coordinates.
			gesture.end.x = event.getX();
			gesture.end.y = event.getY();
			controller.setGesture(gesture);
        }
		// Returning true consumes the event, which lets the view keep receiving the move and up
		// events that follow the initial down.
		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		Logger.log("BRAUTAG", "vista.surfaceChanged + "+width+" x "+height);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		Logger.log("BRAUTAG", "vista.surfaceCreated");
		this.controller.start();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Logger.log("BRAUTAG", "vista.surfaceDestroyed");
		this.controller.stop();
	}

}
