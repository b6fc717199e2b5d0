/*
 * Tests the board scores from evaluateState and the move that play picks at each level. The maps
 * are read from board texts, and null is passed in place of the activity.
 */
package com.belbevik.ns_chess.core;

import static com.belbevik.ns_chess.GameActivityTest.board;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.ArrayList;

public class IATest {

	private static Map read(String text, Player player1, Player player2) {
		Map map = new Map(player1, player2);
		map.readMap(text);
		return map;
	}

	private static String target(ArrayList<int[]> move) {
		int[] to = move.get(move.size() - 1);
		return "" + move.get(0)[0] + move.get(0)[1] + "-" + to[0] + to[1];
	}

	@Test
	public void theStateIsTheMaterialBalanceWithABonusForAnEmptySide() {
		Player person = new Player(1);
		IA ia = new IA(2, IA.EASY, person, 0, 0, 0);
		assertEquals(3, ia.evaluateState(read(board("00:2#6", "01:2#5", "11:2#1", "77:1#6", "76:1#3"), person, ia)));
		// With the person's side empty the score is 56, and with red's side empty it is -56.
		assertEquals(56, ia.evaluateState(read(board("00:2#6"), person, ia)));
		assertEquals(-56, ia.evaluateState(read(board("77:1#6"), person, ia)));
	}

	@Test
	public void easyTakesADefendedPieceThatHigherLevelsLeave() {
		Player person = new Player(1);
		// The queen can take the pawn on its file, which the rook recaptures
		String board = board("00:2#5", "40:1#1", "47:1#3");
		Map map = read(board, person, null);
		// The rook on the queen's file is guarded by the person's pawn, which takes toward row 0
		Map guarded = read(board("04:2#5", "44:1#3", "53:1#1"), person, null);
		assertEquals("00-40", target(new IA(2, IA.EASY, person, 0, 0, 0).play(map, null)));
		for (int level : new int[] {IA.MODERATE, IA.HARD}) {
			ArrayList<int[]> move = new IA(2, level, person, 0, 0, 0).play(map, null);
			// At the higher levels the pawn, which the rook would retake, is left alone.
			assertNotEquals("00-40", target(move));
			// The search leaves the board it was given as it found it.
			assertEquals(board, map.writeMap());
			assertNotEquals("04-44", target(new IA(2, level, person, 0, 0, 0).play(guarded, null)));
		}
	}
}
