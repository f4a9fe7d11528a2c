package com.alvanix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvanix.fragment.AllCustomerCards;
import com.alvanix.fragment.BaseFragment;
import com.alvanix.fragment.ColorDiagnosisNew;
import com.alvanix.fragment.OrderListFragment;
import com.alvanix.fragment.ProductInfo;

import java.util.HashMap;
import java.util.Stack;

/**
 * Hosts the four tabs. Each tab keeps its own stack of screens: pushFragments adds a screen on
 * top of a tab, back pops it. Screens are hidden and shown rather than replaced, so each keeps its
 * view while another screen is on top.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private static final String[] TABS = { Constants.LOYALTY, Constants.COLOR_DIAGNOSIS,
			Constants.PRODUCT_INFO, Constants.ORDER };

	private LinearLayout mTabs;
	private HashMap<String, Stack<Fragment>> mStacks = new HashMap<String, Stack<Fragment>>();
	private Fragment mShownFragment;
	public String mCurrentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);

		mTabs = (LinearLayout) findViewById(R.id.tabs);
		for (String tab : TABS) {
			mStacks.put(tab, new Stack<Fragment>());
			Button button = new Button(this);
			button.setText(tab);
			button.setTag(tab);
			button.setOnClickListener(this);
			mTabs.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		showTab(TABS[getIntent().getIntExtra("tabindex", 0)]);
	}

	@Override
	public void onClick(View v) {
		showTab((String) v.getTag());
	}

	/**
	 * Shows the top screen of the tab, its root screen the first time, and marks the tab's button.
	 */
	private void showTab(String tabId) {
		mCurrentTab = tabId;
		for (int i = 0; i < TABS.length; i++) {
			boolean selected = TABS[i].equals(tabId);
			Button button = (Button) mTabs.getChildAt(i);
			button.setBackgroundColor(getResources().getColor(selected ? R.color.black : R.color.seperator));
			button.setTextColor(getResources().getColor(selected ? R.color.white : R.color.black));
		}
		Stack<Fragment> stack = mStacks.get(tabId);
		if (stack.isEmpty()) {
			pushFragments(tabId, createRootFragment(tabId), false, true);
		} else {
			pushFragments(tabId, stack.lastElement(), false, false);
		}
	}

	private Fragment createRootFragment(String tab) {
		if (Constants.COLOR_DIAGNOSIS.equals(tab)) {
			return new ColorDiagnosisNew();
		} else if (Constants.PRODUCT_INFO.equals(tab)) {
			return new ProductInfo();
		} else if (Constants.ORDER.equals(tab)) {
			return new OrderListFragment();
		}
		return new AllCustomerCards();
	}

	/**
	 * Shows fragment on the given tab. With add, it goes on top of that tab's stack; without, it
	 * is already there and is shown again.
	 */
	public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (shouldAnimate) {
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		}
		if (mShownFragment != null) {
			ft.hide(mShownFragment);
		}
		if (shouldAdd) {
			mStacks.get(tag).push(fragment);
			ft.add(R.id.realtabcontent, fragment);
		} else {
			ft.show(fragment);
		}
		mShownFragment = fragment;
		ft.commit();
	}

	private void popFragments() {
		Stack<Fragment> stack = mStacks.get(mCurrentTab);
		Fragment top = stack.pop();
		mShownFragment = stack.lastElement();
		getSupportFragmentManager().beginTransaction().remove(top).show(mShownFragment).commit();
	}

	/**
	 * Asks the shown screen first; then pops the tab's stack, or leaves the activity at a tab's
	 * root.
	 */
	@Override
	public void onBackPressed() {
		Stack<Fragment> stack = mStacks.get(mCurrentTab);
		if (((BaseFragment) stack.lastElement()).onBackPressed()) {
			return;
		}
		if (stack.size() == 1) {
			super.onBackPressed();
		} else {
			popFragments();
		}
	}
}
