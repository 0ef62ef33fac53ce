package com.elnetec.liaoqiuba.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. Its pull-down indicator is the list's first header, so the
 * list always holds exactly one header of its own before any the caller adds.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	int getOwnHeaderCount() {
		// One header, the pull-down indicator at position 0, which is 0 px high when idle.
		return 1;
	}

	@Override
	protected void addHeaderIndicator(View header) {
		// Not selectable, so taps on the indicator give no item click. Adapter positions in item
		// clicks still count it, so the caller's first item is position 1.
		getRefreshableView().addHeaderView(header, null, false);
	}
}
