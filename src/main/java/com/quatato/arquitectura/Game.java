package com.quatato.arquitectura;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

/**
 * Implementación de las tareas genéricas de un juego.
 *
 */
public abstract class Game {
	/**
	 * Subclasses supply load, update, render and unload, and GameThread drives them once per
	 * frame.
	 */
	protected SurfaceView surfaceView;
	protected Context context;
	protected boolean debugOverlay;
	protected Point touchOffset = new Point();
	private Point lastTouch;
	/**
	 * Starts empty so the debug loops in draw work before any touch arrives.
	 */
	protected Point[] touchPoints = new Point[0];
	protected GameThread thread; 
	
	protected TouchGesture gesture = null;
	protected boolean paused = false;
	protected GraphicsHelper graphics = new GraphicsHelper();
	
	
	private int frameCount;
	private long lastFpsTime;
	private int fps;
	
	
	/**
	 * Actualiza el estado de lógica del juego según el tiempo actual.
	 * @param now Tiempo actual.
	 */
	protected abstract void update(long now);
	
	/**
	 * Activa y pinta en el canvas los objetos gráficos del juego.
	 */
	protected abstract void render(final Canvas canvas);
	
	
	/// 1.Fase de configuración.
	/**
	 * Carga las variables, gráficos, sonidos y recursos del juego.
	 */
	protected void setup() {
		load();
	}
	
	protected abstract void load();
	
	/// 2.Procesar cada fotograma/pantalla.
	/**
	 * Actualiza la logica del juego.
	 * @param now Milisegundos del momento.
	 */
	public final void tick(long now) {
		// Actualiza el fps
		if (now - lastFpsTime > 1000) {
			// Once more than 1000 ms have passed, the frames counted in that window become fps;
			// e.g. 58 ticks gives fps 58.
			lastFpsTime = now;
			fps = frameCount;
			frameCount = 0;
		}
		
		// Runs after any reset, so the new window already counts this frame.
		frameCount++;
		
		// Calcula la posición de los objetos.
        update(now);
	}
	
	/**
	 * Pinta el juego en un canvas.
	 * @param canvas Canvas sobre el que pintar.
	 */
	public final void draw(Canvas canvas) {
		// Set before render so drawBorder and drawSprite paint on this frame's canvas.
		graphics.canvas = canvas;
		// Pinta el juego en el canvas proporcionado.
		render(canvas);
		
		if(this.debugOverlay) {
			Paint paint = new Paint();
			paint.setColor(Color.BLUE);
	    		  
			// Ahora tenemos la información de pantalla en px.
			DisplayMetrics dm = surfaceView.getResources().getDisplayMetrics();
			DebugOverlay.addMessage(canvas.getWidth() + " X " + canvas.getHeight() + " - " + dm.widthPixels + " X " + dm.heightPixels);
			DebugOverlay.addMessage("DPI: " + dm.xdpi + " X " + dm.ydpi);
			DebugOverlay.addMessage("Densidad: " + dm.density);
			DebugOverlay.addMessage("Densidad DPI: " + dm.densityDpi);
			DebugOverlay.addMessage("FPS: " + fps);
			
			paint.setAntiAlias(true);
			
			// Cross arms reach 75 px on each side of the point. The second loop repeats them one
			// pixel up and left to thicken the lines.
			for (int i=0;i<touchPoints.length; i++) {
				// Pintamos la cruz.
				int x = touchPoints[i].x;
				int y = touchPoints[i].y;
				canvas.drawLine(x-75, touchPoints[i].y, x+75, y, paint);
				canvas.drawLine(x, y-75, x, y+75, paint);
			}
			
			for (int i=0;i<touchPoints.length; i++) {
				// Pintamos la cruz.
				int x = touchPoints[i].x;
				int y = touchPoints[i].y;
				// Trazamos lineas para pintar el plano del contacto.
			    canvas.drawLine(x - 75, y-1 ,x + 75, y-1, paint);
			    canvas.drawLine(x-1, y - 75, x-1, y + 75, paint);
			}
		}	
		
		// Called on every frame, whether debugOverlay is on or off.
		DebugOverlay.drawOverlay(canvas);
	}
	
	
	/// Fin del fotograma. Reiniciar.
	/**
	 * Libera el estado del fotograma y reinicia el desplazamiento del toque.
	 */
	protected final void restart() {
		// GameThread calls this at the start of every frame, so unload runs once per frame and not
		// only at shutdown.
		unload();

		// Posición del JoyPad a ninguna.
		this.touchOffset.x=0;
		this.touchOffset.y=0;
	}
	protected abstract void unload();
	
