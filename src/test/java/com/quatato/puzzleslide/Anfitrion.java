/*
 * Drives the game loop synchronously inside a test. correr builds a GameThread over this holder
 * and calls run directly, so frames happen on the calling thread. Each frame locks a Canvas over
 * the bitmap pantalla and posts it back, and each post counts down pendientes until the loop is
 * stopped. tocar dispatches MotionEvents straight to the PuzzleView found by vista, so a test
 * interleaves touches and frames in a fixed order.
 */
package com.quatato.puzzleslide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.quatato.arquitectura.GameThread;
import com.quatato.arquitectura.PuzzleView;

/**
 * Plays the host's part for a game: the surface that Robolectric never creates (a SurfaceHolder
 * over a Bitmap, handed to the game's own GameThread) and the player's finger on PuzzleView.
 */
final class Anfitrion implements SurfaceHolder {
	/**
	 * Every frame draws here, and the bitmap outlives the loop, so callers read pixels after
	 * correr returns; its size matches getSurfaceFrame.
	 */
	final Bitmap pantalla = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
	private GameThread hilo;
	/**
	 * Frames still to post in the current run: set by correr and decremented in
	 * unlockCanvasAndPost.
	 */
	private int pendientes;

	/** Runs n frames of the game loop (restart, tick, draw) on this thread. */
	static Anfitrion fotogramas(ActividadSlide slide, int n) {
		Anfitrion anfitrion = new Anfitrion();
		anfitrion.correr(slide, n);
		return anfitrion;
	}

	void correr(ActividadSlide slide, int n) {
		pendientes = n;
		hilo = new GameThread(this, vista(slide), slide.game);
		hilo.setRunning(true);
		// run is called instead of start, so the loop executes on the test thread and returns only
		// after unlockCanvasAndPost calls setRunning(false).
		hilo.run();
	}

	static PuzzleView vista(ActividadSlide slide) {
		ViewGroup raiz = (ViewGroup) slide.findViewById(android.R.id.content);
		// Assumes PuzzleView is the first child of the first child of the content frame; any other
		// layout makes this cast fail.
		return (PuzzleView) ((ViewGroup) raiz.getChildAt(0)).getChildAt(0);
	}

	static void tocar(ActividadSlide slide, int accion, float x, float y) {
		long ahora = SystemClock.uptimeMillis();
		// Dispatched synchronously on the calling thread, with the same time as both down time and
		// event time.
		vista(slide).dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, accion, x, y, 0));
	}

	@Override
	public Canvas lockCanvas() {
		return new Canvas(pantalla);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		// With n of 1, the first post drops pendientes to 0 and stops the loop; because the check
		// is <= 0, an n of 0 or less also stops after one frame.
		if (--pendientes <= 0) {
			hilo.setRunning(false);
		}
	}

	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public Surface getSurface() { return null; }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 470); }
}
