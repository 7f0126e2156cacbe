package com.quatato.arquitectura;

// Define el estado de visibilidad de un elemento.
public enum Visibility {
	// Visible y parpadeando.
	Parpadeando,
    // Visible.
	Mostrandose,
	// Invisible.
	Oculto
}