	/**
	 * Instancia y establece el canal de superficie para el juego.
	 * @param surface Superficie sobre la que se dibuja el juego.
	 */
	public final void setSurface(SurfaceView surface) {
		// Establecemos la superficie.
		this.surfaceView = surface;
		// Context de la superficie.
		this.context = this.surfaceView.getContext();
	}
	
	/**
	 * Establece el último gesto táctil terminado.
	 * @param gesture Gesto.
	 */
	public final void setGesture(TouchGesture gesture) {
		this.gesture = gesture;
	}
	
	/**
	 * Indica la posición de los toques en pantalla.
	 * @param actualTouchPoints
	 */
	public final void setTouchPoints(Point[] actualTouchPoints) {
		// Keeps the caller's array itself, and draw iterates it.
		this.touchPoints = actualTouchPoints;
	}
	
	
	
	public final void setTouch(Point touch)
	{
		// null means the touch ended. The first point after that sets the offset to 0, and later
		// points add their delta; e.g. (100,200) then (110,195) adds (10,-5).
		if ( touch != null ) {
			if ( lastTouch == null ) {
				touchOffset.x = 0 ;
				touchOffset.y = 0 ;
			} else {
				touchOffset.x += touch.x - lastTouch.x ;
				touchOffset.y += touch.y - lastTouch.y ;
			}
			// Copied so later changes to the caller's Point don't alter lastTouch.
			lastTouch = new Point(touch) ;
		} else {
		  lastTouch = null ;
		}
		
	}
	
	
	/**
	 * Crea el hilo de juego y ejecuta, partiendo de un estado inicial, el comienzo de la gestión del juego.
	 */
	public final void start()
	{
		Logger.log("BRAUTAG", "juego.iniciar");
		// A terminated thread cannot be restarted, so a new one is built. Calling start while the
		// current one is alive throws IllegalThreadStateException.
		if ( thread == null || (thread != null && thread.getState( ) == Thread.State.TERMINATED) )
		{
			thread = new GameThread( this.surfaceView.getHolder( ), this.surfaceView, this ) ;
		}
		thread.setRunning( true ) ;
		thread.start( ) ;
	}
	
	/**
	 * Detiene el hilo de juego liberando todos sus recursos.
	 */
	public final void stop()
	{
		Logger.log("BRAUTAG", "juego.detener inicio");
		boolean retry = true ;
		// start must have run before this, otherwise thread is null.
		thread.setRunning( false ) ;
		while( retry ) {
			Logger.log("BRAUTAG", "juego.detener reintentando");
		    try {
		    	thread.join( ) ;
		    	// Loops until join finishes without being interrupted; the interruption itself is
		    	// ignored.
		    	retry = false ;
		    } catch ( InterruptedException e ) {
		    }
		}
		Logger.log("BRAUTAG", "juego.detener fin");
	}

	/**
	 * Pone en pausa el juego.
	 */
	public void pause( )
	{
		// Only sets the flag, and the thread keeps looping.
		paused = true ;
		Logger.log("BRAUTAG", "juego.pausar");
	}

	/**
	 * Reanuda el juego de la pausa.
	 */
	public void resume( )
	{
		paused = false ;
		Logger.log("BRAUTAG", "juego.reanudar");
	}
	
	
	
}
