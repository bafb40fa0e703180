/*
 * A horizontal tab bar built in code from text views of equal width, with a thin divider between
 * neighbouring tabs. Each addTab adjusts backgrounds so the first tab has the left shape, the last
 * the right shape and those between the centre shape. setSelectedPosition marks one tab selected
 * and colours it in the active colour, and every other tab inactive. Clicking an unselected tab
 * selects it and reports its index through the listener, so setTabClickListener must be called
 * before the user can click.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.listener.CustomTabClickListener;

import java.util.ArrayList;

public class CustomClientTabBar extends LinearLayout {

	private final Context mContext;
	private final ArrayList<CustomTextView> tabs = new ArrayList<>();

	/**
	 * One shared params object gives every tab width 0 and weight 1, so tabs split the bar width
	 * evenly.
	 */
	private LayoutParams tabParams;
	private LayoutParams dividerParams;

	private int activeTextColor;
	private int inactiveTextColor;

	private CustomTabClickListener listener;

	public CustomClientTabBar(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CustomClientTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CustomClientTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	public CustomClientTabBar(Context context, String[] titles) {
		super(context);
		mContext = context;
		init();

		for (String title : titles) {
			addTab(title);
		}
	}

	private void init() {
		setBackgroundResource(R.drawable.background_tab_bar_client);

		tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		int dividerWidth = (int) mContext.getResources().getDimension(R.dimen.tabbar_divider);
		dividerParams = new LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);

		activeTextColor = ContextCompat.getColor(mContext, R.color.white);
		inactiveTextColor = ContextCompat.getColor(mContext, R.color.background_button);
	}

	public void addTab(String title) {
		final CustomTextView tab = new CustomTextView(mContext);
		// The index is taken before the tab is added, so it equals the tab's position in tabs and
		// is captured for the click handler.
		final int tabIndex = tabs.size();

		if (tabs.size() == 0) tab.setBackgroundResource(R.drawable.tab_bar_client_left);
		else tab.setBackgroundResource(R.drawable.tab_bar_client_right);

		// Trace: A is added as left; B is added as right while A stays left, since the size is
		// then 1; C is added as right and B turns centre, giving left, centre, right.
		if (tabs.size() > 1) {
			tabs.get(tabs.size() - 1).setBackgroundResource(R.drawable.tab_bar_client_center);
		}

		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the tab that is already selected does nothing and does not notify the
				// listener.
				if (!tab.isSelected()) {
					setSelectedPosition(tabIndex);
					listener.onTabClick(tabIndex);
				}
			}
		});

		tab.setText(title);
		tab.setTextColor(inactiveTextColor);
		tab.setGravity(Gravity.CENTER);
		tab.setLayoutParams(tabParams);
		tabs.add(tab);

		// The divider is added before its tab, so child views alternate tab, divider, tab; a child
		// view index is not the tab index.
		if (tabs.size() > 1) addDivider();
		addView(tab);
	}

	private void addDivider() {
		final View divider = new View(mContext);

		divider.setLayoutParams(dividerParams);
		// The divider is painted with the inactive text colour.
		divider.setBackgroundColor(inactiveTextColor);
		addView(divider);
	}

	public void setTabClickListener(CustomTabClickListener listener) {
		this.listener = listener;
	}

	public void setSelectedPosition(int selectedPosition) {
		for (CustomTextView customTab : tabs) {
			customTab.setSelected(false);
			customTab.setTextColor(inactiveTextColor);
		}

		// selectedPosition must lie between 0 and the tab count minus 1; otherwise get throws
		// IndexOutOfBoundsException.
		tabs.get(selectedPosition).setSelected(true);
		tabs.get(selectedPosition).setTextColor(activeTextColor);
	}
}
