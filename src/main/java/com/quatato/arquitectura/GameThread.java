package com.quatato.arquitectura;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Loops over frames until setRunning(false). A Thread can start only once, so Game.start makes a
 * new one after this one terminates.
 */
public final class GameThread extends Thread {

	private volatile boolean running = false;
	private SurfaceHolder holder;
	protected Context context;
	protected Game game;
	
	protected SurfaceView surfaceView;

	/**
	 * Hilo de juego. Ejecuta la lógica y la pintura del juego de forma independiente de la interfaz.
	 * 
	 * @param surfaceHolder Manejador de superficie.
	 * @param surfaceView Superficie.
	 * @param game Juego.
	 */
	public GameThread(SurfaceHolder surfaceHolder, SurfaceView surfaceView, Game game) {
		holder = surfaceHolder;
		this.surfaceView = surfaceView;
		context = this.surfaceView.getContext();
		this.game = game;
		Logger.log("BRAUTAG", "hilo.constructor");
	}

	/**
	 * Ejecuta el bucle principal del hilo de juego, una vez inicializado.
	 */
	@Override
	public final void run() {
		Logger.log("BRAUTAG", "hilo.run inicio");
		while (running) {
			Canvas canvas = null;
			try {
				// lockCanvas returns null while the surface is not available. The post in finally
				// is skipped then.
				canvas = holder.lockCanvas();
				synchronized (holder) {
						long tiempoActual = System.currentTimeMillis();
						// Each frame runs restart, then tick, then draw, all while holding the
						// holder lock.
						game.restart();
						// Actualiza la lógica con la cantidad de tiempo necesaria.
						game.tick(tiempoActual);
						game.draw(canvas);
				}// sync
			} catch (Exception e) {
				// An exception in one frame is logged, and the loop goes on with the next frame.
				Log.v("BRAUTAG", "e " + e.getMessage() + " TRAZA: " + e.getStackTrace());
				Log.v("BRAUTAGEX", "e " + e.getMessage() + " TRAZA: " + DebugOverlay.formatStackTrace(e.getStackTrace()));
			} finally {
				if (canvas != null) {// Do not leave the surface in an inconsistent state
					holder.unlockCanvasAndPost(canvas);
				}
			}// finally
		}
		Logger.log("BRAUTAG", "hilo.run fin");
	}
	
	/**
	 * Define el estado de funcionamiento del hilo de juego.
	 * 
	 * @param run Si es verdadero el hilo ejecuta las operaciones de manera normal. En caso contrario el hilo
	 *            sale del bucle principal.
	 */
	public final void setRunning(boolean run) {
	  // With false the loop exits after the current frame ends, and Game.stop then waits for it
	  // with join.
	  running = run;
	}
}
