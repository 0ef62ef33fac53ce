/*
 * Supplies a GridView built from the same attributes for PullToRefreshBase. The grid keeps the
 * default header above it, and getOwnHeaderCount stays 0.
 */
package com.elnetec.liaoqiuba.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh around a GridView; the grid gets no header.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// Gives the grid the platform id android.R.id.list.
		gridView.setId(android.R.id.list);
		return gridView;
	}
}
