package com.belbevik.ns_chess;

import android.os.Bundle;

import com.belbevik.ns_chess.core.Pawn;
import com.belbevik.ns_chess.core.Player;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * WifiClientGameActivity
 * UDP based game using Wifi network, client side
 *
 * @see GameActivity
 */
public class WifiClientGameActivity extends GameActivity {

    private DatagramSocket clientUdpSocket;
    /**
     * 65536 bytes holds any UDP payload, so no datagram is cut short.
     */
    private static final int msgSize = 65536;
    private static final int hostUdpPort = 8011;
    private static final int clientUdpPort = 8012;
    private WifiClientGameActivity main;
    private String ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main = this;
        ip = getIntent().getStringExtra("ip");
        // The host moves first, so the client starts on the opponent's turn and waits for its
        // move.
        currentPlayer = player2;
        drawMap(new Player(0));
        waitFirstMove();
    }

    /**
     * Open a listening socket and wait for opponent's first move
     */
    private void waitFirstMove() {
        makeMapUnclickable();
        player2ImageView.setImageResource(Pawn.getKing(player2.getColor()));
        player2TextView.setText(getResources().getString(R.string.text_playing));
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Creating the socket
                    clientUdpSocket = new DatagramSocket(null);
                    // Reuse must be set before bind, which is why the socket is made unbound with
                    // null. The same port is bound again on every turn.
                    clientUdpSocket.setReuseAddress(true);
                    clientUdpSocket.bind(new InetSocketAddress(clientUdpPort));
                    // Receiving the answer
                    int[] tab = receiveMove(clientUdpSocket);
                    // Close the socket
                    clientUdpSocket.close();
                    // Mirror the received move to this side of the board
                    final int fromX = 7 - tab[0];
                    // For example, a received move 1:0:2:2 becomes from (6,7) to (5,5).
                    final int fromY = 7 - tab[1];
                    final int toX = 7 - tab[2];
                    final int toY = 7 - tab[3];
                    // The map and views are only touched from the UI thread, so the move is
                    // applied there.
                    main.runOnUiThread(new Runnable() {
                        public void run() {
                            ArrayList<ArrayList<int[]>> opponentValidMoves =
                                    getAllValidMoves(map, player2);
                            makeMove(getMoveTrace(opponentValidMoves, fromX, fromY, toX, toY));
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    /**
     * Send the last move to the opponent, then wait for the opponent's move
     * @param xi index x of the pawn to move
     * @param yi index y of the pawn to move
     * @param xf index x of the new position
     * @param yf index y of the new position
     */
    private void waitOpponent(final int xi, final int yi, final int xf, final int yf) {
        makeMapUnclickable();
        player2ImageView.setImageResource(Pawn.getKing(player2.getColor()));
        player2TextView.setText(getResources().getString(R.string.text_playing));
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Creating the socket
                    clientUdpSocket = new DatagramSocket(null);
                    clientUdpSocket.setReuseAddress(true);
                    clientUdpSocket.bind(new InetSocketAddress(clientUdpPort));
                    // The move goes out in this side's own coordinates as "xi:yi:xf:yf"; the
                    // receiver mirrors it.
                    sendMessage(xi + ":" + yi + ":" + xf + ":" + yf, clientUdpSocket,
                            InetAddress.getByName(ip), hostUdpPort);
                    // Receiving the answer
                    int[] tab = receiveMove(clientUdpSocket);
                    // Close the socket
                    clientUdpSocket.close();
                    // Mirror the received move to this side of the board
                    final int fromX = 7 - tab[0];
                    final int fromY = 7 - tab[1];
                    final int toX = 7 - tab[2];
                    final int toY = 7 - tab[3];
                    main.runOnUiThread(new Runnable() {
                        public void run() {
                            ArrayList<ArrayList<int[]>> opponentValidMoves =
                                    getAllValidMoves(map, player2);
                            makeMove(getMoveTrace(opponentValidMoves, fromX, fromY, toX, toY));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Wait for a well-formed move sent by the host
     *
     * @param socket The socket to receive on
     * @return the move as {xi, yi, xf, yf}
     */
    private int[] receiveMove(DatagramSocket socket) throws IOException {
        InetAddress host = InetAddress.getByName(ip);
        // One buffer serves every attempt; getLength limits decoding to the current datagram's
        // bytes.
        byte[] buffer = new byte[msgSize];
        // Loops until a well-formed move arrives, so malformed or foreign packets never reach the
        // board and this call blocks meanwhile.
        while (true) {
            DatagramPacket packetReceived = new DatagramPacket(buffer, buffer.length);
            socket.receive(packetReceived);
            // Only datagrams from the host's address count; anything from another sender is
            // dropped and the wait goes on.
            if (!host.equals(packetReceived.getAddress())) {
                continue;
            }
            String receive =
                    new String(packetReceived.getData(), 0, packetReceived.getLength());
            String[] tab = receive.split(":");
            // Exactly four fields are needed. "1:2:3" is dropped, and so is "1:2:3:" because split
            // drops trailing empty strings.
            if (tab.length != 4) {
                continue;
            }
            int[] move = new int[4];
            boolean valid = true;
            for (int i = 0; i < 4 && valid; i++) {
                try {
                    move[i] = Integer.parseInt(tab[i].trim());
                    // Each coordinate must lie in 0..7, so the mirrored value 7 - v also stays on
                    // the board.
                    valid = move[i] >= 0 && move[i] <= 7;
                } catch (NumberFormatException e) {
                    valid = false;
                }
            }
            if (valid) {
                return move;
            }
        }
    }

    /**
     * Send message to an host
     *
     * @param msg The message to send
     * @param socket The socket to send from
     * @param ip The ip to send to
     * @param port The port to send to
     */
    private void sendMessage(String msg, DatagramSocket socket, InetAddress ip, int port) {
        try {
            // A failed send is not reported, and the caller still goes on to wait for an answer.
            byte[] byteMessage = msg.getBytes(StandardCharsets.UTF_8);
            DatagramPacket packetToSend = new DatagramPacket(byteMessage, byteMessage.length,
                    ip, port);
            socket.send(packetToSend);
        }
        catch (Exception e) {
        }
    }

    /**
     * Overridden from activity
     */
    @Override
    public void finish() {
        // Leaving goes through the quit dialog. closeGame calls super.finish, because calling
        // finish here would only show the dialog again.
        showQuitGameDialog();
    }

    @Override
    public void closeGame() {
        super.finish();
    }

    /**
     * A socket still waiting for the opponent is closed with the screen, which ends its thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clientUdpSocket != null) {
            clientUdpSocket.close();
        }
    }

    /**
     * Go to next player turn
     *
     * @param player The player to play
     */
    @Override
    protected void nextTurn(Player player, final int xi, final int yi, final int xf, final int yf) {
        if (player.equals(player2)) {
            makeMapUnclickable();
            // If the opponent has no valid move, the local player wins. endGame still sends the
            // last move so the opponent's board gets it.
            if (getAllValidMoves(map, player).size() == 0) {
                endGame(player1, xi, yi, xf, yf);
            } else {
                waitOpponent(xi, yi, xf, yf);
            }
        } else {
            // If the local player has no valid move, the opponent wins.
            if (getAllValidMoves(map, player).size() == 0) {
                System.out.println("I lost");
                endGame(player2, xi, yi, xf, yf);
            } else {
                System.out.println("P1 playing");
                player2ImageView.setImageResource(Pawn.getKing(player1.getColor()));
                player2TextView.setText(getResources().getString(R.string.text_player_turn));
                drawMap(player1);
            }
        }
    }

    /**
     * Ends the game
     *
     * @param winner Winning player
     */
    @Override
    protected void endGame(final Player winner, final int xi, final int yi, final int xf, final int yf) {
        makeMapUnclickable();
        player2ImageView.setImageResource(Pawn.getKing(winner.getColor()));
        player2TextView.setText(getResources().getString(R.string.text_player_wins));
        // The final move is sent once, with no answer awaited, so the socket is closed right
        // after.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Creating the socket
                    clientUdpSocket = new DatagramSocket(null);
                    clientUdpSocket.setReuseAddress(true);
                    clientUdpSocket.bind(new InetSocketAddress(clientUdpPort));
                    sendMessage(xi + ":" + yi + ":" + xf + ":" + yf, clientUdpSocket,
                            InetAddress.getByName(ip), hostUdpPort);
                    clientUdpSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    protected void saveGame() {
        // Cannot save in wifi mode
        return;
    }
}
