/*
 * Holds a sliding-puzzle grid as rows of tile numbers. In a solved board each cell holds its
 * row-major index y*width+x, and the blank, stored as -1, sits in the bottom-right cell. A board
 * is built solved by the public constructor or restored by fromString, then scrambled by shuffle,
 * which walks the blank through moveTile. moveTile keeps blankPosition on the -1 cell and counts
 * each legal move in moveCount. toString and fromString share one text format, so a board with its
 * move count and stopwatch seconds can be saved and restored.
 */
package com.quatato.puzzleslide;

import android.graphics.Point;

import com.quatato.arquitectura.Stopwatch;

import java.util.Random;

public final class PuzzleBoard {
	int height;
	int width;
	int moveCount;
	Stopwatch stopwatch;
	private int[][] tiles;
	private Point blankPosition;

	/**
	 * Used only by fromString, which fills the size, tiles and blankPosition after it.
	 */
	private PuzzleBoard() {
		this.moveCount = 0;
		this.stopwatch = new Stopwatch();
	}

	public PuzzleBoard(int width, int height) {
		this.width = width;
		this.height = height;
		this.tiles = new int[height][width];

		for (int y = 0; y < this.tiles.length; y++) {
			for (int x = 0; x < this.tiles[y].length; x++) {
				this.tiles[y][x] = (y * width) + x;
			}
		}
		// For width 3 and height 3, the rows are 0 1 2, 3 4 5 and 6 7 -1, and the blank is at
		// (2,2).
		this.tiles[height - 1][width - 1] = -1;
		this.blankPosition = new Point(width - 1, height - 1);
		this.moveCount = 0;
		this.stopwatch = new Stopwatch();
	}

	/**
	 * Parses width;height;moves;seconds;tiles, where tiles is a comma list in row-major order, so
	 * "2;2;0;0;0,1,2,-1" gives a solved 2x2 board. A missing part or a non-number throws.
	 * blankPosition comes from the last -1 found.
	 */
	public static PuzzleBoard fromString(String str) {
		PuzzleBoard newBoard = new PuzzleBoard();
		String[] parts = str.split(";");
		newBoard.width = Integer.parseInt(parts[0]);
		newBoard.height = Integer.parseInt(parts[1]);
		newBoard.moveCount = Integer.parseInt(parts[2]);
		newBoard.stopwatch.setElapsedSeconds(Integer.parseInt(parts[3]));
		newBoard.tiles = new int[Integer.parseInt(parts[1])][Integer.parseInt(parts[0])];

		String[] tilesStr = parts[4].split(",");
		for (int y = 0; y < newBoard.tiles.length; y++) {
			for (int x = 0; x < newBoard.tiles[y].length; x++) {
				newBoard.tiles[y][x] = Integer.parseInt(tilesStr[(y * newBoard.width) + x]);
				if (newBoard.tiles[y][x] == -1) {
					newBoard.blankPosition = new Point(x, y);
				}
			}
		}
		return newBoard;
	}

	@Override
	public final String toString() {
		String str = "";
		str += width + ";";
		str += height + ";";
		str += moveCount + ";";
		str += stopwatch.getElapsedSeconds() + ";";
		for (int y = 0; y < this.tiles.length; y++) {
			for (int x = 0; x < this.tiles[y].length; x++) {
				str += this.tiles[y][x] + ",";
			}
		}
		// Drops the comma left after the last tile.
		return str.substring(0, str.length() - 1);
	}

	/**
	 * True only when both cells are on the board, the src cell holds the blank, and the cells are
	 * one step apart horizontally or vertically, so diagonal steps fail.
	 */
	private boolean isAdjacentMove(int dst_x, int dst_y, int src_x, int src_y) {
		return isInBounds(dst_x, dst_y) && isInBounds(src_x, src_y) && this.tiles[src_y][src_x] == -1
				&& Math.abs(dst_y - src_y) + Math.abs(dst_x - src_x) == 1;
	}

	private boolean isInBounds(int x, int y) {
		return x >= 0 && x < this.width && y >= 0 && y < this.height;
	}

	/**
	 * x is the column and y the row; values outside the board throw.
	 */
	public final int getTile(int x, int y) {
		return this.tiles[y][x];
	}

	public final void shuffle(int moves) {
		// Starts off the board so that the first random step can never match it.
		Point lastPos = new Point(-999, -999);
		Point dest = new Point();

		Random rand = new Random();
		int i = 0;
		// i advances only on legal steps, so the loop runs until exactly that many moves have been
		// made.
		while (i < moves) {
			int r = rand.nextInt(4);
			dest.set(this.blankPosition.x, this.blankPosition.y);
			switch (r) {
			case 0:
				dest.x--;
				break;
			case 1:
				dest.x++;
				break;
			case 2:
				dest.y--;
				break;
			case 3:
				dest.y++;
				break;
			}
			// Skips a step that would send the blank straight back to its previous cell and undo
			// the last move.
			if (!dest.equals(lastPos.x, lastPos.y)) {
				if (isAdjacentMove(dest.x, dest.y, this.blankPosition.x, this.blankPosition.y)) {
					i++;
					lastPos.set(this.blankPosition.x, this.blankPosition.y);
					this.moveTile(dest.x, dest.y, this.blankPosition.x, this.blankPosition.y);
				}
			}
		}
		// El número de movimientos de shuffle no debe contarse al número de
		// movimientos del jugador
		moveCount = 0;
	}

	/**
	 * Checks every cell except the bottom-right one against its row-major index, without stopping
	 * early.
	 */
	public final boolean isSolved() {
		boolean result = true;
		for (int y = 0; y < this.tiles.length; y++) {
			for (int x = 0; x < this.tiles[y].length; x++) {
				boolean posBueno = this.tiles[y][x] == ((y * width) + x);
				boolean posEsUltimaCelda = ((y == height - 1) && (x == width - 1));
				result = result && (posBueno || posEsUltimaCelda);
			}
		}
		return result;
	}

	/**
	 * (x, y) is the tile to slide and (src_x, src_y) must be the blank. On a solved 3x3 board,
	 * moveTile(1,2,2,2) slides 7 right, leaves the blank at (1,2) and sets moveCount to 1. An
	 * illegal move returns false and changes nothing.
	 */
	public final boolean moveTile(int x, int y, int src_x, int src_y) {
		if (isAdjacentMove(x, y, src_x, src_y)) {
			this.tiles[src_y][src_x] = this.tiles[y][x];
			this.tiles[y][x] = -1;
			this.blankPosition.x = x;
			this.blankPosition.y = y;
			this.moveCount++;
			return true;
		}
		return false;
	}

	/**
	 * Checks left, right, above and below in that order, returns the first neighbour of (x, y)
	 * that holds -1, and returns Ninguna when none does.
	 */
	public final Direction getBlankNeighborDirection(int x, int y) {

		if (x > 0 && this.tiles[y][x - 1] == -1) {
			// El vecino de la izquierda está vacío
			return Direction.Izquierda;
		}
		if (x < width - 1 && this.tiles[y][x + 1] == -1) {
			// El vecino de la derecha está vacío
			return Direction.Derecha;

		}
		if (y > 0 && this.tiles[y - 1][x] == -1) {
			// El vecino de encima está vacío
			return Direction.Arriba;

		}
		if (y < height - 1 && this.tiles[y + 1][x] == -1) {
			// El vecino de debajo está vacío
			return Direction.Abajo;

		}
		return Direction.Ninguna;
	}

}
