package com.belbevik.ns_chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belbevik.ns_chess.core.IA;
import com.belbevik.ns_chess.core.Map;
import com.belbevik.ns_chess.core.Pawn;
import com.belbevik.ns_chess.core.Player;
import com.belbevik.ns_chess.core.Save;

import java.util.ArrayList;

/**
 * Game against the computer: player1 is the person and moves first, player2 an IA of the other
 * colour at the level that the launching screen chose. A game left through the quit dialog is kept
 * in the app's preferences as the one saved game.
 */
public class SoloGameActivity extends GameActivity {
	private static final String SAVE = "save";

	private boolean gameOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The computer takes player2's place, so the pawn directions and turn checks use it
		player2 = new IA(player2.getColor(), getIntent().getIntExtra("level", IA.EASY), player1, 0, 0, 0);
		currentPlayer = player1;
		nextTurn(player1, 0, 0, 0, 0);
	}

	/**
	 * Back and finish calls only open the quit dialog; closeGame is what really closes the screen.
	 */
	@Override
	public void finish() {
		showQuitGameDialog();
	}

	@Override
	protected void closeGame() {
		saveGame();
		super.finish();
	}

	@Override
	protected void nextTurn(Player player, int fromX, int fromY, int toX, int toY) {
		// A side with no legal move loses.
		if (getAllValidMoves(map, player).size() == 0) {
			endGame(player.equals(player1) ? player2 : player1, fromX, fromY, toX, toY);
		} else if (player.isIA()) {
			makeMapUnclickable();
			player2ImageView.setImageResource(Pawn.getKing(player2.getColor()));
			player2TextView.setText(getResources().getString(R.string.text_playing));
			// The search runs off the UI thread; its move is played on it.
			new Thread(new Runnable() {
				public void run() {
					final ArrayList<int[]> move = player2.play(map, SoloGameActivity.this);
					runOnUiThread(new Runnable() {
						public void run() {
							makeMove(move);
						}
					});
				}
			}).start();
		} else {
			player2ImageView.setImageResource(Pawn.getKing(player1.getColor()));
			player2TextView.setText(getResources().getString(R.string.text_player_turn));
			drawMap(player1);
		}
	}

	@Override
	protected void endGame(Player winner, int fromX, int fromY, int toX, int toY) {
		gameOver = true;
		makeMapUnclickable();
		player2ImageView.setImageResource(Pawn.getKing(winner.getColor()));
		player2TextView.setText(getResources().getString(R.string.text_player_wins));
	}

	/**
	 * Keeps the game in progress as the saved game; a finished game leaves none.
	 */
	@Override
	protected void saveGame() {
		SharedPreferences.Editor editor = getSharedPreferences(SAVE, MODE_PRIVATE).edit().clear();
		if (!gameOver) {
			editor.putString("type", Save.SOLO)
					.putString("profile", playerName)
					.putInt("mapSize", map.getSize())
					.putInt("color", player1.getColor())
					.putInt("iaColor", player2.getColor())
					.putInt("iaLevel", player2.getLevel())
					.putString("map", map.writeMap());
		}
		editor.apply();
	}

	/**
	 * The saved game, or null when there is none.
	 */
	public static Save loadSave(Context context) {
		SharedPreferences save = context.getSharedPreferences(SAVE, MODE_PRIVATE);
		if (!save.contains("map")) {
			return null;
		}
		return new Save(save.getString("type", Save.SOLO), save.getString("profile", null),
				save.getInt("mapSize", Map.MAP_SIZE), save.getInt("color", Pawn.BLUE),
				save.getInt("iaColor", Pawn.RED), save.getInt("iaLevel", IA.EASY),
				save.getString("map", null));
	}
}
