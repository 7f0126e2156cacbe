/*
 * Side of a tile where the blank cell lies, or Ninguna when none.
 */
package com.quatato.puzzleslide;

public enum Direction {
	Arriba, Abajo, Derecha, Izquierda, Ninguna
}
