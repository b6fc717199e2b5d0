/*
 * Runs the host side of a two-device game over UDP on the local network. After each local move,
 * nextTurn either ends the game or hands the move to waitOpponent. waitOpponent sends the move to
 * the client at the address from the launching intent, then blocks a background thread until the
 * client's reply arrives. The reply is mirrored into this board's frame and applied on the UI
 * thread. The hostUdpSocket field is shared by the waiting and ending threads and by onDestroy,
 * which closes it to end a pending wait.
 */
package com.belbevik.ns_chess;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.belbevik.ns_chess.core.Pawn;
import com.belbevik.ns_chess.core.Player;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class WifiHostGameActivity extends GameActivity
{
	/**
	 * Receive buffer size; 65536 covers the largest UDP datagram, far more than a move message
	 * such as "1:6:1:4".
	 */
	private static final int msgSize = 65536;
	/**
	 * The host binds 8011 and always addresses the client on 8012, so both sides must agree on
	 * this pair.
	 */
	private static final int hostUdpPort = 8011;
	private static final int clientUdpPort = 8012;
	
	/**
	 * Reference to this activity, used from the worker thread to reach runOnUiThread.
	 */
	private WifiHostGameActivity main;
	private DatagramSocket hostUdpSocket;
	private String ip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    
	    main = this;
	    
	    // Opponent's address; each network thread resolves it with InetAddress.getByName.
	    ip = getIntent().getStringExtra("ip");
	    
	    // The host moves first: player1's king and the turn text are shown before the board is
	    // drawn for player1.
	    currentPlayer = player1;
		player2ImageView.setImageResource(Pawn.getKing(player1.getColor()));
		player2TextView.setText(getResources().getString(R.string.text_player_turn));
		
		drawMap(player1);
		
		if(highlightMoves == true)
		{
			// Highlights movable pieces once, 500 ms after creation; onTick does nothing because
			// the interval equals the total time.
			CountDownTimer highlightTimer = new CountDownTimer(500,500)
			{
				@Override
				public void onTick(long millisUntilFinished)
				{}

				@Override
				public void onFinish()
				{
					highlightMovablePieces();
				}
			};
			
			highlightTimer.start();
		}
	}
	
	private void waitOpponent(final int fromX, final int fromY, final int toX, final int toY)
	{
		// Blocks input while the opponent plays, and the header switches to player2's king.
		makeMapUnclickable();
		
		player2ImageView.setImageResource(Pawn.getKing(player2.getColor()));
		player2TextView.setText(getResources().getString(R.string.text_playing));
		
		Thread thread = new Thread(new Runnable()
		{
		    public void run()
		    {
				try 
				{
					// The socket is created unbound so SO_REUSEADDR can be set before bind,
					// letting the port be rebound each turn right after the previous socket was
					// closed.
					hostUdpSocket = new DatagramSocket(null); 
		        	hostUdpSocket.setReuseAddress(true);
		        	hostUdpSocket.bind(new InetSocketAddress(hostUdpPort));
		        	
		        	InetAddress opponent = InetAddress.getByName(ip);
		        	// The move is sent as "fromX:fromY:toX:toY", e.g. "4:6:4:4".
		        	sendMessage(""+fromX+":"+fromY+":"+toX+":"+toY, hostUdpSocket, opponent, clientUdpPort);
			        
		        	byte[] buffer = new byte[msgSize];
		    		DatagramPacket packetReceived = new DatagramPacket(buffer, buffer.length);
					
		    		String tab[] = null;
		    		while(tab == null)
		    		{
		    			// receive shrinks the packet length to the last datagram's size, so it is
		    			// reset each pass; datagrams from any other address are ignored and the
		    			// loop keeps waiting.
		    			packetReceived.setLength(buffer.length);
		    			hostUdpSocket.receive(packetReceived);
		    			if(opponent.equals(packetReceived.getAddress()))
		    			{
		    				String receive = new String(packetReceived.getData(), 0, packetReceived.getLength());
		    				tab = receive.split(":");
		    			}
		    		}
		    		hostUdpSocket.close();
		    		
		    		//7 - coordinates because the opponent view is reversed
		    		
		    		final int fromX = 7 - Integer.parseInt(tab[0]);
		    		// Each value is mirrored, e.g. a received "1:6:1:4" becomes from (6,1) to
		    		// (6,4). Fewer than four fields or a non-numeric one throws, and the catch
		    		// below ends the thread.
		    		final int fromY = 7 - Integer.parseInt(tab[1]);
		    		final int toX = 7 - Integer.parseInt(tab[2]);
		    		final int toY = 7 - Integer.parseInt(tab[3]);
		    		
		    		// Rejects coordinates outside 0..7 before they reach the board arrays.
		    		if(!isOnBoard(fromX) || !isOnBoard(fromY) || !isOnBoard(toX) || !isOnBoard(toY))
		    		{
		    			throw new IllegalArgumentException("Move out of board");
		    		}
		    		
			    	// Board and views are touched only on the UI thread; the received coordinates
			    	// are matched against player2's valid moves to pick the trace passed to
			    	// makeMove.
			    	main.runOnUiThread(new Runnable()
		    		{
		    			public void run() 
		    			{
		    				ArrayList<ArrayList<int []>> opponentValidMoves = getAllValidMoves(map, player2);
		    				makeMove(getMoveTrace(opponentValidMoves, fromX, fromY, toX, toY));
		    			}
		    		});
		    	}
		    	catch (Exception e)
		    	{
		    		e.printStackTrace();
		    	}
		    }
		});

		thread.start();
	}
	
	/**
	 * True for 0 through 7 inclusive, the index range of an 8x8 board.
	 */
	private static boolean isOnBoard(int coordinate)
	{
		return coordinate >= 0 && coordinate <= 7;
	}
	
	/**
	 * Encodes the text as UTF-8 and sends one datagram; any failure is swallowed, so the caller
	 * gets no signal.
	 */
	private void sendMessage(String msg, DatagramSocket socket, InetAddress ip, int port)
	{
		byte[] byteMessage;
        DatagramPacket packetToSend;
        
        try
        {
        	byteMessage = msg.getBytes("UTF-8");
			packetToSend = new DatagramPacket(byteMessage, byteMessage.length, ip, port);
			socket.send(packetToSend);
        }
        catch (Exception e) 
        {}
	}
	
	/**
	 * Overrides finish to show the quit dialog instead of closing.
	 */
	public void finish()
	{
		showQuitGameDialog();
	}
	
	/**
	 * Calls the superclass finish directly, bypassing the dialog override above.
	 */
	public void closeGame()
	{
		super.finish();
	}
	
	/**
	 * A socket still waiting for the opponent is closed with the screen, which ends its thread.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(hostUdpSocket != null)
		{
			hostUdpSocket.close();
		}
	}

	/**
	 * player names the side about to move. For player2, the coordinates are the local move just
	 * made and are forwarded to the client.
	 */
	@Override
	protected void nextTurn(Player player, final int fromX, final int fromY, final int toX, final int toY)
	{
		if(player.equals(player2) == true)
		{
			makeMapUnclickable();
			
			// If player2 has no valid move, player1 wins, and endGame still sends the last move to
			// the client.
			if(getAllValidMoves(map, player).size() == 0)
			{
				endGame(player1, fromX, fromY, toX, toY);
			}
			else
			{
				waitOpponent(fromX, fromY, toX, toY);
			}
		}
		else
		{
			// If player1 has no valid move, player2 is declared the winner.
			if(getAllValidMoves(map, player).size() == 0)
			{
				System.out.println("I lost");
				endGame(player2, fromX, fromY, toX, toY);
			}
			else
			{
				System.out.println("P1 playing");
				player2ImageView.setImageResource(Pawn.getKing(player1.getColor()));
				player2TextView.setText(getResources().getString(R.string.text_player_turn));
				drawMap(player1);
			}
		}
	}

	/**
	 * Empty, so no save is written for this mode.
	 */
	@Override
	protected void saveGame() {}

	/**
	 * Shows the winner, then on a background thread binds the host port and sends the last move
	 * once, with no reply awaited.
	 */
	protected void endGame(Player player, final int fromX, final int fromY, final int toX, final int toY)
	{
		makeMapUnclickable();

		player2ImageView.setImageResource(Pawn.getKing(player.getColor()));
		player2TextView.setText(getResources().getString(R.string.text_player_wins));
		
		Thread thread = new Thread(new Runnable()
		{
		    public void run()
		    {
				try 
				{
					hostUdpSocket = new DatagramSocket(null); 
		        	hostUdpSocket.setReuseAddress(true);
		        	hostUdpSocket.bind(new InetSocketAddress(hostUdpPort));
		        	
		        	sendMessage(""+fromX+":"+fromY+":"+toX+":"+toY, hostUdpSocket, InetAddress.getByName(ip), clientUdpPort);

		        	hostUdpSocket.close();
		    	}
		    	catch (Exception e)
		    	{
		    		e.printStackTrace();
		    	}
		    }
		});

		thread.start();
	}
}
