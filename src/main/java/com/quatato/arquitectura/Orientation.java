package com.quatato.arquitectura;

// Orientación de la pantalla.
public enum Orientation {
	// Vertical.
	Vertical,
	// Horizontal.
	Horizontal
}
