package com.elnetec.liaoqiuba.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.LoginActivity;

/**
 * Tab helpers for the main window, and the way to the login screen from login-gated places.
 */
public class TabsUtil {

	/** Adds a tab with an icon (a selector) above its label; the tab's content is the activity of intent. */
	public static void addTab(TabHost tabHost, String label, int iconRes, int index, Intent intent) {
		Context context = tabHost.getContext();
		LinearLayout indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.VERTICAL);
		indicator.setGravity(Gravity.CENTER);
		// 4 dp above and below the icon and label.
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		indicator.setPadding(0, pad, 0, pad);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		indicator.addView(icon);
		TextView text = new TextView(context);
		text.setText(label);
		text.setTextSize(12);
		// The first matching state wins: a selected tab uses lottery_color4, and every other
		// state, matched by the empty set, uses lottery_color7.
		text.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { context.getResources().getColor(R.color.lottery_color4),
						context.getResources().getColor(R.color.lottery_color7) }));
		indicator.addView(text);
		// The tag is the index as text, so a tab is found by String.valueOf(index); two tabs with
		// the same index share a tag.
		tabHost.addTab(tabHost.newTabSpec(String.valueOf(index)).setIndicator(indicator).setContent(intent));
	}

	/** Opens the login screen; works from an Activity or any other Context. */
	public static void toLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or the platform rejects the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
