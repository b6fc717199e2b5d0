package com.belbevik.ns_chess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belbevik.ns_chess.core.Map;
import com.belbevik.ns_chess.core.Pawn;
import com.belbevik.ns_chess.core.Player;

import java.util.ArrayList;

/**
 * Base screen for a chess game on an 8x8 grid. It keeps the model and two grids in step:
 * mapGridView shows the pieces, and boardGridView shows square colours and highlights. Turn
 * handling, end of game, saving and quitting are left to subclasses.
 */
public abstract class GameActivity extends Activity {
	protected Map map;
	protected Player player1;
	protected Player player2;
	protected Player currentPlayer;
	// List fields
	protected GridView mapGridView;
	protected GridView boardGridView;
	private ImageView backImageView;
	// Player 2 action
	protected LinearLayout player2Action;
	protected ImageView player2ImageView;
	protected TextView player2TextView;
	// Player scores
	private ImageView player1ScoreImageView;
	private TextView player1ScoreTextView;
	private ImageView player2ScoreImageView;
	private TextView player2ScoreTextView;

	protected Pawn selectedPawn;
	protected int selectedPawnGridPosX;
	protected int selectedPawnGridPosY;
	/**
	 * Traces for the selected piece, each starting at its cell; replaced on every selection.
	 */
	public ArrayList<ArrayList<int[]>> movePossibilities;
	public ArrayList<int[]> move;
	public static final int NORTH_WEST = 1;
	public static final int NORTH_EAST = 2;
	public static final int SOUTH_EAST = 3;
	public static final int SOUTH_WEST = 4;

	//Preferences
	protected boolean highlightMoves = true;

