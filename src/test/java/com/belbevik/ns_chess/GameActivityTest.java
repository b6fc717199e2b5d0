/*
 * Robolectric tests of the game screens, driven as a person would drive them, with static helpers
 * that the other test classes import. Games start from the intent that a launching-screen button
 * really starts, and taps go through the map grid's item listener. await polls in real time
 * because the computer and the network answer on their own threads.
 */
package com.belbevik.ns_chess;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevik.ns_chess.core.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * A board text with the given pieces, each "xy:colour#rank", on empty squares.
	 */
	public static String board(String... pieces) {
		// Cell x, y sits at x * 8 + y, so "74:1#6" sets cell 60. Single-digit coordinates limit
		// this to 8 x 8 boards, and a later piece on a square replaces an earlier one.
		String[] cells = new String[64];
		java.util.Arrays.fill(cells, "0#0");
		for (String piece : pieces) {
			cells[(piece.charAt(0) - '0') * 8 + piece.charAt(1) - '0'] = piece.substring(3);
		}
		return String.join(":", cells) + ":";
	}

	/**
	 * The intent that a launching screen's button starts.
	 */
	public static Intent launch(int button, String ip) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((TextView) main.findViewById(R.id.ipEditText)).setText(ip);
		// Robolectric records the started intent instead of opening the screen, so
		// getNextStartedActivity can hand it back.
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	public static <T extends GameActivity> T start(Class<T> game, Intent intent) {
		T activity = Robolectric.buildActivity(game, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/**
	 * Taps a cell as a finger would: a clickable cell takes the touch itself.
	 */
	public static void tap(GameActivity game, int x, int y) {
		// MapAdapter makes every cell not of the given colour clickable, and such a cell consumes
		// the touch before the grid's listener hears it, so a finger could not make this tap.
		assertFalse(game.mapGridView.getChildAt(x * 8 + y).isClickable());
		game.mapGridView.performItemClick(game.mapGridView.getChildAt(x * 8 + y), x * 8 + y, x * 8 + y);
	}

	public static void move(GameActivity game, int fromX, int fromY, int toX, int toY) {
		tap(game, fromX, fromY);
		tap(game, toX, toY);
		// Half a second of looper time lets the delayed move land.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	public static void await(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 50 ms, about 20 seconds. Each round drains the main looper so that
		// work posted from other threads, such as the computer's move, runs.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static int image(GameActivity game, int x, int y) {
		ImageView square = (ImageView) game.boardGridView.getChildAt(x * 8 + y);
		return shadowOf(square.getDrawable()).getCreatedFromResId();
	}

	static String text(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void aMovePlaysOutOnTheBoard() {
		SoloGameActivity game = start(SoloGameActivity.class, launch(R.id.soloButton, ""));
		assertEquals(64, game.mapGridView.getChildCount());
		assertEquals(64, game.boardGridView.getChildCount());
		assertEquals("16", text(game, R.id.player1ScoreTextView));
		assertEquals("16", text(game, R.id.player2ScoreTextView));

		// The targets of the first-row pawn light green on their own square colour: 5 + 4 is odd,
		// so 5, 4 is black, and 4 + 4 is even, so 4, 4 is white.
		tap(game, 6, 4);
		assertEquals(R.drawable.black_highligh_green, image(game, 5, 4));
		assertEquals(R.drawable.white_highligh_green, image(game, 4, 4));
		assertEquals(R.drawable.white, image(game, 5, 5));
		// Another piece: the targets follow it and the movable pieces light up blue
		tap(game, 7, 6);
		assertEquals(R.drawable.black, image(game, 5, 4));
		assertEquals(R.drawable.white_highligh_green, image(game, 5, 5));
		assertEquals(R.drawable.white_highligh_blue, image(game, 6, 4));

		// Moves the rank 4 piece from 7, 6 to 5, 5, an L-shaped jump.
		tap(game, 5, 5);
		// During the preview the board takes no tap, so the move's start cell stays
		assertTrue(game.mapGridView.getChildAt(6 * 8 + 4).isClickable());
		assertEquals("1#4", game.map.getPawn(7, 6).toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("0#0", game.map.getPawn(7, 6).toString());
		assertEquals("1#4", game.map.getPawn(5, 5).toString());
		assertEquals(game.player2, game.currentPlayer);
		assertEquals(game.getString(R.string.text_playing), text(game, R.id.player2ActionTextView));
	}

	@Test
	public void aCaptureLowersTheCountAndTakingTheKingEndsTheGame() throws InterruptedException {
		// Rooks hold the two files around the computer's king
		Intent intent = launch(R.id.soloButton, "")
				.putExtra("map", board("74:1#6", "60:1#3", "61:1#3", "65:1#3", "00:2#6", "25:2#1"));
		SoloGameActivity game = start(SoloGameActivity.class, intent);
		// The rook takes the only red pawn, on 2, 5, leaving the computer nothing but its king.
		move(game, 6, 5, 2, 5);
		await(() -> game.currentPlayer == game.player1);
		assertEquals("1", text(game, R.id.player2ScoreTextView));

		// Every square next to the king at 0, 0 lies on rook file 0 or 1, so after the computer's
		// reply some move lands on the king.
		for (ArrayList<int[]> trace : game.getAllValidMoves(game.map, game.player1)) {
			int[] from = trace.get(0);
			int[] to = trace.get(trace.size() - 1);
			if (game.map.getPawn(to[0], to[1]).getRank() == 6) {
				move(game, from[0], from[1], to[0], to[1]);
				break;
			}
		}
		assertEquals(game.getString(R.string.text_player_wins), text(game, R.id.player2ActionTextView));
		ImageView winner = (ImageView) game.findViewById(R.id.player2ActionImageView);
		assertEquals(R.drawable.ic_king_blue, shadowOf(winner.getDrawable()).getCreatedFromResId());
		// A finished game leaves no save
		game.closeGame();
		assertNull(SoloGameActivity.loadSave(game));
	}

	@Test
	public void theQuitDialogKeepsOrClosesTheGame() {
		SoloGameActivity game = start(SoloGameActivity.class, launch(R.id.soloButton, ""));
		// The back button only opens the dialog, and cancelling it leaves the screen running.
		game.findViewById(R.id.backImageView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cancelQuitGameDialogButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		game.finish();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.okQuitGameDialogButton).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void aFaultInTouchHandlingIsShown() {
		SoloGameActivity game = start(SoloGameActivity.class, launch(R.id.soloButton, ""));
		// A null view for cell 6, 4: the fault must reach the person as a toast that names the
		// exception.
		game.mapGridView.performItemClick(null, 6 * 8 + 4, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("NullPointerException"));
	}

	/**
	 * The targets of the piece at x, y on the given board, in the order they are found.
	 */
	private static String targets(GameActivity game, String board, Player player, int x, int y) {
		// Replaces the running game's board. Targets come back as two-digit xy strings, and the
		// result is empty when the piece has none.
		game.map.readMap(board);
		String targets = "";
		for (ArrayList<int[]> trace : game.getAllValidMoves(game.map, player)) {
			int[] to = trace.get(trace.size() - 1);
			if (trace.get(0)[0] == x && trace.get(0)[1] == y) {
				targets += " " + to[0] + to[1];
			}
		}
		return targets.trim();
	}

	@Test
	public void pawnsStepTowardTheOpponentAndTakeOnTheDiagonal() {
		SoloGameActivity game = start(SoloGameActivity.class, launch(R.id.soloButton, ""));
		String pawns = board("61:1#1", "63:1#1", "64:1#1", "53:2#1", "54:2#3", "36:1#1", "10:2#1");
		// player1 runs toward row 0, two steps from its first row
		assertEquals("51 41", targets(game, pawns, game.player1, 6, 1));
		// The red pawn on 5, 3 blocks 6, 3, leaving only the take on 5, 4. The pawn on 3, 6 is off
		// its first row, so it steps only once.
		assertEquals("54", targets(game, pawns, game.player1, 6, 3));
		assertEquals("26", targets(game, pawns, game.player1, 3, 6));
		// player2 runs toward row 7
		assertEquals("20 30", targets(game, pawns, game.player2, 1, 0));
		assertEquals("64", targets(game, pawns, game.player2, 5, 3));
	}

	@Test
	public void piecesStopAtTheirOwnAndTakeTheOpponents() {
		SoloGameActivity game = start(SoloGameActivity.class, launch(R.id.soloButton, ""));
		Player own = game.player1;
		// The rook stops before its own pawn at 4, 0 and stops on its capture at 7, 2.
		assertEquals("60 50 71 72", targets(game, board("70:1#3", "40:1#1", "72:2#4"), own, 7, 0));
		// The bishop's up-right ray ends on the take at 2, 6, and its own pawn at 5, 5 shuts the
		// down-right ray.
		assertEquals("35 26 53 62 71 33 22 11 00", targets(game, board("44:1#2", "26:2#1", "55:1#1"), own, 4, 4));
		assertEquals("50 63", targets(game, board("71:1#4", "52:1#1", "63:2#1"), own, 7, 1));
		// Own pawns end the queen's diagonal after 6, 6 and its row after 7, 6.
		assertEquals("66 67 57 76", targets(game, board("77:1#5", "55:1#1", "75:1#1", "57:2#1"), own, 7, 7));
		// The king reaches every neighbour except 3, 4, where its own pawn stands.
		assertEquals("54 45 43 35 33 55 53", targets(game, board("44:1#6", "34:1#1", "55:2#1"), own, 4, 4));
	}
}
