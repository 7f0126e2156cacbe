package com.quatato.puzzleslide;

/**
 * Shared mutable sizes. Only separacionElementosInformacion has a starting value (15); the rest
 * stay 0 until assigned.
 */
public final class Dimensiones {
	public static float escala;
	public static float separacionElementosInformacion = 15;
	public static float tamanoTextoInformacion;
	public static float tamanoTextoPulsePantalla;
	public static float altoZonaInformacion;
	public static float altoZonaBarraTiempo;
}
