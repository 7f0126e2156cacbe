package com.quatato.puzzleslide;

/**
 * Shared mutable sizes. Only margen has a starting value (15); the rest stay 0 until assigned.
 */
public final class Dimensiones {
	public static float grosorLinea;
	public static float margen = 15;
	public static float tamanoFicha;
	public static float separacion;
	public static float anchoPantalla;
	public static float altoPantalla;
}