	protected String playerName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game);
		// Admob
		AdView mAdView = (AdView) findViewById(R.id.googleAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		//Get the intent which starts this activity
		Intent game = getIntent();

		//Set up the settings
		//highlight?
		highlightMoves = game.getIntExtra("highlight", 1) == 1;
		//Set playername
		playerName = game.getStringExtra("profile");
		// Initialize players
		player1 = new Player(game.getIntExtra("player1", 1));
		// Without these extras, player1 gets colour 1 and player2 gets colour 2.
		player2 = new Player(game.getIntExtra("player2", 2));
		// Create map
		map = new Map(player1, player2);
		// Read map
		map.readMap(game.getStringExtra("map"));
		
		boardGridView = (GridView) this.findViewById(R.id.boardGridView);
		// Both grids use 8 columns, and all index math in this class relies on it.
		boardGridView.setNumColumns(Map.MAP_SIZE);
		boardGridView.setAdapter(new BoardAdapter(this, Map.MAP_SIZE));
		
		mapGridView = (GridView) findViewById(R.id.mapGridView);
		mapGridView.setNumColumns(Map.MAP_SIZE);

		// Player 2 actions
		player2Action = (LinearLayout) findViewById(R.id.player2Action);
		player2ImageView = (ImageView) findViewById(R.id.player2ActionImageView);
		player2ImageView.setImageResource(Pawn.getKing(player2.getColor()));
		player2TextView = (TextView) findViewById(R.id.player2ActionTextView);
		// Set the font
		Typeface font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font));
		player2TextView.setTypeface(font);

		// Player 1 scores images
		player1ScoreImageView = (ImageView) findViewById(R.id.player1ScoreImageView);
		// Colours here start at 1, since the array is indexed by colour minus 1. Colour 0 marks an
		// empty cell in the move checks.
		player1ScoreImageView.setImageResource(Pawn.PAWN_COLOR[player1.getColor() - 1]);
		// Player 1 scores text
		player1ScoreTextView = (TextView) findViewById(R.id.player1ScoreTextView);
		player1ScoreTextView.setTypeface(font);
		player1ScoreTextView.setText("" + map.getAmountOfPieces(player1.getColor()));

		// Player 2 scores images
		player2ScoreImageView = (ImageView) findViewById(R.id.player2ScoreImageView);
		player2ScoreImageView.setImageResource(Pawn.PAWN_COLOR[player2.getColor() - 1]);
		// Player 2 scores text
		player2ScoreTextView = (TextView) findViewById(R.id.player2ScoreTextView);
		player2ScoreTextView.setTypeface(font);
		player2ScoreTextView.setText("" + map.getAmountOfPieces(player2.getColor()));

		//Set up the back button
		backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuitGameDialog();
			}
		});
	}

	protected void drawMap(Player player) {
		mapGridView.setAdapter(new MapAdapter(this, map, player.getColor()));
		mapGridView.setOnItemClickListener(mapTouchListener);
		// Counts are refreshed on each redraw because captures change them.
		player1ScoreTextView.setText("" + map.getAmountOfPieces(player1.getColor()));
		player2ScoreTextView.setText("" + map.getAmountOfPieces(player2.getColor()));
	}

	protected void makeMapUnclickable() {
		for (int i = 0; i < mapGridView.getChildCount(); i++) {
			// A child view marked clickable consumes its own touch, so the grid's item click
			// listener stops firing for that cell. This is how the whole map is locked while a
			// move plays out.
			mapGridView.getChildAt(i).setClickable(true);
		}
	}

	protected void switchPlayer(int fromX, int fromY, int toX, int toY) {
		// Switch player
		if (currentPlayer.equals(player1)) {
			currentPlayer = player2;
		} else {
			currentPlayer = player1;
		}
		nextTurn(currentPlayer, fromX, fromY, toX, toY);
	}

	/**
	 * Returns the longest trace whose first cell is the start and whose last cell is the target;
	 * on a tie the earlier one stays. If nothing matches, the result is empty, and makeMove needs
	 * at least one entry.
	 */
	protected ArrayList<int[]> getMoveTrace(ArrayList<ArrayList<int[]>> validMoves, int fromX, int fromY, int toX, int toY) {
		// Recall the player's move
		ArrayList<int[]> res = new ArrayList<int[]>();
		for (ArrayList<int[]> move : validMoves) {
			if (move.get(0)[0] == fromX && move.get(0)[1] == fromY && move.get(move.size() - 1)[0] == toX && move.get(move.size() - 1)[1] == toY) {
				if (move.size() > res.size()) {
					res = move;
				}
			}
		}
		return res;
	}

	protected AdapterView.OnItemClickListener mapTouchListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			// Map of pieces clicked
			int X = position / Map.MAP_SIZE;
			int Y = position % Map.MAP_SIZE;
			try {
				// Empty cells come back as pawns with colour 0 and rank 0, and the checks below
				// rely on that.
				Pawn touchedPawn = map.getPawn(X, Y);

				// If touched cell contains a pawn
				if (touchedPawn.getColor() != 0 && touchedPawn.getColor() == currentPlayer.getColor()) {
					// If it has the same color as the player can then select it
					// as active pawn
					if (touchedPawn.getColor() == currentPlayer.getColor()) {
						// Erase previous pawn highlight
						if (selectedPawn != null) {
							// Resets alphas, clickability and board highlights before the new
							// selection is shown.
							cleaningMovingPossibilities();
							// Highlight the movable pawns
							if(highlightMoves)
								highlightMovablePieces();
							// Double set alpha to remove effect of cleaning moving possibilities
							((ImageView) mapGridView
									.getChildAt(selectedPawnGridPosX
											* map.getSize()
											+ selectedPawnGridPosY))
									.setAlpha(255);
						}
						// The selected cell is kept so its alpha can be restored and so it serves
						// as the move start later.
						selectedPawn = touchedPawn;
						selectedPawnGridPosX = X;
						selectedPawnGridPosY = Y;
						((ImageView) view).setAlpha(200);
						showingMovingPossibilities();
					}
				} else {
					// Selecting cell for moving pawn to
					// Only if clicked cell does not hold one of the player's
					// pawns and active pawn is selected
					if (selectedPawn != null) {
						// Set all to max alpha
						cleaningMovingPossibilities();

						// Moving pawn to new place
						ImageView fromIv = (ImageView) mapGridView
								.getChildAt(selectedPawnGridPosX * Map.MAP_SIZE
										+ selectedPawnGridPosY);
						ImageView toIv = (ImageView) mapGridView
								.getChildAt(X * Map.MAP_SIZE + Y);
						// The preview only changes images; the model stays untouched until
						// makeMove runs.
						fromIv.setAlpha(50);
						toIv.setAlpha(255);
						fromIv.setImageResource(R.drawable.ic_empty);
						toIv.setImageResource(selectedPawn.getDrawable());

						// Next player will select pawns he can move
						selectedPawn = null;

						// Make the move after a short animation
						final int fX = X;
						final int fY = Y;
						// A single 500 ms interval: onTick does nothing and onFinish fires once,
						// after the preview has been shown. selectedPawnGridPosX and
						// selectedPawnGridPosY must still hold the start cell when it fires,
						// because the trace is looked up from them, so the map is locked
						// meanwhile.
						makeMapUnclickable();
						CountDownTimer waitingTimer = new CountDownTimer(500, 500) {
							public void onTick(long millisUntilFinished) {}

							public void onFinish() {
								// Still uses the movePossibilities computed when the piece was
								// selected.
								makeMove(getMoveTrace(movePossibilities,
										selectedPawnGridPosX,
										selectedPawnGridPosY, fX, fY));
							}
						};
						waitingTimer.start();
					}
				}
			} catch (Exception e) {
				// Any exception in touch handling is shown to the user instead of propagating.
				Util.showError(GameActivity.this, e.toString());
			}

		}
	};

	/**
	 * Expects a trace whose first entry is the start cell and whose last entry is the target. The
	 * cells in between are not used here and are handed on to map.movePawn.
	 */
	public void makeMove(ArrayList<int[]> move) {
		// Disable moving pawn to new place while waiting the turn animation to
		// end
		makeMapUnclickable();

		// Get move endpoints
		final int fromX = move.get(0)[0];
		final int fromY = move.get(0)[1];
		final int trgtX = move.get(move.size() - 1)[0];
		final int trgtY = move.get(move.size() - 1)[1];
		/*
		 * We first change the pawn positions in the GUI, then in the model,
		 * and then end the game or switch the players
		 */
		// Remember pawns
		Pawn pawnAtt = map.getPawn(fromX, fromY);
		// Both pawns are read before map.movePawn changes the model, so the captured piece's rank
		// is still known for the king check below.
		Pawn pawnDef = map.getPawn(trgtX, trgtY);

		// Change the map GUI
		ImageView att = ((ImageView) mapGridView.getChildAt(map.getSize() * fromX + fromY));
		ImageView trgt = ((ImageView) mapGridView.getChildAt(map.getSize() * trgtX + trgtY));
		
		att.setImageResource(Pawn.getEmpty(pawnAtt.getRank()));
		att.setAlpha(50);
		trgt.setImageResource(pawnAtt.getDrawable());
		trgt.setAlpha(255);

		// Move pawn in the model
		map.movePawn(move);

		// Check if game won (king captured)
		if (pawnDef.getRank() == Pawn.KING) {
			endGame(currentPlayer, fromX, fromY, trgtX, trgtY);
		} else {
			// Switch player
			switchPlayer(selectedPawnGridPosX, selectedPawnGridPosY, trgtX, trgtY);
		}
	}

	/**
	 * Paints the start cell of every legal move blue. A cell with several moves is painted several
	 * times with the same image.
	 */
	protected void highlightMovablePieces() {
		ArrayList<ArrayList<int[]>> allValidMoves = getAllValidMoves(map, currentPlayer);
		for (ArrayList<int[]> move : allValidMoves) {
			ImageView bg = ((ImageView) boardGridView.getChildAt(move.get(0)[0] * Map.MAP_SIZE + move.get(0)[1]));

			if ((move.get(0)[0] + move.get(0)[1]) % 2 == 0) {
				bg.setImageResource(R.drawable.white_highligh_blue);
			} else {
				bg.setImageResource(R.drawable.black_highligh_blue);
			}
		}
	}

	/**
	 * Keeps only the traces that start at the selected cell. Every cell on a trace is dimmed to
	 * 200, but only the last cell gets the green board highlight and becomes tappable.
	 */
	protected void showingMovingPossibilities() {
		// Showing all possible moves for the selected pawn
		// - Get all valid moves
		ArrayList<ArrayList<int[]>> allValidMoves = getAllValidMoves(map, currentPlayer);
		// - Find those that start at active pawn
		ArrayList<ArrayList<int[]>> moveList = new ArrayList<ArrayList<int[]>>();
		for (ArrayList<int[]> vm : allValidMoves) {
			if (vm.get(0)[0] == selectedPawnGridPosX && vm.get(0)[1] == selectedPawnGridPosY) {
				moveList.add(vm);
			}
		}
		// Make a GLOBAL variable from moveValid
		movePossibilities = moveList;
		// - Highlight the cells in those moves, and add an action to select it
		// to make the move
		if (!(moveList.size() == 0))
			for (ArrayList<int[]> listIterator : moveList) {
				// Animate pawn movement
				int counter = 0;
				for (int[] possibility : listIterator) {
					ImageView iv = (ImageView) mapGridView
							.getChildAt(possibility[0] * Map.MAP_SIZE + possibility[1]);
					iv.setAlpha(200);
					// Let the grid receive clicks on the end cell of each move
					if (counter == listIterator.size() - 1) {
						// Clearing clickable lets the touch fall through to the grid listener, so
						// the end cell of each trace becomes a target for the second tap.
						iv.setClickable(false);
						
						// Highlight end cell for move
						ImageView bg = (ImageView) boardGridView.getChildAt(possibility[0] * Map.MAP_SIZE + possibility[1]);
						
						if ((possibility[0] + possibility[1]) % 2 == 0) {
							bg.setImageResource(R.drawable.white_highligh_green);
						} else {
							bg.setImageResource(R.drawable.black_highligh_green);
						}
					}
					counter++;
				}
			}
	}

	protected void cleaningMovingPossibilities() {
		// Set all to max alpha
		for (int i = 0; i < mapGridView.getChildCount(); i++) {
			// Set pawn alpha value
			ImageView iv = (ImageView) mapGridView.getChildAt(i);
			Pawn testedPawn = map.getPawn(i / Map.MAP_SIZE, i % Map.MAP_SIZE);
			
			// Own pieces are left unclickable so the grid listener sees them and they can be
			// selected. Every other cell consumes its touch until showingMovingPossibilities opens
			// up legal targets, so the listener only ever receives own pieces and legal end cells.
			if (testedPawn.getColor() == currentPlayer.getColor()) {
				iv.setClickable(false);
			} else {
				iv.setClickable(true);
			}
			// Rank 0 marks an empty cell, whose image is hidden completely; pieces are shown at
			// full alpha.
			if (testedPawn.getRank() == 0) {
				iv.setAlpha(0);
			} else {
				iv.setAlpha(255);
			}
		}
		
		// Resetting the board highlighting
		for (int pos = 0; pos < boardGridView.getChildCount(); pos++) {
			ImageView bg = ((ImageView) boardGridView.getChildAt(pos));
			// Cells where row plus column is even use the white square, so (0,0) and (3,5) are
			// white and (0,1) is black.
			if ((pos / Map.MAP_SIZE + pos % Map.MAP_SIZE) % 2 == 0) {
				bg.setImageResource(R.drawable.white);
			} else {
				bg.setImageResource(R.drawable.black);
			}
		}
	}

	protected void showQuitGameDialog() {
		final Dialog dialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_quit_game, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		// The dialog is not cancelable, so it closes only through its two buttons.
		dialog.setCancelable(false);
		dialog.show();

		// Set font
		Typeface font = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font));
		TextView txt = (TextView) dialog
				.findViewById(R.id.quitGameDialogTextView);
		txt.setTypeface(font);

		// Ok button
		ImageView quitGameDialogButton = (ImageView) dialog.findViewById(R.id.okQuitGameDialogButton);
		quitGameDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				closeGame();
			}
		});
		
		// Cancel button
		ImageView cancelGameDialogButton = (ImageView) dialog.findViewById(R.id.cancelQuitGameDialogButton);
		cancelGameDialogButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Called after every move that did not capture a king, with the player to move and that move's
	 * start and target cells.
	 */
	protected abstract void nextTurn(Player player, int posX, int posY, int trgX, int trgY);
	/**
	 * Called when a king is captured; the winner is the player who made the capture.
	 */
	protected abstract void endGame(Player winner, int fromX, int fromY, int toX, int toY);
	protected abstract void saveGame();
	protected abstract void closeGame();

	/****************************************************
	 * GET ALL AVAILABLE MOVES
	 ****************************************************/
	protected ArrayList<ArrayList<int[]>> getAllValidMoves(Map map, Player player) {
		// Find all possible moves
		
		// move -> trace of a pawn (how it goes step by step), e.g.
		// [[6,3],[5,3]]
		// validMoves -> flat list of all moves of all the player's pawns
		int fromX, fromY;
		// Scans the board row by row, so moves come out grouped by start cell in that order. Ranks
		// are 1 pawn, 2 bishop, 3 rook, 4 knight, 5 queen and 6 king; any other rank adds nothing.
		// Moves are not filtered for check.
		ArrayList<ArrayList<int[]>> validMoves = new ArrayList<ArrayList<int[]>>();
		// Iterate through whole map
		for (fromX = 0; fromX < Map.MAP_SIZE; ++fromX) {
			for (fromY = 0; fromY < Map.MAP_SIZE; ++fromY) {
				// If we find a pawn that we can move, we check it's possible
				// moves
				Pawn att = map.getPawn(fromX, fromY);
				if (att.getColor() == player.getColor()) {
					ArrayList<ArrayList<int[]>> subValidMoves = new ArrayList<ArrayList<int[]>>();
					switch (att.getRank()) {
					case Pawn.PAWN:
						subValidMoves = getPawnValidMoves(map, player, fromX, fromY);
						break;
					case Pawn.KING:
						subValidMoves = getKingValidMoves(map, player, fromX, fromY);
						break;
					case Pawn.ROOK:
						subValidMoves = getRookValidMoves(map, player, fromX, fromY);
						break;
					case Pawn.KNIGHT:
						subValidMoves = getKnightValidMoves(map, player, fromX, fromY);
						break;
					case Pawn.QUEEN:
						subValidMoves = getQueenValidMoves(map, player, fromX, fromY);
						break;
					case Pawn.BISHOP:
						subValidMoves = getBishopValidMoves(map, player, fromX, fromY);
						break;
					}
					
					// Add valid moves to a list
					for (ArrayList<int[]> move : subValidMoves) {
						validMoves.add(move);
					}
				}
			}
		}
		return validMoves;
	}

	public ArrayList<ArrayList<int[]>> getPawnValidMoves(Map my_map, Player player, int posX, int posY) {
		ArrayList<ArrayList<int[]>> my_validMoves = new ArrayList<ArrayList<int[]>>();

		// player1 pawns start on row 6 and move toward row 0; player2 mirrors this, starting on
		// row 1 and moving toward row 7.
		if (player.equals(player1)) {
			// Check positions
			if (posX == 6) {
				// First move, conditions: - Pawn at first row - Front cell is
				// empty - Spot just in front of pawn is emtpy
				// Common state for all pawns -> check if mapcell is empty
				int tgtX = posX - 1; // Condition 2
				int tgtY = posY;

				// cell exists
				if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
					Pawn tgt = my_map.getPawn(tgtX, tgtY);

					if (tgt.getColor() == 0) {
						// cell empty
						ArrayList<int[]> move = new ArrayList<int[]>();
						move.add(new int[] { posX, posY });
						move.add(new int[] { tgtX, tgtY });
						my_validMoves.add(move);

						// Check condition 3
						tgtX = tgtX - 1;
						// From row 6 the two-step target is row 4, which is always on the board.
						// The trace has three entries: start, passed cell and target.
						Pawn tgt2 = my_map.getPawn(tgtX, tgtY);
						// cell exists
						if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
							if (tgt2.getColor() == 0) {
								// cell empty
								ArrayList<int[]> move2 = new ArrayList<int[]>();
								move2.add(new int[] { posX, posY });
								move2.add(new int[] { tgtX + 1, tgtY });
								move2.add(new int[] { tgtX, tgtY });
								my_validMoves.add(move2);
							}
						}
					}
				}
			} else {
				// Conditions: cell in front exists and is emtpy
				int tgtX = posX - 1;
				int tgtY = posY;

				// cell exists
				if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
					Pawn tgt = my_map.getPawn(tgtX, tgtY);

					if (tgt.getColor() == 0) {
						// cell empty
						ArrayList<int[]> move = new ArrayList<int[]>();
						move.add(new int[] { posX, posY });
						move.add(new int[] { tgtX, tgtY });
						my_validMoves.add(move);
					}
				}
			}
			// Common state - check if opposite side forward pawn to attack
			// cell exists
			// cell not empty (same condition as above but we do 2 times due to
			// more than 1 cell to check)
			// cell is an enemy pawn

			int tgtX = posX - 1;
			// Diagonal steps are moves only when they capture an enemy piece; an empty diagonal is
			// never a move.
			int tgtY = posY + 1;
			if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
				Pawn tgt = my_map.getPawn(tgtX, tgtY);
				if (tgt.getColor() != 0) {
					if (tgt.getColor() != player.getColor()) {
						ArrayList<int[]> move = new ArrayList<int[]>();
						move.add(new int[] { posX, posY });
						move.add(new int[] { tgtX, tgtY });
						my_validMoves.add(move);
					}
				}
			}
			tgtX = posX - 1;
			tgtY = posY - 1;
			if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
				Pawn tgt = my_map.getPawn(tgtX, tgtY);
				if (tgt.getColor() != 0) {
					if (tgt.getColor() != player.getColor()) {
						ArrayList<int[]> move = new ArrayList<int[]>();
						move.add(new int[] { posX, posY });
						move.add(new int[] { tgtX, tgtY });
						my_validMoves.add(move);
					}
				}
			}

		}
		if (player.equals(player2)) {
			if (posX == 1) {
				// First move, conditions: - Pawn at first row - Front cell is
				// empty - Spot just in front of pawn is emtpy
				// Common state for all pawns -> check if mapcell is empty
				int tgtX = posX + 1; // Condition 2
				int tgtY = posY;

				// cell exists
				if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
					Pawn tgt = my_map.getPawn(tgtX, tgtY);

					if (tgt.getColor() == 0) {
						// cell empty
						ArrayList<int[]> move = new ArrayList<int[]>();
						move.add(new int[] { posX, posY });
						move.add(new int[] { tgtX, tgtY });
						my_validMoves.add(move);

						// Check condition 3
						tgtX = tgtX + 1;
						// From row 1 the two-step target is row 3, which is always on the board.
						Pawn tgt2 = my_map.getPawn(tgtX, tgtY);
						// cell exists
						if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
							if (tgt2.getColor() == 0) {
								// cell empty
								ArrayList<int[]> move2 = new ArrayList<int[]>();
								move2.add(new int[] { posX, posY });
								move2.add(new int[] { tgtX - 1, tgtY });
								move2.add(new int[] { tgtX, tgtY });
								my_validMoves.add(move2);
							}
						}
					}
				}
			} else {
				// Conditions: cell in front exists and is emtpy
				int tgtX = posX + 1;
				int tgtY = posY;

				// cell exists
				if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
					Pawn tgt = my_map.getPawn(tgtX, tgtY);

					if (tgt.getColor() == 0) {
						// cell empty
						ArrayList<int[]> move = new ArrayList<int[]>();
						move.add(new int[] { posX, posY });
						move.add(new int[] { tgtX, tgtY });
						my_validMoves.add(move);
					}
				}
			}
			// Common state - check if opposite side forward pawn to attack
			// cell exists
			// cell not empty (same condition as above but we do 2 times due to
			// more than 1 cell to check)
			// cell is an enemy pawn

			int tgtX = posX + 1;
			int tgtY = posY + 1;
			if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
				Pawn tgt = my_map.getPawn(tgtX, tgtY);
				if (tgt.getColor() != 0) {
					if (tgt.getColor() != player.getColor()) {
						ArrayList<int[]> move = new ArrayList<int[]>();
						move.add(new int[] { posX, posY });
						move.add(new int[] { tgtX, tgtY });
						my_validMoves.add(move);
					}
				}
			}
			tgtX = posX + 1;
			tgtY = posY - 1;
			if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
				Pawn tgt = my_map.getPawn(tgtX, tgtY);
				if (tgt.getColor() != 0) {
					if (tgt.getColor() != player.getColor()) {
						ArrayList<int[]> move = new ArrayList<int[]>();
						move.add(new int[] { posX, posY });
						move.add(new int[] { tgtX, tgtY });
						my_validMoves.add(move);
					}
				}
			}

		}
		return my_validMoves;
	}

	public ArrayList<ArrayList<int[]>> getRookValidMoves(Map my_map, Player player, int posX, int posY) {

		ArrayList<ArrayList<int[]>> my_validMoves = new ArrayList<ArrayList<int[]>>();

		// Check position
		// All moves until a wall or pawn is encountered
		// Condition for each move: - Spot is within the grid - Spot is empty
		// NORTH
		int tgtX = posX - 1;
		int tgtY = posY;
		// Each step clones the growing trace, so every reachable cell gets its own trace from the
		// start through all passed cells. For example, from (7,0) over empty (6,0) and (5,0) this
		// gives [[7,0],[6,0]] and [[7,0],[6,0],[5,0]]. Without the clone, all added entries would
		// be the same list.
		ArrayList<int[]> moveN = new ArrayList<int[]>();
		moveN.add(new int[] { posX, posY });
		// If cell is within map
		while (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() == 0) {
				// Cell empty
				moveN.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveN.clone());
			} else {
				// Cell occupied with opposite pawn (valid hit)
				if (tgt.getColor() != player.getColor()) {
					moveN.add(new int[] { tgtX, tgtY });
					my_validMoves.add((ArrayList<int[]>) moveN.clone());
				}
				// Any occupied cell ends the ray. An enemy cell is included as a capture; a cell
				// with an own piece is not.
				break;
			}
			// Go further
			tgtX--;
		}
		// SOUTH
		tgtX = posX + 1;
		tgtY = posY;
		ArrayList<int[]> moveS = new ArrayList<int[]>();
		moveS.add(new int[] { posX, posY });
		while (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() == 0) {
				moveS.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveS.clone());
			} else {
				if (tgt.getColor() != player.getColor()) {
					moveS.add(new int[] { tgtX, tgtY });
					my_validMoves.add((ArrayList<int[]>) moveS.clone());
				}
				break;
			}
			tgtX++;
		}
		// EAST
		tgtX = posX;
		tgtY = posY + 1;
		ArrayList<int[]> moveE = new ArrayList<int[]>();
		moveE.add(new int[] { posX, posY });
		while (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() == 0) {
				moveE.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveE.clone());
			} else {
				if (tgt.getColor() != player.getColor()) {
					moveE.add(new int[] { tgtX, tgtY });
					my_validMoves.add((ArrayList<int[]>) moveE.clone());
				}
				break;
			}
			tgtY++;
		}
		// WEST
		tgtX = posX;
		tgtY = posY - 1;
		ArrayList<int[]> moveW = new ArrayList<int[]>();
		moveW.add(new int[] { posX, posY });
		while (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() == 0) {
				moveW.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveW.clone());
			} else {
				if (tgt.getColor() != player.getColor()) {
					moveW.add(new int[] { tgtX, tgtY });
					my_validMoves.add((ArrayList<int[]>) moveW.clone());
				}
				break;
			}
			tgtY--;
		}

		return my_validMoves;

	}

	public ArrayList<ArrayList<int[]>> getBishopValidMoves(Map my_map, Player player, int posX, int posY) {

		ArrayList<ArrayList<int[]>> my_validMoves = new ArrayList<ArrayList<int[]>>();
		// Check position
		// All moves until a wall or pawn is encountered
		// Condition for each move: - Spot is within the grid - Spot is empty

		// NORTH EAST
		int tgtX = posX - 1;
		int tgtY = posY + 1;
		// This uses the same ray scheme as the rook, stepping both coordinates at once.
		ArrayList<int[]> moveN = new ArrayList<int[]>();
		moveN.add(new int[] { posX, posY });
		// If cell is within map
		while (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() == 0) {
				moveN.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveN.clone());
			} else {
				if (tgt.getColor() != player.getColor()) {
					moveN.add(new int[] { tgtX, tgtY });
					my_validMoves.add((ArrayList<int[]>) moveN.clone());
				}
				break;
			}
			tgtX--;
			tgtY++;
		}
		// SOUTH EAST
		tgtX = posX + 1;
		tgtY = posY + 1;
		ArrayList<int[]> moveS = new ArrayList<int[]>();
		moveS.add(new int[] { posX, posY });
		while (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() == 0) {
				moveS.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveS.clone());
			} else {
				if (tgt.getColor() != player.getColor()) {
					moveS.add(new int[] { tgtX, tgtY });
					my_validMoves.add((ArrayList<int[]>) moveS.clone());
				}
				break;
			}
			tgtX++;
			tgtY++;
		}
		// SOUTH WEST
		tgtX = posX + 1;
		tgtY = posY - 1;
		ArrayList<int[]> moveE = new ArrayList<int[]>();
		moveE.add(new int[] { posX, posY });
		while (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() == 0) {
				moveE.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveE.clone());
			} else {
				if (tgt.getColor() != player.getColor()) {
					moveE.add(new int[] { tgtX, tgtY });
					my_validMoves.add((ArrayList<int[]>) moveE.clone());
				}
				break;
			}
			tgtY--;
			tgtX++;
		}
		// NORTH WEST
		tgtX = posX - 1;
		tgtY = posY - 1;
		ArrayList<int[]> moveW = new ArrayList<int[]>();
		moveW.add(new int[] { posX, posY });
		while (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() == 0) {
				moveW.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveW.clone());
			} else {
				if (tgt.getColor() != player.getColor()) {
					moveW.add(new int[] { tgtX, tgtY });
					my_validMoves.add((ArrayList<int[]>) moveW.clone());
				}
				break;
			}
			tgtY--;
			tgtX--;
		}

		return my_validMoves;

	}

	public ArrayList<ArrayList<int[]>> getKnightValidMoves(Map my_map, Player player, int posX, int posY) {

		ArrayList<ArrayList<int[]>> my_validMoves = new ArrayList<ArrayList<int[]>>();
		// Check position
		// NORTH
		// Condition for each spot: - Within map grid - Either it is an oppose
		// pawn or it is empty

		// NORTH 1
		int tgtX = posX - 2;
		// Knight traces hold just the start and the target. The list is cleared and refilled
		// between jumps, so the clone keeps earlier results intact.
		ArrayList<int[]> moveN = new ArrayList<int[]>();
		// N1
		int tgtY = posY + 1;
		moveN.add(new int[] { posX, posY });

		// If cell is within map
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor() || tgt.getColor() == 0) {
				// Cell empty or occupied with enemy piece-> valid
				moveN.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveN.clone());
			}
		}
		// N2
		tgtY = posY - 1;
		moveN.clear();
		moveN.add(new int[] { posX, posY });
		// If cell is within map
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor() || tgt.getColor() == 0) {
				// Cell empty or occupied with enemy piece-> valid
				moveN.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveN.clone());
			}
		}

		// SOUTH 1
		tgtX = posX + 2;
		ArrayList<int[]> moveS = new ArrayList<int[]>();
		// S1
		tgtY = posY + 1;
		moveS.add(new int[] { posX, posY });
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor() || tgt.getColor() == 0) {
				moveS.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveS.clone());
			}
		}
		// S2
		tgtY = posY - 1;
		moveS.clear();
		moveS.add(new int[] { posX, posY });
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor() || tgt.getColor() == 0) {
				moveS.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveS.clone());
			}
		}

		// EAST 1
		tgtY = posY + 2;
		// East and west jumps move two columns and one row, and north and south jumps move two
		// rows and one column, giving eight targets in all.
		ArrayList<int[]> moveE = new ArrayList<int[]>();
		// E1
		tgtX = posX + 1;
		moveE.add(new int[] { posX, posY });
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor() || tgt.getColor() == 0) {
				moveE.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveE.clone());
			}
		}
		// E2
		tgtX = posX - 1;
		moveE.clear();
		moveE.add(new int[] { posX, posY });
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor() || tgt.getColor() == 0) {
				moveE.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveE.clone());
			}
		}

		// WEST 1
		tgtY = posY - 2;
		ArrayList<int[]> moveW = new ArrayList<int[]>();
		// W1
		tgtX = posX + 1;
		moveW.add(new int[] { posX, posY });
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor() || tgt.getColor() == 0) {
				moveW.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveW.clone());
			}
		}
		// W2
		tgtX = posX - 1;
		moveW.clear();
		moveW.add(new int[] { posX, posY });
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor() || tgt.getColor() == 0) {
				moveW.add(new int[] { tgtX, tgtY });
				my_validMoves.add((ArrayList<int[]>) moveW.clone());
			}
		}

		return my_validMoves;
	}

	public ArrayList<ArrayList<int[]>> getQueenValidMoves(Map my_map, Player player, int posX, int posY) {

		ArrayList<ArrayList<int[]>> my_validMoves = new ArrayList<ArrayList<int[]>>();

		// Queen's moves are the same of a rook and a bishop combined
		// We call these functions and combine the moves
		ArrayList<ArrayList<int[]>> validDiagMoves = getBishopValidMoves(my_map, player, posX, posY);
		ArrayList<ArrayList<int[]>> validVertMoves = getRookValidMoves(my_map, player, posX, posY);

		for (ArrayList<int[]> move : validDiagMoves) {
			my_validMoves.add(move);
		}
		for (ArrayList<int[]> move : validVertMoves) {
			my_validMoves.add(move);
		}

		return my_validMoves;

	}

	public ArrayList<ArrayList<int[]>> getKingValidMoves(Map my_map, Player player, int posX, int posY) {

		// These are the eight neighbour cells. Empty cells have colour 0, so they pass the colour
		// test along with enemy pieces, as long as player colours are nonzero.
		ArrayList<ArrayList<int[]>> my_validMoves = new ArrayList<ArrayList<int[]>>();

		// The king can move 1 step in every direction
		// Conditions: - Cell is within array boundaries - Cell is not occupied
		// by same color pawn
		// If all conditions match then add it to list of valid moves

		// top
		int tgtX = posX - 1;
		int tgtY = posY;
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor()) {
				// valid cell
				ArrayList<int[]> move = new ArrayList<int[]>();
				move.add(new int[] { posX, posY });
				move.add(new int[] { tgtX, tgtY });
				my_validMoves.add(move);
			}
		}

		// bottom
		tgtX = posX + 1;
		tgtY = posY;
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor()) {
				// valid cell
				ArrayList<int[]> move = new ArrayList<int[]>();
				move.add(new int[] { posX, posY });
				move.add(new int[] { tgtX, tgtY });
				my_validMoves.add(move);
			}
		}

		// right
		tgtX = posX;
		tgtY = posY + 1;
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor()) {
				// valid cell
				ArrayList<int[]> move = new ArrayList<int[]>();
				move.add(new int[] { posX, posY });
				move.add(new int[] { tgtX, tgtY });
				my_validMoves.add(move);
			}
		}

		// left
		tgtX = posX;
		tgtY = posY - 1;
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor()) {
				// valid cell
				ArrayList<int[]> move = new ArrayList<int[]>();
				move.add(new int[] { posX, posY });
				move.add(new int[] { tgtX, tgtY });
				my_validMoves.add(move);
			}
		}

		// top right
		tgtX = posX - 1;
		tgtY = posY + 1;
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor()) {
				// valid cell
				ArrayList<int[]> move = new ArrayList<int[]>();
				move.add(new int[] { posX, posY });
				move.add(new int[] { tgtX, tgtY });
				my_validMoves.add(move);
			}
		}

		// top left
		tgtX = posX - 1;
		tgtY = posY - 1;
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor()) {
				// valid cell
				ArrayList<int[]> move = new ArrayList<int[]>();
				move.add(new int[] { posX, posY });
				move.add(new int[] { tgtX, tgtY });
				my_validMoves.add(move);
			}
		}

		// bottom right
		tgtX = posX + 1;
		tgtY = posY + 1;
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor()) {
				// valid cell
				ArrayList<int[]> move = new ArrayList<int[]>();
				move.add(new int[] { posX, posY });
				move.add(new int[] { tgtX, tgtY });
				my_validMoves.add(move);
			}
		}

		// bottom left
		tgtX = posX + 1;
		tgtY = posY - 1;
		if (!(tgtX > 7 || tgtX < 0 || tgtY > 7 || tgtY < 0)) {
			Pawn tgt = my_map.getPawn(tgtX, tgtY);
			if (tgt.getColor() != player.getColor()) {
				// valid cell
				ArrayList<int[]> move = new ArrayList<int[]>();
				move.add(new int[] { posX, posY });
				move.add(new int[] { tgtX, tgtY });
				my_validMoves.add(move);
			}
		}

		return my_validMoves;

	}

}
