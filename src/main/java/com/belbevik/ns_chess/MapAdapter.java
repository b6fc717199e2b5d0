package com.belbevik.ns_chess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbevik.ns_chess.core.Map;
import com.belbevik.ns_chess.core.Pawn;

/**
 * Pieces of the map, one cell a square, laid over the board. Cells of the given colour are left
 * unclickable so the grid's item listener hears them; every other cell consumes its touch, and
 * empty cells are hidden, as GameActivity.cleaningMovingPossibilities does.
 */
public class MapAdapter extends BoardAdapter {
	private Map map;
	private int color;

	public MapAdapter(Context context, Map map, int color) {
		super(context, map.getSize());
		this.map = map;
		this.color = color;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) super.getView(position, convertView, parent);
		Pawn pawn = map.getPawn(position / size, position % size);
		iv.setImageResource(pawn.getDrawable());
		iv.setClickable(pawn.getColor() != color);
		if (pawn.getRank() == 0) {
			iv.setAlpha(0);
		}
		return iv;
	}
}
