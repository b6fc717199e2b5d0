/*
 * Chooses a move for the computer side of a chess-like board game. play() picks a search depth
 * from the level (1, 2 or 3 plies) and runs an alpha-beta minimax that scores boards by summing
 * piece ranks. It then turns the chosen origin and destination back into a full square-by-square
 * trace. Every move is an ArrayList of {x, y} pairs that starts at the piece's square and ends at
 * its destination; sliding pieces and the pawn's double step also list the squares they pass.
 * getAllValidMoves feeds both the search and the trace lookup, and a square whose Pawn has color 0
 * counts as empty throughout.
 */
package com.belbevik.ns_chess.core;

import com.belbevik.ns_chess.R;
import com.belbevik.ns_chess.SoloGameActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Computer-controlled Player. Its search treats itself as the maximizing side and the opponent
 * given to the constructor as the minimizing side. Pawn direction is also chosen by comparing the
 * moving player with that stored opponent.
 */
public class IA extends Player {

    /**
     * String resource ids for the three level labels, indexed from 0, while the EASY to HARD
     * constants below run from 1 to 3.
     */
    public static final int[] IA_LEVEL = {R.string.text_easy, R.string.text_moderate, R.string.text_hard};
    public static final int EASY = 1;
    public static final int MODERATE = 2;
    public static final int HARD = 3;

    public static final int NORTH_WEST = 1;
    public static final int NORTH_EAST = 2;
    public static final int SOUTH_EAST = 3;
    public static final int SOUTH_WEST = 4;

    /**
     * Selects the search depth in play(): EASY searches 1 ply, MODERATE 2 and HARD 3; any other
     * value makes play() return an empty move.
     */
    private int level = 1;
    /**
     * The minimizing side in minimax, and the only player whose pawns advance toward lower x in
     * getPawnValidMoves.
     */
    private Player opponent;
    /**
     * Set at the start of each playX call and read only for the elapsed-time printout.
     */
    private long startTimer = 0;

    // RULES
    protected boolean captureBack = true;
    protected boolean captureMandatoryMax = true;
    protected boolean captureMandatoryAny = true;
    protected boolean kingFlying = true;
    protected boolean kingFlyingStop = true;

    //region CONSTRUCTOR
    public IA(int color, int level, Player opponent, int backward, int capture, int king) {
        super(color);
        this.level = level;
        this.opponent = opponent;
        // Each flag is true only for one exact code: backward 1 sets captureBack, capture 1 and 2
        // select captureMandatoryMax and captureMandatoryAny, and king 0 and 1 select kingFlying
        // and kingFlyingStop. Any other code leaves the matching flags false; for example, capture
        // 0 clears both capture flags.
        this.captureBack = (backward == 1);
        this.captureMandatoryMax = (capture == 1);
        this.captureMandatoryAny = (capture == 2);
        this.kingFlying = (king == 0);
        this.kingFlyingStop = (king == 1);
    }
    //endregion

    //region INTERFACE
    @Override
    public boolean isIA() {
        return true;
    }

    @Override
    public ArrayList<int[]> play(Map map, SoloGameActivity main) {
        System.out.println("IA plays...");
        // Stays empty when level is not one of the three constants, since the switch has no
        // default branch.
        ArrayList<int[]> move = new ArrayList<>();
        switch(level) {
            case EASY :
                move = playEasy(main, map);
                break;
            case MODERATE :
                move = playModerate(main, map);
                break;
            case HARD :
                move = playHard(main, map);
                break;
        }
        return move;
    }
    //endregion

