package com.belbevik.ns_chess.core;

import com.belbevik.ns_chess.SoloGameActivity;

import java.util.ArrayList;

/**
 * A side of the game, known by its colour. A person's moves come from the board; IA overrides
 * isIA, play and getLevel to choose its own.
 */
public class Player
{
	private int color;

	public Player(int color)
	{
		this.color = color;
	}

	public int getColor()
	{
		return this.color;
	}

	public boolean isIA()
	{
		return false;
	}

	/**
	 * A person plays on the board, so there is no move to choose here.
	 */
	public ArrayList<int[]> play(Map map, SoloGameActivity main)
	{
		return null;
	}

	public int getLevel()
	{
		return 0;
	}
}
