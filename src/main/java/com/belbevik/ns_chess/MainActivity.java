package com.belbevik.ns_chess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.belbevik.ns_chess.core.IA;
import com.belbevik.ns_chess.core.Map;
import com.belbevik.ns_chess.core.Pawn;
import com.belbevik.ns_chess.core.Player;
import com.belbevik.ns_chess.core.Save;

/**
 * The launching screen: plays against the computer, hosts or joins a Wi-Fi game, or resumes the
 * saved game, handing each game screen the extras that GameActivity reads. The person plays blue
 * and the opponent red.
 */
public class MainActivity extends Activity {
	private EditText ipEditText;
	private CheckBox highlightCheckBox;
	private Spinner levelSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ipEditText = (EditText) findViewById(R.id.ipEditText);
		highlightCheckBox = (CheckBox) findViewById(R.id.highlightCheckBox);
		levelSpinner = (Spinner) findViewById(R.id.levelSpinner);
		// Listed in IA.IA_LEVEL order, so the level is the position plus 1
		String[] levels = new String[IA.IA_LEVEL.length];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = getString(IA.IA_LEVEL[i]);
		}
		levelSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, levels));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming is offered only while a game is saved
		findViewById(R.id.resumeButton).setVisibility(SoloGameActivity.loadSave(this) == null ? View.GONE : View.VISIBLE);
	}

	public void playSolo(View view) {
		startActivity(gameIntent(SoloGameActivity.class, Map.getBasicMap(Pawn.BLUE, Pawn.RED), Pawn.BLUE, Pawn.RED)
				.putExtra("level", levelSpinner.getSelectedItemPosition() + 1));
	}

	public void hostGame(View view) {
		startActivity(gameIntent(WifiHostGameActivity.class, Map.getBasicMap(Pawn.BLUE, Pawn.RED), Pawn.BLUE, Pawn.RED));
	}

	/**
	 * The joining side gets the host's board seen from the other side, with the colours swapped,
	 * so that the mirrored moves land on the right pieces.
	 */
	public void joinGame(View view) {
		Map map = new Map(new Player(Pawn.BLUE), new Player(Pawn.RED));
		map.readMap(Map.getBasicMap(Pawn.BLUE, Pawn.RED));
		startActivity(gameIntent(WifiClientGameActivity.class, map.writeReverseMap(), Pawn.RED, Pawn.BLUE));
	}

	public void resumeGame(View view) {
		Save save = SoloGameActivity.loadSave(this);
		startActivity(gameIntent(SoloGameActivity.class, save.getMap(), save.getColor(), save.getIaColor())
				.putExtra("level", save.getIaLevel())
				.putExtra("profile", save.getProfile()));
	}

	private Intent gameIntent(Class<? extends GameActivity> game, String map, int player1, int player2) {
		return new Intent(this, game)
				.putExtra("map", map)
				.putExtra("player1", player1)
				.putExtra("player2", player2)
				.putExtra("highlight", highlightCheckBox.isChecked() ? 1 : 0)
				.putExtra("ip", ipEditText.getText().toString());
	}
}
