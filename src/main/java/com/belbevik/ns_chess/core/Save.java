/*
 * Holds one stored game's settings, each behind a plain getter and setter: the mode (named by the
 * four string constants), the profile, board size, the player's color, iaColor, iaLevel and the
 * board as text. It performs no checks, so every value, including null strings, is kept as given.
 */
package com.belbevik.ns_chess.core;

public class Save
{
	/**
	 * Mode tags meant for the type field; the constructor does not restrict type to them.
	 */
	public static final String SOLO = "solo";
	public static final String BT = "bt";
	public static final String WIFI = "wifi";
	public static final String MULTI = "multi";
	
	private String type;
	private String profile;
	private int mapSize;
	private int color;
	private int iaColor;
	private int iaLevel;
	private String map;
	
	public Save(String type, String profile, int mapSize, int color, int iaColor, int iaLevel,String map)
	{
		this.type = type;
		this.profile = profile;
		this.mapSize = mapSize;
		this.color = color;
		this.iaColor = iaColor;
		this.iaLevel = iaLevel;
		this.map = map;
	}
	
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getProfile()
	{
		return profile;
	}
	public void setProfile(String profile)
	{
		this.profile = profile;
	}
	public int getMapSize()
	{
		return mapSize;
	}
	public void setMapSize(int mapSize)
	{
		this.mapSize = mapSize;
	}
	public int getColor()
	{
		return color;
	}
	public void setColor(int color)
	{
		this.color = color;
	}
	public int getIaColor() {
		return iaColor;
	}

	public void setIaColor(int iaColor) {
		this.iaColor = iaColor;
	}

	public int getIaLevel() {
		return iaLevel;
	}

	public void setIaLevel(int iaLevel) {
		this.iaLevel = iaLevel;
	}

	public String getMap()
	{
		return map;
	}
	public void setMap(String map)
	{
		this.map = map;
	}
}