    //region IA PLAYS
    private ArrayList<int[]> playEasy(SoloGameActivity main, Map map) {
        // Searches one ply. Each IA move is applied once and the resulting board is scored with
        // evaluateState, so the move with the best immediate rank balance wins. On ties, the
        // earliest move in scan order is kept.
        int[] bestMove;
        final int max_depth = 1;
        int origX, origY, destX, destY;
        startTimer = System.currentTimeMillis();

        try {
            // Starts with the full int window, so the first legal move always raises alpha and
            // fills bestMove[1..4]. If the IA has no legal move, the coordinates come back as -1,
            // getMoveTrace below matches nothing, and the returned move is empty.
            bestMove = minimax(map, max_depth, this, Integer.MIN_VALUE, Integer.MAX_VALUE);

        } catch (OutOfMemoryError e) { // Fall back to the first valid move
            // The fallback keeps only the first and last squares of the first generated move, in
            // the same slots that minimax uses. bestMove[0], the score slot, stays 0 and is not
            // read. Because it reads element 0, it relies on the IA having at least one legal
            // move.
            ArrayList<int[]> move = getAllValidMoves(map, this).get(0);
            bestMove = new int[5];
            bestMove[1] = move.get(0)[0];
            bestMove[2] = move.get(0)[1];
            bestMove[3] = move.get(move.size() - 1)[0];
            bestMove[4] = move.get(move.size() - 1)[1];
        }

        // Elapsed search time in milliseconds, measured from startTimer.
        System.out.println("EASY : " + (System.currentTimeMillis() - startTimer));

        // Charge la trace du coup à partir de bestMove[]
        origX = bestMove[1];
        origY = bestMove[2];
        destX = bestMove[3];
        destY = bestMove[4];

        // The search returns only endpoints, so the full trace, including any passed-over squares,
        // is recovered by generating the moves again on the same, unchanged map.
        ArrayList<int[]> move = getMoveTrace(map, origX, origY, destX, destY);
        return move;
    }
    /**
     * Same flow as playEasy, but with a 2-ply search. Each IA move is valued by the opponent's
     * best reply, which is the lowest evaluateState over the opponent's answers. So a capture
     * worth +3 that allows a recapture worth -3 is valued at 0, not +3.
     */
    private ArrayList<int[]> playModerate(SoloGameActivity main, Map map) {
        int[] bestMove;
        final int max_depth = 2;
        int origX, origY, destX, destY;
        startTimer = System.currentTimeMillis();

        try {
            bestMove = minimax(map, max_depth, this, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } catch (OutOfMemoryError e) { // Fall back to the first valid move
            ArrayList<int[]> move = getAllValidMoves(map, this).get(0);
            bestMove = new int[5];
            bestMove[1] = move.get(0)[0];
            bestMove[2] = move.get(0)[1];
            bestMove[3] = move.get(move.size() - 1)[0];
            bestMove[4] = move.get(move.size() - 1)[1];
        }

        System.out.println("MODERATE : " + (System.currentTimeMillis() - startTimer));

        // Charge la trace du coup à partir de bestMove[]
        origX = bestMove[1];
        origY = bestMove[2];
        destX = bestMove[3];
        destY = bestMove[4];

        ArrayList<int[]> move = getMoveTrace(map, origX, origY, destX, destY);
        return move;
    }
    /**
     * Same flow with a 3-ply search: IA move, opponent reply, IA move, then evaluateState. Each
     * level clones the map once per candidate move, so the number of boards built grows with the
     * product of the move counts at the three levels.
     */
    private ArrayList<int[]> playHard(SoloGameActivity main, Map map) {
        int[] bestMove;
        final int max_depth = 3;
        int origX, origY, destX, destY;
        startTimer = System.currentTimeMillis();

        try {
            bestMove = minimax(map, max_depth, this, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } catch (OutOfMemoryError e) { // Fall back to the first valid move
            ArrayList<int[]> move = getAllValidMoves(map, this).get(0);
            bestMove = new int[5];
            bestMove[1] = move.get(0)[0];
            bestMove[2] = move.get(0)[1];
            bestMove[3] = move.get(move.size() - 1)[0];
            bestMove[4] = move.get(move.size() - 1)[1];
        }

        System.out.println("HARD : " + (System.currentTimeMillis() - startTimer));

        // Charge la trace du coup à partir de bestMove[]
        origX = bestMove[1];
        origY = bestMove[2];
        destX = bestMove[3];
        destY = bestMove[4];

        ArrayList<int[]> move = getMoveTrace(map, origX, origY, destX, destY);
        return move;
    }
    //endregion

    //region ALPHA BETA PRUNING
    // Extrait la trace d'un coup à partir des coordonnées bestMove[]
    private ArrayList<int[]> getMoveTrace(Map map, int origX, int origY, int destX, int destY) {
        // Scans all IA moves for one whose first square is (origX, origY) and whose last square is
        // (destX, destY), and keeps the longest such trace. With no match, including the -1
        // coordinates that minimax returns when there is no move, the result is an empty list. It
        // must be given the map that was searched, so the endpoints still match a generated move.
        ArrayList<int[]> move;
        ArrayList<ArrayList<int[]>> allValidMoves;
        ArrayList<int[]> res = new ArrayList<>();

        allValidMoves = getAllValidMoves(map, this);
        for (Iterator<ArrayList<int[]>> iterator = allValidMoves.iterator(); iterator.hasNext(); ) {
            move = iterator.next();
            if (move.get(0)[0] == origX && move.get(0)[1] == origY && move.get(move.size() - 1)[0] == destX && move.get(move.size() - 1)[1] == destY) {
                // Only a strictly longer match replaces the stored one, so among matches of equal
                // length the first one found is kept.
                if (move.size() > res.size())
                    res = move;

            }
        }
        return res;
    }
    /**
     * Alpha-beta minimax returning {score, origX, origY, destX, destY}. The IA (a player equal to
     * this) maximizes and raises alpha; the opponent minimizes and lowers beta. Once alpha >=
     * beta, the remaining sibling moves are skipped. The score returned is the final alpha or
     * beta, so a node whose children never beat the inherited bound reports that bound, with -1
     * coordinates. Callers read coordinates only from the root call.
     */
    private int[] minimax(Map map, int depth, Player player, int alpha, int beta) {

        int score;
        // Coordonnées du meilleur coup, -1 si aucun coup n'améliore le score
        int moveOrigX = -1;
        int moveOrigY = -1;
        int moveDestX = -1;
        int moveDestY = -1;
        ArrayList<int[]> move;

        ArrayList<ArrayList<int[]>> allValidMoves = getAllValidMoves(map, player);
        // A leaf is reached when the depth budget is spent or the side to move has no legal move.
        // Either way the board is scored from the IA's point of view, whoever is to move.
        if(allValidMoves.isEmpty() || depth == 0) {
            score = evaluateState(map);
            return new int[]{score, moveOrigX, moveOrigY, moveDestX, moveDestY};
        }

        for (Iterator<ArrayList<int[]>> iterator = allValidMoves.iterator(); iterator.hasNext(); ) {

            move = iterator.next();

            // Each candidate is played on the map returned by clone() rather than on map itself,
            // so every sibling in this loop starts from the same position.
            Map mcopy = map.clone();
            mcopy.movePawn(move);

            if(player.equals(this)) {
                // Depth drops by one per ply and the turn passes to the stored opponent; only the
                // score slot of the child's result is used.
                score = minimax(mcopy, depth-1, opponent, alpha, beta)[0];
                // The comparison is strict, so a later move with an equal score does not replace
                // an earlier one. Ties therefore go to the first move in getAllValidMoves scan
                // order.
                if(score > alpha) {
                    alpha = score;
                    // Stocke le coup si le score est meilleur
                    moveOrigX = move.get(0)[0];
                    moveOrigY = move.get(0)[1];
                    moveDestX = move.get(move.size() - 1)[0];
                    moveDestY = move.get(move.size() - 1)[1];
                }

            }
            else {
                // The IA's reply is searched with the current window. The child stops once its
                // alpha reaches this node's beta, because this opponent move can then no longer
                // lower beta.
                score = minimax(mcopy, depth-1, this, alpha, beta)[0];
                if(score < beta) {
                    beta = score;
                    // Stocke le coup si le score est moins pire (pour cet adversaire)
                    moveOrigX = move.get(0)[0];
                    moveOrigY = move.get(0)[1];
                    moveDestX = move.get(move.size() - 1)[0];
                    moveDestY = move.get(move.size() - 1)[1];
                }

            }

            // Example: an IA node inherits beta 2 from an opponent option already seen above it.
            // Its first move scores 2, which sets alpha to 2, so alpha >= beta and the other moves
            // are skipped. The opponent above already has a line worth 2 or less.
            if(alpha >= beta)
                break;
        }
        // Index 0 is the node's bound: alpha for IA nodes and beta for opponent nodes.
        return new int[]{(player == this)? alpha:beta, moveOrigX, moveOrigY, moveDestX, moveDestY};
    }
    //endregion

    //region EVALUATE STATE
    public int evaluateState(Map map) {

        Pawn p;
        // Computes material balance from the IA's side: each IA piece adds its rank and every
        // other non-empty piece subtracts its rank. For example, IA ranks totalling 10 against
        // opponent ranks totalling 7 give 3; 10 against no opponent pieces gives 60. Every square
        // is expected to hold a Pawn object, since getColor is called without a null check.
        int score = 0;
        int playerPawnNumber = 0;
        int opponentPawnNumber = 0;

        for(int x = 0; x < map.getSize(); x++) {
            for(int y = 0; y < map.getSize(); y++) {
                p = map.getPawn(x, y);
                if(p.getColor() == this.getColor()) {
                    score = score + p.getRank();
                    playerPawnNumber++;
                }

                else if(p.getColor() != 0){
                    score = score - p.getRank();
                    opponentPawnNumber++;
                }
            }
        }
        // Bonus or malus when a side has no pieces left
        if(opponentPawnNumber == 0) score = score + 50;
        if(playerPawnNumber == 0) score = score - 50;

        return score;
    }

    @Override
    public int getLevel() { return level; }
    /**
     * Takes effect at the next play() call, which reads level to choose the depth.
     */
    public void setLevel(int level) { this.level = level; }
    //endregion

    //region GET VALID MOVES
    /**
     *
     * @param map : Carte de jeu courante
     * @param player : Joueur courant
     * @return : Tableau contenant le tableau des listes de pions correspondant aux trajets des coups possibles
     */
    protected ArrayList<ArrayList<int[]>> getAllValidMoves(Map map, Player player) {

        // Collects every move of the given player by scanning x, then y, and dispatching on each
        // piece's rank; a rank matching none of the six cases adds nothing. The scan order fixes
        // the order of the result. That order decides ties in minimax and which move the
        // OutOfMemoryError fallback takes.
        ArrayList<ArrayList<int[]>> allValidMoves = new ArrayList<>();
        ArrayList<ArrayList<int[]>> subValidMoves;

        for(int fromX = 0; fromX < Map.MAP_SIZE; fromX++) {
            for(int fromY = 0; fromY < Map.MAP_SIZE; fromY++) {

                Pawn att = map.getPawn(fromX, fromY);

                // Charge les coups possibles pour chaque pion à partir de sa position attaquante
                if (att.getColor() == player.getColor()) {
                    // Reset for each piece, so a rank outside the switch adds nothing instead of
                    // adding the previous piece's moves a second time.
                    subValidMoves = new ArrayList<>();

                    switch(att.getRank()) {
                        case Pawn.PAWN :
                            subValidMoves = getPawnValidMoves(map, player, fromX, fromY);
                            break;

                        case Pawn.BISHOP :
                            subValidMoves = getBishopValidMoves(map, player, fromX, fromY);
                            break;

                        case Pawn.ROOK :
                            subValidMoves = getRookValidMoves(map, player, fromX, fromY);
                            break;

                        case Pawn.KNIGHT :
                            subValidMoves = getKnightValidMoves(map, player, fromX, fromY);
                            break;

                        case Pawn.QUEEN :
                            subValidMoves = getQueenValidMoves(map, player, fromX, fromY);
                            break;

                        case Pawn.KING :
                            subValidMoves = getKingValidMoves(map, player, fromX, fromY);
                            break;
                    }
                    
                    for (ArrayList<int[]> move : subValidMoves) {
                        allValidMoves.add(move);
                    }
                    
                }
            }
        }

        return allValidMoves;
    }
    /**
     * The IA's pawns start on row 1 and advance toward higher x; the opponent's start on row 6 and
     * advance toward lower x.
     */
    public ArrayList<ArrayList<int[]>> getPawnValidMoves(Map map, Player player, int posX, int posY) {
        // A pawn moves one square straight ahead onto an empty square. From its start row it may
        // also move two squares, if both squares ahead are empty. It moves one square diagonally
        // forward only to capture a piece of another color. For an IA pawn at (1,3) on an open
        // file, the result is [(1,3),(2,3)] and [(1,3),(2,3),(3,3)].
        ArrayList<ArrayList<int[]>> validMoves = new ArrayList<>();

        Pawn tgt;
        // The direction follows the player object, not the pawn's color. Only the stored opponent
        // moves toward lower x; any other player passed in moves toward higher x.
        int forward = player.equals(opponent) ? -1 : 1;

        int tgtX = posX + forward;
        int tgtY = posY;

        // The bounds test applies to the target square. A pawn already on the last row in its
        // direction gets no move here, and none from the diagonal checks either, since they test
        // the same row.
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            if (tgt.getColor() == 0) {
                ArrayList<int[]> move = new ArrayList<>();
                move.add(new int[]{posX, posY});
                move.add(new int[]{tgtX, tgtY});
                validMoves.add(move);
                // Two squares forward from the starting row
                if (posX == (forward == 1 ? 1 : 6)) {
                    // posX is 1 or 6 here, so tgt2X is 3 or 4 and always on the board. The trace
                    // has three squares, with the passed-over square in the middle. It is only
                    // offered when the first square is empty too.
                    int tgt2X = tgtX + forward;
                    int tgt2Y = tgtY;
                    Pawn tgt2 = map.getPawn(tgt2X, tgt2Y);
                    if (tgt2X <= 7 && tgt2X >= 0 && tgt2Y <= 7 && tgt2Y >= 0 && tgt2.getColor() == 0) {
                        ArrayList<int[]> move2 = new ArrayList<>();
                        move2.add(new int[]{posX, posY});
                        move2.add(new int[]{tgtX, tgtY});
                        move2.add(new int[]{tgt2X, tgt2Y});
                        validMoves.add(move2);
                    }
                }
            }
        }

        // Capture toward higher y. The square must hold a piece (color not 0) of another color, so
        // a pawn never moves diagonally onto an empty square.
        tgtX = posX + forward;
        tgtY = posY + 1;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            if(tgt.getColor() != 0 && tgt.getColor() != player.getColor()) {
                ArrayList<int[]> move = new ArrayList<>();
                move.add(new int[]{posX, posY});
                move.add(new int[]{tgtX, tgtY});
                validMoves.add(move);
            }
        }

        // Mirror check toward lower y; at posY 0, tgtY is -1 and the bounds test skips it.
        tgtX = posX + forward;
        tgtY = posY - 1;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            if(tgt.getColor() != 0 && tgt.getColor() != player.getColor()) {
                ArrayList<int[]> move = new ArrayList<>();
                move.add(new int[]{posX, posY});
                move.add(new int[]{tgtX, tgtY});
                validMoves.add(move);
            }
        }

