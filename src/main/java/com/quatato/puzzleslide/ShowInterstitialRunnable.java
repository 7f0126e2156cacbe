/*
 * Wraps one ActividadSlide so that the static showInterstitialAd can be queued wherever a Runnable
 * is accepted; it holds no other state.
 */
package com.quatato.puzzleslide;

/**
 * Runnable that calls ActividadSlide.showInterstitialAd on whichever thread runs it.
 */
final class ShowInterstitialRunnable implements Runnable {
	final ActividadSlide actividad;

	ShowInterstitialRunnable(ActividadSlide actividad) {
		this.actividad = actividad;
	}

	@Override 
	public void run() {
		ActividadSlide.showInterstitialAd(actividad);
	}
}
