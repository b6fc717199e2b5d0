package com.belbevik.ns_chess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Squares of a size x size board, row by row: white where row plus column is even, else black.
 */
public class BoardAdapter extends BaseAdapter {
	private Context context;
	protected int size;

	public BoardAdapter(Context context, int size) {
		this.context = context;
		this.size = size;
	}

	@Override
	public int getCount() {
		return size * size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fixed square cells, so the grid lays out every cell at once
		int cellSize = context.getResources().getDimensionPixelSize(R.dimen.cell_size);
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new GridView.LayoutParams(cellSize, cellSize));
		if ((position / size + position % size) % 2 == 0) {
			iv.setImageResource(R.drawable.white);
		} else {
			iv.setImageResource(R.drawable.black);
		}
		return iv;
	}
}
