package com.quatato.puzzleslide;

/**
 * Runnable that calls ActividadSlide.tiempo on whichever thread runs it.
 */
final class SlideRunnable implements Runnable {
	final ActividadSlide actividad;

	SlideRunnable(ActividadSlide actividad) {
		this.actividad = actividad;
	}

	@Override 
	public void run() {
		ActividadSlide.showInterstitialAd(actividad);
	}
}
