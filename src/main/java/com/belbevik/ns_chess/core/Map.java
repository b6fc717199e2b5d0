/*
 * Holds an 8x8 grid of Pawn cells and converts it to and from a text form of 64 "color#rank:"
 * tokens in row-major order, where an empty square is a Pawn of color 0 and rank 0. movePawn
 * applies a move trace to the grid. clone copies a board by writing and re-reading that text.
 * getBasicMap builds the starting position in the same form, ready for readMap.
 */
package com.belbevik.ns_chess.core;

import java.util.ArrayList;

public class Map
{
	public  static final int MAP_SIZE = 8;
	
	/**
	 * Cells start null until addPawn or readMap fills them; the first index is the row used by the
	 * text form.
	 */
	private Pawn grid[][];
	public Player player1;
	public Player player2;

	public Map(Player player1, Player player2)
	{
		this.grid = new Pawn[Map.MAP_SIZE][Map.MAP_SIZE];
		this.player1 = player1;
		this.player2 = player2;
	}

	public void addPawn(int PosX, int PosY, Pawn pawn)
	{
		grid[PosX][PosY] = pawn;
	}
	
	/**
	 * move lists [x, y] steps, and only the first (origin) and last (target) are used. An opposing
	 * piece on the target is removed, then the origin becomes an empty Pawn(0,0).
	 */
	public void movePawn(ArrayList<int[]> move)
	{
		int fromX = move.get(0)[0];
		int fromY = move.get(0)[1];
		int trgtX = move.get(move.size()-1)[0];
		int trgtY = move.get(move.size()-1)[1];
		Pawn pawnToMove = grid[fromX][fromY];
		Pawn def = getPawn(trgtX, trgtY);
		
		// Color 0 marks an empty square, so only a piece of the other side is killed.
		if(def.getColor() != pawnToMove.getColor() && def.getColor() != 0)
		{
			killPawn(trgtX, trgtY);
		}
		
		grid[fromX][fromY] = new Pawn(0,0);
		grid[trgtX][trgtY] = pawnToMove;
	}

	public void killPawn(int posX, int posY)
	{
		grid[posX][posY] = new Pawn(0,0);
	}
	
	public String writeMap()
	{
		String s = "";
		
		for(int i=0; i<MAP_SIZE; i++)
		{
			for(int j=0; j<MAP_SIZE; j++)
			{
				if(grid[i][j] != null)
				{
					s += grid[i][j].getColor()+"#"+grid[i][j].getRank()+":";
				}
				else
				{
					s+="null:";
				}
			}
		}
		
		return s;
	}
	
	/**
	 * Prepends each token, so the text lists cells from (7,7) back to (0,0): the board turned 180
	 * degrees, the same mirroring as 7 - x and 7 - y.
	 */
	public String writeReverseMap()
	{
		String s = "";
		
		for(int i=0; i<MAP_SIZE; i++)
		{
			for(int j=0; j<MAP_SIZE; j++)
			{
				if(grid[i][j] != null)
				{
					s = grid[i][j].getColor()+"#"+grid[i][j].getRank()+":" +s;
				}
				else
				{
					s="null:"+s;
				}
			}
		}
		
		return s;
	}
	
	public void readMap(String s)
	{
		// Only text before the first "=" is read. Token i*8+j fills cell (i,j), e.g. token 10 is
		// (1,2); "null" tokens leave that cell unchanged.
		String tab[] = s.split("=")[0].split(":");
		
		for(int i=0; i<MAP_SIZE; i++)
		{
			for(int j=0; j<MAP_SIZE; j++)
			{
				if(tab[i*MAP_SIZE+j].equals("null")!=true)
				{
					int color = Integer.parseInt(tab[i*MAP_SIZE+j].split("#")[0]);
					int rank = Integer.parseInt(tab[i*MAP_SIZE+j].split("#")[1]);
					
					Pawn p = new Pawn(color, rank);
					addPawn(i, j, p);
				}
			}
		}
	}

	public Pawn[][] getGrid()
	{
		return this.grid;
	}

	public Pawn getPawn(int posX, int posY)
	{
		return grid[posX][posY];
	}

	public int getSize()
	{
		return MAP_SIZE;
	}
	
	/**
	 * Rows 0-1 hold color2's back rank and pawns, rows 2-5 are empty, and rows 6-7 hold color1's
	 * pawns and back rank: 64 tokens in all.
	 */
	public static String getBasicMap(int color1, int color2)
	{
		String s = "";
		
		s+=color2+"#"+Pawn.ROOK+":";
		s+=color2+"#"+Pawn.KNIGHT+":";
		s+=color2+"#"+Pawn.BISHOP+":";
		s+=color2+"#"+Pawn.QUEEN+":";
		s+=color2+"#"+Pawn.KING+":";
		s+=color2+"#"+Pawn.BISHOP+":";
		s+=color2+"#"+Pawn.KNIGHT+":";
		s+=color2+"#"+Pawn.ROOK+":";
		
		for(int i=0; i<Map.MAP_SIZE; i++)
		{
			s+=color2+"#"+Pawn.PAWN+":";
		}
		
		for(int i=0; i<Map.MAP_SIZE/2; i++)
		{
			for(int j=0; j<Map.MAP_SIZE; j++)
			{
				s+="0#0:";
			}
		}
		
		for(int i=0; i<Map.MAP_SIZE; i++)
		{
			s+=color1+"#"+Pawn.PAWN+":";
		}
		
		s+=color1+"#"+Pawn.ROOK+":";
		s+=color1+"#"+Pawn.KNIGHT+":";
		s+=color1+"#"+Pawn.BISHOP+":";
		s+=color1+"#"+Pawn.QUEEN+":";
		s+=color1+"#"+Pawn.KING+":";
		s+=color1+"#"+Pawn.BISHOP+":";
		s+=color1+"#"+Pawn.KNIGHT+":";
		s+=color1+"#"+Pawn.ROOK+":";
		
		return s;
	}
	
	/**
	 * Expects every cell to be filled; asking for color 0 counts the empty squares.
	 */
	public int getAmountOfPieces(int color)
	{
		int amount = 0;
		
		for(int i=0; i<Map.MAP_SIZE; i++)
		{
			for(int j=0; j<Map.MAP_SIZE; j++)
			{
				Pawn p = getPawn(i, j);
				if(p.getColor() == color)
					amount ++;
			}
		}
		
		return amount;
	}
	
	/**
	 * The copy gets its own grid and Pawns but shares the two Player objects.
	 */
	public Map clone()
	{
		Map clone = new Map(player1, player2);
		String map = writeMap();
		clone.readMap(map);
		return clone;
	}
}
