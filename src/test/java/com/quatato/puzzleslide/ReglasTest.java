/*
 * Checks the rules beneath the game screens: PuzzleBoard moves, shuffling and its text form,
 * Stopwatch timing across pauses, and, through whole ActividadSlide games, score, stars, time
 * limits and unlocking saved as preferences. SystemClock.sleep here moves Robolectric's clock
 * instead of waiting, so timed cases run at once and give exact seconds.
 */
package com.quatato.puzzleslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import com.quatato.arquitectura.Stopwatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The rules the level jobs rest on: the board, the stopwatch, score and stars, time limits and
 * unlocking.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

	/**
	 * Passes world, level, timed mode and difficulty as extras; classic games here always pass
	 * difficulty -1.
	 */
	private static ActividadSlide partida(int mundo, int nivel, boolean contrarreloj, int dificultad) {
		return Robolectric.buildActivity(ActividadSlide.class, new Intent().putExtra("MUNDO", mundo).putExtra("NIVEL", nivel)
				.putExtra("MODO_CONTRARRELOJ", contrarreloj).putExtra("DIFICULTAD", dificultad)).setup().get();
	}

	@Test
	public void soloSeMueveUnaFichaVecinaAlHueco() {
		// A new board starts solved, with tiles 0 to 7 in reading order and the blank at (2, 2);
		// moveTile takes the tile's cell first, then the blank's.
		PuzzleBoard tablero = new PuzzleBoard(3, 3);
		assertTrue(tablero.isSolved());
		// Not next to the blank (2, 2), off the board, or not into the blank: nothing moves.
		assertFalse(tablero.moveTile(0, 0, 2, 2));
		assertFalse(tablero.moveTile(3, 2, 2, 2));
		assertFalse(tablero.moveTile(0, 1, 1, 1));
		assertEquals(0, tablero.moveCount);

		assertTrue(tablero.moveTile(2, 1, 2, 2));
		assertTrue(tablero.moveTile(1, 1, 2, 1));
		assertEquals(2, tablero.moveCount);
		// Tile 4 started at (1, 1) and now sits at (2, 1), where the blank was.
		assertEquals(4, tablero.getTile(2, 1));
		assertFalse(tablero.isSolved());
		// The blank is in the centre now.
		assertEquals(Direction.Abajo, tablero.getBlankNeighborDirection(1, 0));
		assertEquals(Direction.Arriba, tablero.getBlankNeighborDirection(1, 2));
		assertEquals(Direction.Derecha, tablero.getBlankNeighborDirection(0, 1));
		assertEquals(Direction.Izquierda, tablero.getBlankNeighborDirection(2, 1));
		assertEquals(Direction.Ninguna, tablero.getBlankNeighborDirection(0, 0));

		// Reversing the two moves restores the solved board.
		assertTrue(tablero.moveTile(2, 1, 1, 1));
		assertTrue(tablero.moveTile(2, 2, 2, 1));
		assertTrue(tablero.isSolved());
	}

	@Test
	public void desordenarHaceMovimientosValidosSinContarlos() {
		PuzzleBoard tablero = new PuzzleBoard(4, 4);
		tablero.shuffle(1);
		assertEquals(0, tablero.moveCount);
		// One move takes the blank one step from the last cell.
		int[] hueco = Jugador.hueco(tablero);
		assertEquals(1, Math.abs(3 - hueco[0]) + Math.abs(3 - hueco[1]));
		assertNotEquals(-1, tablero.getTile(3, 3));

		tablero = new PuzzleBoard(4, 4);
		tablero.shuffle(200);
		assertFalse(tablero.isSolved());
		// Still one of each tile and one blank.
		boolean[] vistas = new boolean[16];
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				int ficha = tablero.getTile(x, y);
				// The blank, -1, takes slot 15, so tiles 0 to 14 and the blank fill all 16 slots
				// exactly once.
				int indice = ficha == -1 ? 15 : ficha;
				assertFalse(vistas[indice]);
				vistas[indice] = true;
			}
		}
	}

	@Test
	public void elTableroSeGuardaYRecuperaComoTexto() {
		PuzzleBoard tablero = new PuzzleBoard(3, 3);
		// Fields are width, height, moves, elapsed seconds and the tiles in reading order; after
		// two moves and 42 seconds, tile 4 sits where the blank was.
		assertEquals("3;3;0;0;0,1,2,3,4,5,6,7,-1", tablero.toString());
		tablero.moveTile(2, 1, 2, 2);
		tablero.moveTile(1, 1, 2, 1);
		SystemClock.sleep(42 * 1000);
		String texto = tablero.toString();
		assertEquals("3;3;2;42;0,1,2,3,-1,4,6,7,5", texto);

		PuzzleBoard copia = PuzzleBoard.fromString(texto);
		assertEquals(texto, copia.toString());
		// The blank comes back where it was: its neighbours can move into it.
		assertTrue(copia.moveTile(1, 0, 1, 1));
		// The count goes on from the restored 2.
		assertEquals(3, copia.moveCount);
	}

	@Test
	public void elCronometroNoCuentaLasPausas() {
		Stopwatch reloj = new Stopwatch();
		SystemClock.sleep(65 * 1000 + 400);
		// Seconds are truncated: 65.4 s reads as 65.
		assertEquals(65, reloj.getElapsedSeconds());
		assertEquals("1:05", reloj.formatElapsed());
		reloj.pause();
		SystemClock.sleep(30 * 1000);
		// A second pause leaves the pause in force; the 30 paused seconds add nothing, so the
		// millis stay at 65400.
		reloj.pause();
		assertEquals(65400, reloj.getElapsedMillis());
		reloj.resume();
		SystemClock.sleep(1000);
		assertEquals(66, reloj.getElapsedSeconds());
		// Setting seconds replaces the elapsed time outright; 125 s formats as 2:05.
		reloj.setElapsedSeconds(125);
		assertEquals("2:05", reloj.formatElapsed());
		assertEquals("2:05", Stopwatch.formatSeconds(125));
		reloj.reset();
		assertEquals(0, reloj.getElapsedMillis());
	}

	@Test
	public void losPuntosYLasEstrellasBajanConElTiempo() throws Exception {
		Jugador.preferencia("desordenar_uno", true);
		// Level 1, 3 X 3, one move: 4279 less the time penalty. Stars: 30 s for three, 60 s for two.
		int[][] casos = { { 0, 4279, 3 }, { 49, 3789, 2 }, { 60, 3729, 2 }, { 160, 3259, 1 }, { 260, 3069, 1 }, { 9000, 0, 1 } };
		for (int[] caso : casos) {
			ActividadSlide slide = partida(2, 1, false, -1);
			SystemClock.sleep(caso[0] * 1000L);
			Jugador.resolver(slide);
			assertEquals(caso[1], slide.game.score);
			assertEquals(caso[2], slide.game.stars);
		}
	}

	@Test
	public void elLimiteDeTiempoDependeDeLaDificultad() {
		// Level 1 allows 120 s.
		int[] limites = { 240, 120, 60, 40 };
		for (int dificultad = 0; dificultad < 4; dificultad++) {
			assertEquals(limites[dificultad], partida(1, 1, true, dificultad).game.timeLimit);
		}
	}

	@Test
	public void ganarDesbloqueaSoloElSiguienteDelUltimoDesbloqueado() throws Exception {
		Jugador.preferencia("desordenar_uno", true);
		Jugador.resolver(partida(4, 1, true, 1));
		// The win raises only difficulty 1's timed key, from 1 to 2; other difficulties and
		// classic mode keep their own keys.
		assertEquals(2, Jugador.preferencia("mundo4_dificultad1_ultimo_nivel_desbloqueado_contrarreloj"));
		assertEquals(1, Jugador.preferencia("mundo4_dificultad0_ultimo_nivel_desbloqueado_contrarreloj"));
		assertEquals(1, Jugador.preferencia("mundo4_ultimo_nivel_desbloqueado_clasico"));

		// Winning an earlier level again, or the last one, unlocks nothing more.
		Jugador.preferencia("mundo4_ultimo_nivel_desbloqueado_clasico", 3);
		Jugador.resolver(partida(4, 1, false, -1));
		assertEquals(3, Jugador.preferencia("mundo4_ultimo_nivel_desbloqueado_clasico"));
		Jugador.preferencia("mundo4_ultimo_nivel_desbloqueado_clasico", 8);
		Jugador.resolver(partida(4, 8, false, -1));
		assertEquals(8, Jugador.preferencia("mundo4_ultimo_nivel_desbloqueado_clasico"));
	}
}