        return validMoves;
    }
    public ArrayList<ArrayList<int[]>> getRookValidMoves(Map map, Player player, int posX, int posY) {
        // Slides in four directions: lower x (moveN), higher x (moveS), higher y (moveE) and lower
        // y (moveW). Each direction grows one trace and records a copy after every step. A rook at
        // (0,0) with (1,0) and (2,0) empty and a foreign piece at (3,0) yields traces ending at
        // (1,0), (2,0) and (3,0). A direction stops at the first occupied square, which is
        // included only when its color differs from the mover's.
        Pawn tgt;
        ArrayList<ArrayList<int[]>> validMoves = new ArrayList<>();
        int tgtX;
        int tgtY;

        tgtX = posX - 1;
        tgtY = posY;
        ArrayList<int[]> moveN = new ArrayList<>();
        moveN.add(new int[]{posX, posY});
        while(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre enregistre
            if (tgt.getColor() == 0) {
                moveN.add(new int[]{tgtX, tgtY});
                // clone() is needed because moveN keeps growing; recording moveN itself would make
                // every recorded move equal to the longest trace. The copy is shallow, so the
                // recorded lists share the same int[] squares, which nothing here modifies.
                validMoves.add((ArrayList<int[]>) moveN.clone());
                tgtX--;
            }
            // Si adversaire ...
            else {
                // ... mauvaise couleur enregistre
                if(tgt.getColor()!= player.getColor()) {
                    moveN.add(new int[]{tgtX, tgtY});
                    validMoves.add((ArrayList<int[]>) moveN.clone());
                }
                break;
            }
        }

        tgtX = posX + 1;
        tgtY = posY;
        ArrayList<int[]> moveS = new ArrayList<>();
        moveS.add(new int[]{posX, posY});
        while(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre enregistre
            if (tgt.getColor() == 0) {
                moveS.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveS.clone());
                tgtX++;
            }
            // Si adversaire ...
            else {
                // ... mauvaise couleur enregistre
                if(tgt.getColor() != player.getColor()) {
                    moveS.add(new int[]{tgtX, tgtY});
                    validMoves.add((ArrayList<int[]>) moveS.clone());
                }
                break;
            }
        }

        tgtX = posX;
        tgtY = posY + 1;
        ArrayList<int[]> moveE = new ArrayList<>();
        moveE.add(new int[]{posX, posY});
        while(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre enregistre
            if (tgt.getColor() == 0) {
                moveE.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveE.clone());
                tgtY++;
            }
            // Si adversaire ...
            else {
                // ... mauvaise couleur enregistre
                if(tgt.getColor() != player.getColor()) {
                    moveE.add(new int[]{tgtX, tgtY});
                    validMoves.add((ArrayList<int[]>) moveE.clone());
                }
                break;
            }
        }

        tgtX = posX;
        tgtY = posY - 1;
        ArrayList<int[]> moveW = new ArrayList<>();
        moveW.add(new int[]{posX, posY});
        while(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre enregistre
            if (tgt.getColor() == 0) {
                moveW.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveW.clone());
                tgtY--;
            }
            // Si adversaire ...
            else {
                // ... mauvaise couleur enregistre
                if(tgt.getColor() != player.getColor()) {
                    moveW.add(new int[]{tgtX, tgtY});
                    validMoves.add((ArrayList<int[]>) moveW.clone());
                }
                break;
            }
        }

        return validMoves;
    }
    public ArrayList<ArrayList<int[]>> getBishopValidMoves(Map map, Player player, int posX, int posY) {

        // Four diagonals with the rook's stepping and stopping rules: moveN goes toward (x-1,
        // y+1), moveS toward (x+1, y+1), moveE toward (x+1, y-1) and moveW toward (x-1, y-1). Both
        // coordinates change on each step, so a loop ends at whichever edge it reaches first. From
        // (0,0), only the (x+1, y+1) diagonal has squares.
        Pawn tgt;
        ArrayList<ArrayList<int[]>> validMoves = new ArrayList<>();
        int tgtX;
        int tgtY;

        tgtX = posX - 1;
        tgtY = posY + 1;
        ArrayList<int[]> moveN = new ArrayList<>();
        moveN.add(new int[]{posX, posY});
        while(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre enregistre
            if (tgt.getColor() == 0) {
                moveN.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveN.clone());
                tgtX--;
                tgtY++;
            }
            // Si adversaire ...
            else {
                // ... mauvaise couleur enregistre
                if(tgt.getColor()!= player.getColor()) {
                    moveN.add(new int[]{tgtX, tgtY});
                    validMoves.add((ArrayList<int[]>) moveN.clone());
                }
                break;
            }
        }

        tgtX = posX + 1;
        tgtY = posY + 1;
        ArrayList<int[]> moveS = new ArrayList<>();
        moveS.add(new int[]{posX, posY});
        while(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre enregistre
            if (tgt.getColor() == 0) {
                moveS.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveS.clone());
                tgtX++;
                tgtY++;
            }
            // Si adversaire ...
            else {
                // ... mauvaise couleur enregistre
                if(tgt.getColor() != player.getColor()) {
                    moveS.add(new int[]{tgtX, tgtY});
                    validMoves.add((ArrayList<int[]>) moveS.clone());
                }
                break;
            }
        }

        tgtX = posX + 1;
        tgtY = posY - 1;
        ArrayList<int[]> moveE = new ArrayList<>();
        moveE.add(new int[]{posX, posY});
        while(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre enregistre
            if (tgt.getColor() == 0) {
                moveE.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveE.clone());
                tgtY--;
                tgtX++;
            }
            // Si adversaire ...
            else {
                // ... mauvaise couleur enregistre
                if(tgt.getColor() != player.getColor()) {
                    moveE.add(new int[]{tgtX, tgtY});
                    validMoves.add((ArrayList<int[]>) moveE.clone());
                }
                break;
            }
        }

        tgtX = posX - 1;
        tgtY = posY - 1;
        ArrayList<int[]> moveW = new ArrayList<>();
        moveW.add(new int[]{posX, posY});
        while(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre enregistre
            if (tgt.getColor() == 0) {
                moveW.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveW.clone());
                tgtY--;
                tgtX--;
            }
            // Si adversaire ...
            else {
                // ... mauvaise couleur enregistre
                if(tgt.getColor() != player.getColor()) {
                    moveW.add(new int[]{tgtX, tgtY});
                    validMoves.add((ArrayList<int[]>) moveW.clone());
                }
                break;
            }
        }

        return validMoves;
    }
    public ArrayList<ArrayList<int[]>> getKnightValidMoves(Map map, Player player, int posX, int posY) {

        // Eight L-shaped jumps, each a two-entry trace; intermediate squares are neither listed
        // nor checked. The test "color 0 or color differs" amounts to the color differing from the
        // mover's, so empty and foreign squares are both accepted. Each pair of jumps reuses one
        // list, so it is cloned before clear() resets it; without the clone, the first recorded
        // move would be emptied and refilled.
        Pawn tgt;
        ArrayList<ArrayList<int[]>> validMoves = new ArrayList<>();
        int tgtX;
        int tgtY;

        // tgtX stays at posX - 2 for both of the next two jumps; only tgtY changes between them.
        tgtX = posX - 2;
        ArrayList<int[]> moveN = new ArrayList<>();
        tgtY = posY + 1;
        moveN.add(new int[]{posX, posY});
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou adverse enregistre
            if (tgt.getColor() == 0 || tgt.getColor() != player.getColor()) {
                moveN.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveN.clone());
            }
        }
        tgtY = posY - 1;
        moveN.clear();
        moveN.add(new int[]{posX, posY});
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou adverse enregistre
            if (tgt.getColor() == 0 || tgt.getColor() != player.getColor()) {
                moveN.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveN.clone());
            }
        }

        // Same pattern two rows the other way: tgtX stays at posX + 2 while tgtY takes posY + 1,
        // then posY - 1.
        tgtX = posX + 2;
        ArrayList<int[]> moveS = new ArrayList<>();
        tgtY = posY + 1;
        moveS.add(new int[]{posX, posY});
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou adverse enregistre
            if (tgt.getColor() == 0 || tgt.getColor() != player.getColor()) {
                moveS.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveS.clone());
            }
        }
        tgtY = posY - 1;
        moveS.clear();
        moveS.add(new int[]{posX, posY});
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou adverse enregistre
            if (tgt.getColor() == 0 || tgt.getColor() != player.getColor()) {
                moveS.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveS.clone());
            }
        }

        // The last four jumps move two columns in y and one row in x, so here tgtY is fixed and
        // tgtX alternates between posX + 1 and posX - 1.
        tgtY = posY + 2;
        ArrayList<int[]> moveE = new ArrayList<>();
        tgtX = posX + 1;
        moveE.add(new int[]{posX, posY});
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou adverse enregistre
            if (tgt.getColor() == 0 || tgt.getColor() != player.getColor()) {
                moveE.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveE.clone());
            }
        }
        tgtX = posX - 1;
        moveE.clear();
        moveE.add(new int[]{posX, posY});
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou adverse enregistre
            if (tgt.getColor() == 0 || tgt.getColor() != player.getColor()) {
                moveE.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveE.clone());
            }
        }

        tgtY = posY - 2;
        ArrayList<int[]> moveW = new ArrayList<>();
        tgtX = posX + 1;
        moveW.add(new int[]{posX, posY});
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou adverse enregistre
            if (tgt.getColor() == 0 || tgt.getColor() != player.getColor()) {
                moveW.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveW.clone());
            }
        }
        tgtX = posX - 1;
        moveW.clear();
        moveW.add(new int[]{posX, posY});
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou adverse enregistre
            if (tgt.getColor() == 0|| tgt.getColor() != player.getColor()) {
                moveW.add(new int[]{tgtX, tgtY});
                validMoves.add((ArrayList<int[]>) moveW.clone());
            }
        }
        return validMoves;
    }
    public ArrayList<ArrayList<int[]>> getQueenValidMoves(Map map, Player player, int posX, int posY) {
        // Union of the bishop's diagonal traces, followed by the rook's straight traces from the
        // same square. A diagonal destination differs from the start in both coordinates and a
        // straight one in only one, so the two sets never share a destination for getMoveTrace to
        // choose between.
        ArrayList<ArrayList<int[]>> validMoves = new ArrayList<>();
        for(ArrayList<int[]> move : getBishopValidMoves(map, player, posX, posY)) {
            validMoves.add(move);
        }
        for(ArrayList<int[]> move : getRookValidMoves(map, player, posX, posY)) {
            validMoves.add(move);
        }
        return validMoves;
    }
    public ArrayList<ArrayList<int[]>> getKingValidMoves(Map map, Player player, int posX, int posY) {

        // One step to each of the eight neighbours, each a fresh two-entry list, so no clone is
        // needed. The single test "color differs from the mover's" accepts empty squares and
        // foreign pieces alike and rejects only the mover's own pieces. A king at (0,0) gets at
        // most 3 moves, since the other 5 targets fail the bounds test.
        Pawn tgt;
        ArrayList<ArrayList<int[]>> validMoves = new ArrayList<>();
        int tgtX;
        int tgtY;

        tgtX = posX - 1;
        tgtY = posY;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou si capture possible enregistre
            if (tgt.getColor() != player.getColor()) {
                    ArrayList<int[]> move = new ArrayList<>();
                    move.add(new int[]{posX, posY});
                    move.add(new int[]{tgtX, tgtY});
                    validMoves.add(move);
            }
        }
        
        tgtX = posX + 1;
        tgtY = posY;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou si capture possible enregistre
            if (tgt.getColor() != player.getColor()) {
                    ArrayList<int[]> move = new ArrayList<>();
                    move.add(new int[]{posX, posY});
                    move.add(new int[]{tgtX, tgtY});
                    validMoves.add(move);
            }
        }

        tgtX = posX;
        tgtY = posY + 1;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou si capture possible enregistre
            if (tgt.getColor() != player.getColor()) {
                    ArrayList<int[]> move = new ArrayList<>();
                    move.add(new int[]{posX, posY});
                    move.add(new int[]{tgtX, tgtY});
                    validMoves.add(move);
            }
        }

        tgtX = posX;
        tgtY = posY - 1;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou si capture possible enregistre
            if (tgt.getColor() != player.getColor()){
                    ArrayList<int[]> move = new ArrayList<>();
                    move.add(new int[]{posX, posY});
                    move.add(new int[]{tgtX, tgtY});
                    validMoves.add(move);
            }
        }
        
        tgtX = posX - 1;
        tgtY = posY + 1;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou si capture possible enregistre
            if (tgt.getColor() != player.getColor()) {
                    ArrayList<int[]> move = new ArrayList<>();
                    move.add(new int[]{posX, posY});
                    move.add(new int[]{tgtX, tgtY});
                    validMoves.add(move);
            }
        }
        
        tgtX = posX - 1;
        tgtY = posY - 1;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou si capture possible enregistre
            if (tgt.getColor() != player.getColor()) {
                    ArrayList<int[]> move = new ArrayList<>();
                    move.add(new int[]{posX, posY});
                    move.add(new int[]{tgtX, tgtY});
                    validMoves.add(move);
            }
        }
        
        tgtX = posX + 1;
        tgtY = posY + 1;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou si capture possible enregistre
            if (tgt.getColor() != player.getColor()) {
                    ArrayList<int[]> move = new ArrayList<>();
                    move.add(new int[]{posX, posY});
                    move.add(new int[]{tgtX, tgtY});
                    validMoves.add(move);
            }
        }
        
        tgtX = posX + 1;
        tgtY = posY - 1;
        if(tgtX <= 7 && tgtX >= 0 && tgtY <= 7 && tgtY >= 0) {
            tgt = map.getPawn(tgtX, tgtY);
            // Si case libre ou si capture possible enregistre
            if (tgt.getColor() != player.getColor()) {
                    ArrayList<int[]> move = new ArrayList<>();
                    move.add(new int[]{posX, posY});
                    move.add(new int[]{tgtX, tgtY});
                    validMoves.add(move);
            }
        }

        return validMoves;
    }
    //endregion

}
