package com.quatato.arquitectura;

/**
 * 
 * A stopwatch class.
 *
 */
public final class Stopwatch {
	/**
	 * Elapsed time is now minus startMillis. A pause freezes "now" at pausedMillis, and resume
	 * moves startMillis forward by the length of the pause.
	 */
	private long startMillis ;	// tiempo de inicio
	private long pausedMillis ;	// tiempo de pausa
	boolean paused = false ;	// pausado

	/**
	 * Instancia un nuevo cronómetro a 0.
	 */
	public Stopwatch( )
	{
		reset( ) ;
	}

	/**
	 * Devuelve un string formateado a partir de un número de segundos.
	 * @param seconds número de segundos.
	 * @return string formateado.
	 */
	public static String formatSeconds(long seconds)
	{
		// e.g. 125 seconds gives "2:05". Minutes never roll over into hours.
		long min = seconds / 60 ;
		long sec = seconds % 60 ;

		String text = "" + min + ":" ;
		if ( sec < 10 ) {
			text += "0" ;
        }
		return text + sec ;
	}

	/**
	 * Resetea a 0 el cronómetro.
	 */
	public final void reset( )
	{
		// Also clears paused, so a paused watch starts running again from zero.
		startMillis = System.currentTimeMillis( ) ;
		paused = false ;
	}

	/**
	 * Formatea el tiempo actual en el cronómetro.
	 * @return tiempo formateado.
	 */
	public final String formatElapsed( )
	{
		long millis = 0 ;
		if ( paused ) {
			millis = pausedMillis - startMillis ;
        } else {
			millis = System.currentTimeMillis( ) - startMillis ;
        }

		// Milliseconds are truncated; e.g. 65400 ms gives 1 min 5 s, shown as "1:05".
		long min = millis / 1000 / 60 ;
		long sec = millis / 1000 % 60 ;

		String text = "" + min + ":" ;
		if ( sec < 10 ) {
			text += "0" ;
        }

		return text + sec ;
	}

	/**
	 * Ajusta el tiempo actual a un valor dado.
	 * @param seconds valor nuevo.
	 */
	public final void setElapsedSeconds( long seconds )
	{
		long currentTime = paused ? pausedMillis : System.currentTimeMillis( ) ;
		// Moving the start back makes the elapsed time equal seconds right now; e.g. 30 gives
		// start = now - 30000. A paused watch's now is pausedMillis, which stays the same.
		long newStart = currentTime - seconds * 1000 ;
		startMillis = newStart ;
	}

	/**
	 * Obtiene el tiempo actual en el cronómetro en segundos.
	 * @return segundos actuales.
	 */
	public final long getElapsedSeconds( )
	{
		long millis = 0 ;
		if( paused ) {
			millis = pausedMillis - startMillis ;
	    } else {
			millis = System.currentTimeMillis( ) - startMillis ;
	    }
		return millis/1000 ;
	}

	/**
	 * Obtiene el tiempo actual en el cronómetro en milisegundos.
	 * @return milisegundos actuales.
	 */
	public final long getElapsedMillis( )
	{
		long res =
				paused ?
					pausedMillis - startMillis
			:
				System.currentTimeMillis( ) - startMillis ;
		return res ;
	}

	/**
	 * Pone en pausa el cronómetro. Si ya está en pausa, no tiene efecto.
	 */
	public final void pause( )
	{
		if ( !paused ) {
			paused = true ;
			pausedMillis = System.currentTimeMillis( ) ;
		}
	}

	/**
	 * Reanuda el cronómetro de la pausa. Si no está en pausa no tiene efecto.
	 */
	public final void resume( )
	{
		if( paused ) {
			paused = false ;
			long pauseDuration = System.currentTimeMillis( ) - pausedMillis ;
			// e.g. a 5 s pause adds 5000 to startMillis, so paused time is left out of the elapsed
			// time.
			startMillis += pauseDuration ;
		}
	}
}
