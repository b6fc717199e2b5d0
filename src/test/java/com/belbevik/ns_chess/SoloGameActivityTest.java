/*
 * Robolectric tests of the game against the computer. One checks that the background search
 * answers a move of the person. The other checks that a game left through the quit dialog comes
 * back unchanged through the launching screen's resume button.
 */
package com.belbevik.ns_chess;

import static android.os.Looper.getMainLooper;
import static com.belbevik.ns_chess.GameActivityTest.await;
import static com.belbevik.ns_chess.GameActivityTest.launch;
import static com.belbevik.ns_chess.GameActivityTest.move;
import static com.belbevik.ns_chess.GameActivityTest.start;
import static com.belbevik.ns_chess.GameActivityTest.tap;
import static com.belbevik.ns_chess.GameActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.belbevik.ns_chess.core.IA;
import com.belbevik.ns_chess.core.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SoloGameActivityTest {

	@Test
	public void theComputerAnswersEachMoveOfThePerson() throws InterruptedException {
		SoloGameActivity game = start(SoloGameActivity.class, launch(R.id.soloButton, ""));
		assertTrue(game.player2.isIA());
		// The first-row pawn on 6, 4 goes two steps.
		tap(game, 6, 4);
		tap(game, 4, 4);
		// One task at a time, so the computer's answer is not played before its turn is seen
		for (int i = 0; i < 10 && game.currentPlayer == game.player1; i++) {
			// The loop stops as soon as the turn passes, before the search's answer lands.
			shadowOf(getMainLooper()).runOneTask();
		}
		assertEquals(game.getString(R.string.text_playing), text(game, R.id.player2ActionTextView));
		await(() -> game.currentPlayer == game.player1);
		// One red piece has left the two first rows
		String rows = game.map.writeMap().substring(0, 16 * 4);
		assertNotEquals(Map.getBasicMap(1, 2).substring(0, 16 * 4), rows);
		assertEquals(15, rows.split("2#").length - 1);
		assertEquals(game.getString(R.string.text_player_turn), text(game, R.id.player2ActionTextView));
	}

	@Test
	public void aGameLeftThroughTheQuitDialogIsResumed() throws InterruptedException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((Spinner) main.findViewById(R.id.levelSpinner)).setSelection(1);
		// Starts at spinner position 1, which is level 2; the resumed game must keep it as
		// IA.MODERATE.
		main.findViewById(R.id.soloButton).performClick();
		SoloGameActivity game = start(SoloGameActivity.class, shadowOf(main).getNextStartedActivity());
		move(game, 6, 4, 4, 4);
		await(() -> game.currentPlayer == game.player1);
		// finish only opens the dialog; OK saves the unfinished game and closes the screen.
		game.finish();
		ShadowDialog.getLatestDialog().findViewById(R.id.okQuitGameDialogButton).performClick();
		assertTrue(game.isFinishing());

		// A new launching screen finds the save in onResume and shows the resume button.
		main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.resumeButton).getVisibility());
		main.findViewById(R.id.resumeButton).performClick();
		Intent resume = shadowOf(main).getNextStartedActivity();
		assertEquals(SoloGameActivity.class.getName(), resume.getComponent().getClassName());
		SoloGameActivity resumed = start(SoloGameActivity.class, resume);
		// The resumed screen reads the board, the colours and the level back from the save.
		assertEquals(game.map.writeMap(), resumed.map.writeMap());
		assertEquals(1, resumed.player1.getColor());
		assertEquals(2, resumed.player2.getColor());
		assertEquals(IA.MODERATE, resumed.player2.getLevel());
	}
}
