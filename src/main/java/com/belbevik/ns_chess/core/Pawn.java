/*
 * Describes one board cell by a color and a rank, and resolves the drawable resource that pictures
 * it. Color 0 is an empty square; colors 1-6 and ranks 1-6 are the constants below. Static helpers
 * map a rank to a white piece icon and a color to its king icon, which the game screen uses for
 * the turn header.
 */
package com.belbevik.ns_chess.core;

import com.belbevik.ns_chess.R;

public class Pawn
{
	/**
	 * Color values; 0 is reserved for an empty square and has no constant.
	 */
	public static final int BLUE = 1;
	public static final int RED = 2;
	public static final int GREEN = 3;
	public static final int YELLOW = 4;
	public static final int PURPLE = 5;
	public static final int ORANGE = 6;

	/**
	 * Rank values, written into board text as the number after "#".
	 */
	public static final int PAWN = 1;
	public static final int BISHOP = 2;
	public static final int ROOK = 3;
	public static final int KNIGHT = 4;
	public static final int QUEEN = 5;
	public static final int KING = 6;
	
	/**
	 * Entry i is the icon for color i+1, e.g. RED (2) is index 1.
	 */
	public static final int[] PAWN_COLOR = {R.drawable.ic_blue, R.drawable.ic_red, R.drawable.ic_green, R.drawable.ic_yellow, R.drawable.ic_purple, R.drawable.ic_orange};
	
	private int color;
	private int rank;
	
	/**
	 * Resource id chosen once in the constructor; it stays 0 when the color or rank matches no
	 * case below.
	 */
	private int drawable;

	/**
	 * Fields are set only here and there are no setters, so a board changes by replacing Pawn
	 * objects.
	 */
	public Pawn(int color, int rank)
	{
		this.color = color;
		this.rank = rank;
		
		// Color 0 always shows the empty icon whatever the rank; for colors 1-6 the rank picks the
		// piece image.
		switch(this.color)
		{
			case 0:
					this.drawable = R.drawable.ic_empty;
					break;
			
			case BLUE:
					switch(this.rank)
					{
						case PAWN:this.drawable = R.drawable.ic_pawn_blue;break;
						case BISHOP:this.drawable = R.drawable.ic_bishop_blue;break;
						case ROOK:this.drawable = R.drawable.ic_rook_blue;break;
						case KNIGHT:this.drawable = R.drawable.ic_knight_blue;break;
						case QUEEN:this.drawable = R.drawable.ic_queen_blue;break;
						case KING:this.drawable = R.drawable.ic_king_blue;break;
					}
					break;
					
			case RED:
					switch(this.rank)
					{
						case PAWN:this.drawable = R.drawable.ic_pawn_red;break;
						case BISHOP:this.drawable = R.drawable.ic_bishop_red;break;
						case ROOK:this.drawable = R.drawable.ic_rook_red;break;
						case KNIGHT:this.drawable = R.drawable.ic_knight_red;break;
						case QUEEN:this.drawable = R.drawable.ic_queen_red;break;
						case KING:this.drawable = R.drawable.ic_king_red;break;
					}
					break;
					
			case GREEN:
					switch(this.rank)
					{
						case PAWN:this.drawable = R.drawable.ic_pawn_green;break;
						case BISHOP:this.drawable = R.drawable.ic_bishop_green;break;
						case ROOK:this.drawable = R.drawable.ic_rook_green;break;
						case KNIGHT:this.drawable = R.drawable.ic_knight_green;break;
						case QUEEN:this.drawable = R.drawable.ic_queen_green;break;
						case KING:this.drawable = R.drawable.ic_king_green;break;
					}
					break;
					
			case YELLOW:
					switch(this.rank)
					{
						case PAWN:this.drawable = R.drawable.ic_pawn_yellow;break;
						case BISHOP:this.drawable = R.drawable.ic_bishop_yellow;break;
						case ROOK:this.drawable = R.drawable.ic_rook_yellow;break;
						case KNIGHT:this.drawable = R.drawable.ic_knight_yellow;break;
						case QUEEN:this.drawable = R.drawable.ic_queen_yellow;break;
						case KING:this.drawable = R.drawable.ic_king_yellow;break;
					}
					break;
					
			case PURPLE:
					switch(this.rank)
					{
						case PAWN:this.drawable = R.drawable.ic_pawn_purple;break;
						case BISHOP:this.drawable = R.drawable.ic_bishop_purple;break;
						case ROOK:this.drawable = R.drawable.ic_rook_purple;break;
						case KNIGHT:this.drawable = R.drawable.ic_knight_purple;break;
						case QUEEN:this.drawable = R.drawable.ic_queen_purple;break;
						case KING:this.drawable = R.drawable.ic_king_purple;break;
					}
					break;
					
			case ORANGE:
				switch(this.rank)
				{
					case PAWN:this.drawable = R.drawable.ic_pawn_orange;break;
					case BISHOP:this.drawable = R.drawable.ic_bishop_orange;break;
					case ROOK:this.drawable = R.drawable.ic_rook_orange;break;
					case KNIGHT:this.drawable = R.drawable.ic_knight_orange;break;
					case QUEEN:this.drawable = R.drawable.ic_queen_orange;break;
					case KING:this.drawable = R.drawable.ic_king_orange;break;
				}
				break;
		}
	}

	public int getColor()
	{
		return this.color;
	}

	public int getRank()
	{
		return this.rank;
	}
	
	public int getDrawable()
	{
		return this.drawable;
	}
	
	/**
	 * Same color#rank form as one Map token, e.g. a red queen is "2#5".
	 */
	public String toString()
	{
		return color+"#"+rank;
	}
	
	/**
	 * White icon for a rank, with no color involved; returns 0 for any unknown rank.
	 */
	public static int getEmpty(int rank)
	{
		int res = 0;
		
		switch(rank)
		{
			case PAWN:res = R.drawable.ic_pawn_white;break;
			case BISHOP:res = R.drawable.ic_bishop_white;break;
			case ROOK:res = R.drawable.ic_rook_white;break;
			case KNIGHT:res= R.drawable.ic_knight_white;break;
			case QUEEN:res = R.drawable.ic_queen_white;break;
			case KING:res = R.drawable.ic_king_white;break;
		}
		
		return res;
	}
	
	/**
	 * King icon of a color; returns 0 for color 0 or any unknown value, e.g. getKing(RED) gives
	 * the red king.
	 */
	public static int getKing(int color)
	{
		int res = 0;
		
		switch(color)
		{
			case BLUE:res = R.drawable.ic_king_blue;break;
			case RED:res = R.drawable.ic_king_red;break;
			case GREEN:res = R.drawable.ic_king_green;break;
			case YELLOW:res = R.drawable.ic_king_yellow;break;
			case PURPLE:res = R.drawable.ic_king_purple;break;
			case ORANGE:res = R.drawable.ic_king_orange;break;
		}
		
		return res;
	}
}
