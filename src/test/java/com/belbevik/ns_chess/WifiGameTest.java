package com.belbevik.ns_chess;

import static com.belbevik.ns_chess.GameActivityTest.await;
import static com.belbevik.ns_chess.GameActivityTest.launch;
import static com.belbevik.ns_chess.GameActivityTest.move;
import static com.belbevik.ns_chess.GameActivityTest.start;
import static com.belbevik.ns_chess.GameActivityTest.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

@RunWith(RobolectricTestRunner.class)
public class WifiGameTest {

	private static WifiClientGameActivity join() throws InterruptedException {
		WifiClientGameActivity joiner = start(WifiClientGameActivity.class, launch(R.id.joinButton, "127.0.0.1"));
		// Lets the joiner bind its port before anything is sent to it
		Thread.sleep(500);
		return joiner;
	}

	@Test
	public void hostAndJoinerPlayOneGame() throws InterruptedException {
		WifiClientGameActivity joiner = join();
		// The host starts after the joiner, so its first move finds the joiner listening.
		WifiHostGameActivity host = start(WifiHostGameActivity.class, launch(R.id.hostButton, "127.0.0.1"));

		move(host, 6, 3, 4, 3);
		await(() -> joiner.currentPlayer == joiner.player1);
		// The joiner sees the move mirrored
		assertEquals("1#1", joiner.map.getPawn(3, 4).toString());
		assertEquals("0#0", joiner.map.getPawn(1, 4).toString());

		move(joiner, 6, 5, 4, 5);
		await(() -> host.currentPlayer == host.player1);
		// The joiner's move from 6, 5 to 4, 5 shows on the host as a red pawn on 3, 2.
		assertEquals("2#1", host.map.getPawn(3, 2).toString());

		move(host, 6, 0, 5, 0);
		await(() -> joiner.currentPlayer == joiner.player1);
		// The joiner's queen on 7, 4 leaves by the diagonal that its pawn opened. Its next
		// diagonal passes 1, 4 on this board, the square the host's pawn left.
		move(joiner, 7, 4, 4, 7);
		await(() -> host.currentPlayer == host.player1);
		move(host, 5, 0, 4, 0);
		await(() -> joiner.currentPlayer == joiner.player1);
		// The joiner's queen takes the host's king: the game ends on both screens
		move(joiner, 4, 7, 0, 3);
		String wins = joiner.getString(R.string.text_player_wins);
		assertEquals(wins, text(joiner, R.id.player2ActionTextView));
		await(() -> wins.equals(text(host, R.id.player2ActionTextView)));
		// The red queen now stands on the host's king square, and blue has 15 of its 16 pieces
		// left.
		assertEquals("2#5", host.map.getPawn(7, 4).toString());
		assertEquals(15, host.map.getAmountOfPieces(1));
	}

	/**
	 * Quits a screen that waits for the opponent: once it is destroyed, its port is free again.
	 */
	private static void quitFreesPort(ActivityController<? extends GameActivity> game, int port) throws Exception {
		// Gives the screen time to reach its wait on the socket.
		Thread.sleep(500);
		game.get().finish();
		ShadowDialog.getLatestDialog().findViewById(R.id.okQuitGameDialogButton).performClick();
		game.pause().stop().destroy();
		// The socket lets go of its port once the thread that waited on it has woken up
		await(() -> {
			try {
				// Binding a new socket on the port succeeds only once the port is free.
				new DatagramSocket(port).close();
				return true;
			} catch (SocketException e) {
				return false;
			}
		});
	}

	@Test
	public void quittingWhileWaitingReleasesThePort() throws Exception {
		// The joiner waits from the start for the host's first move, and the host waits after
		// making its own.
		quitFreesPort(Robolectric.buildActivity(WifiClientGameActivity.class, launch(R.id.joinButton, "127.0.0.1")).setup(), 8012);
		ActivityController<WifiHostGameActivity> host =
				Robolectric.buildActivity(WifiHostGameActivity.class, launch(R.id.hostButton, "127.0.0.1")).setup();
		move(host.get(), 6, 3, 4, 3);
		quitFreesPort(host, 8011);
	}

	@Test
	public void theJoinerDropsMalformedAndForeignDatagrams() throws Exception {
		WifiClientGameActivity joiner = join();
		InetAddress self = InetAddress.getByName("127.0.0.1");
		try (DatagramSocket host = new DatagramSocket(0, self);
				DatagramSocket foreign = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"))) {
			// These datagrams have too few fields, a non-number, and a coordinate off the board;
			// none of them may move a piece.
			for (String malformed : new String[] {"6:4:4", "6:x:4:4", "6:4:4:8"}) {
				host.send(new DatagramPacket(malformed.getBytes(), malformed.length(), self, 8012));
			}
			// A well-formed move from an address other than the one the joiner was given. Because
			// 1, 7 keeps its pawn, the test shows the move was dropped.
			foreign.send(new DatagramPacket("6:0:5:0".getBytes(), 7, self, 8012));
			host.send(new DatagramPacket("6:4:4:4".getBytes(), 7, self, 8012));
		}
		await(() -> joiner.currentPlayer == joiner.player1);
		// The valid move lands as a blue pawn on 3, 3, which is the host's 4, 4 mirrored.
		assertEquals("1#1", joiner.map.getPawn(3, 3).toString());
		assertEquals("1#1", joiner.map.getPawn(1, 7).toString());
		assertEquals(joiner.getString(R.string.text_player_turn), text(joiner, R.id.player2ActionTextView));
	}
}
