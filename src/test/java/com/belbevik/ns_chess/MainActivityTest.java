/*
 * Checks the intent that each launching-screen button starts: the game screen class, and the
 * extras GameActivity reads, namely the level, the colours, the highlight flag, the typed address
 * and the board text. It also checks the mirrored board that the joiner gets.
 */
package com.belbevik.ns_chess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.belbevik.ns_chess.core.IA;
import com.belbevik.ns_chess.core.Map;
import com.belbevik.ns_chess.core.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Intent click(MainActivity main, int button) {
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void eachButtonStartsItsGame() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// A fresh run has no saved game, so the resume button is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.resumeButton).getVisibility());
		((EditText) main.findViewById(R.id.ipEditText)).setText("127.0.0.1");
		((Spinner) main.findViewById(R.id.levelSpinner)).setSelection(2);

		Intent solo = click(main, R.id.soloButton);
		assertEquals(SoloGameActivity.class.getName(), solo.getComponent().getClassName());
		// Spinner position 2 gives level 3, which must equal IA.HARD.
		assertEquals(IA.HARD, solo.getIntExtra("level", 0));
		assertEquals(1, solo.getIntExtra("player1", 0));
		assertEquals(2, solo.getIntExtra("player2", 0));
		// This passes only if the highlight box starts checked in the layout.
		assertEquals(1, solo.getIntExtra("highlight", 0));
		assertEquals(Map.getBasicMap(1, 2), solo.getStringExtra("map"));

		Intent host = click(main, R.id.hostButton);
		assertEquals(WifiHostGameActivity.class.getName(), host.getComponent().getClassName());
		assertEquals("127.0.0.1", host.getStringExtra("ip"));
		assertEquals(Map.getBasicMap(1, 2), host.getStringExtra("map"));

		// The joiner sees the host's board from the other side, with the colours swapped
		Intent join = click(main, R.id.joinButton);
		assertEquals(WifiClientGameActivity.class.getName(), join.getComponent().getClassName());
		assertEquals(2, join.getIntExtra("player1", 0));
		assertEquals(1, join.getIntExtra("player2", 0));
		Map joined = new Map(new Player(2), new Player(1));
		joined.readMap(join.getStringExtra("map"));
		// Mirroring maps x, y to 7 - x, 7 - y. The host's red king at 0, 4 lands on 7, 3, its blue
		// queen at 7, 3 lands on 0, 4, and its red pawn at 1, 7 lands on 6, 0.
		assertEquals("2#6", joined.getPawn(7, 3).toString());
		assertEquals("1#5", joined.getPawn(0, 4).toString());
		assertEquals("2#1", joined.getPawn(6, 0).toString());
	}
}
