/*
 * Tests the board text of Map: the opening layout, the reversed copy for the joiner, and how
 * reading treats odd cells. It also checks that a move on a clone changes neither the original
 * board nor the players they share.
 */
package com.belbevik.ns_chess.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class MapTest {

	private static Map read(String text) {
		Map map = new Map(new Player(1), new Player(2));
		map.readMap(text);
		return map;
	}

	@Test
	public void theBasicMapPutsEachColourOnItsSide() {
		Map map = read(Map.getBasicMap(1, 2));
		assertEquals("2#3 2#4 2#2 2#5 2#6 2#2 2#4 2#3", row(map, 0));
		assertEquals("2#1 2#1 2#1 2#1 2#1 2#1 2#1 2#1", row(map, 1));
		assertEquals("0#0 0#0 0#0 0#0 0#0 0#0 0#0 0#0", row(map, 4));
		assertEquals("1#1 1#1 1#1 1#1 1#1 1#1 1#1 1#1", row(map, 6));
		assertEquals("1#3 1#4 1#2 1#5 1#6 1#2 1#4 1#3", row(map, 7));
		assertEquals(16, map.getAmountOfPieces(1));
		// Empty squares count as colour 0, and there are 32 of them among the 64.
		assertEquals(32, map.getAmountOfPieces(0));
		// Writing the read map gives back the same text.
		assertEquals(Map.getBasicMap(1, 2), map.writeMap());
	}

	private static String row(Map map, int x) {
		String[] cells = new String[8];
		for (int y = 0; y < 8; y++) {
			cells[y] = map.getPawn(x, y).toString();
		}
		return String.join(" ", cells);
	}

	@Test
	public void theReverseMapIsTheBoardSeenFromTheOtherSide() {
		Map map = read(Map.getBasicMap(1, 2));
		map.movePawn(new ArrayList<>(Arrays.asList(new int[] {6, 0}, new int[] {5, 0})));
		Map reverse = read(map.writeReverseMap());
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				// Cell x, y of the board is cell 7 - x, 7 - y of its reverse.
				assertEquals(map.getPawn(x, y).toString(), reverse.getPawn(7 - x, 7 - y).toString());
			}
		}
	}

	@Test
	public void readingSkipsNullCellsAndWhatFollowsEquals() {
		Map map = read(Map.getBasicMap(1, 2));
		// The first "4#3" is cell 0, 0. Written as "null" it is skipped, so the cell keeps the old
		// "2#3", and whatever follows "=" is not read.
		map.readMap(Map.getBasicMap(3, 4).replaceFirst("4#3", "null") + "=1#1:");
		assertEquals("2#3", map.getPawn(0, 0).toString());
		assertEquals("4#4", map.getPawn(0, 1).toString());
		assertEquals("3#6", map.getPawn(7, 4).toString());
	}

	@Test
	public void aMoveOnACloneLeavesTheBoardAndACaptureEmptiesTheTarget() {
		Map map = read(Map.getBasicMap(1, 2));
		Map clone = map.clone();
		// A rook's trace runs through the passed cells; only its ends count
		clone.movePawn(new ArrayList<>(Arrays.asList(new int[] {7, 0}, new int[] {4, 0}, new int[] {1, 0})));
		assertEquals("0#0", clone.getPawn(7, 0).toString());
		assertEquals("1#3", clone.getPawn(1, 0).toString());
		// The passed cell is not filled.
		assertEquals("0#0", clone.getPawn(4, 0).toString());
		// Taking the red pawn on 1, 0 leaves red 15 pieces.
		assertEquals(15, clone.getAmountOfPieces(2));
		// The clone keeps the same Player objects as the original.
		assertTrue(clone.player1 == map.player1);
		assertEquals(Map.getBasicMap(1, 2), map.writeMap());
	}
}
