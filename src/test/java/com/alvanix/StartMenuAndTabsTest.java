/*
 * Checks that each start menu tile starts MainActivity on the matching tab and closes the menu.
 * The website tile must start a browser only when one can handle the link. It also shows that
 * MainActivity keeps a separate fragment stack per tab: switching tabs shows the top of that tab's
 * stack, and back pops within the current tab until only its root is left, then finishes.
 */
package com.alvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.view.ViewGroup;

import com.alvanix.fragment.AllCustomerCards;
import com.alvanix.fragment.ColorDiagnosisNew;
import com.alvanix.fragment.OrderListFragment;
import com.alvanix.fragment.ProductDetails;
import com.alvanix.fragment.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J3 and J4: the start menu's tiles and the tabs host with its per-tab screen stacks. */
@RunWith(RobolectricTestRunner.class)
public class StartMenuAndTabsTest {

	/**
	 * Tab order by index; a tile's position in the tiles array has to match its tab's position
	 * here.
	 */
	private static final String[] TABS = { Constants.LOYALTY, Constants.COLOR_DIAGNOSIS,
			Constants.PRODUCT_INFO, Constants.ORDER };

	private static Fragment shown(MainActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first commits pending fragment transactions; the fragment in realtabcontent
		// counts only when it is not hidden, and otherwise null is returned.
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		return top.isHidden() ? null : top;
	}

	@Test
	public void eachTileOpensItsTabAndClosesTheMenu() {
		int[] tiles = { R.id.iv_loyalty, R.id.iv_color_diagnosis, R.id.iv_productinfo, R.id.iv_order };
		Class<?>[] screens = { AllCustomerCards.class, ColorDiagnosisNew.class, ProductInfo.class,
				OrderListFragment.class };
		for (int i = 0; i < tiles.length; i++) {
			// A fresh menu for each tile, because a click finishes the menu.
			StartMenuInfo menu = Robolectric.setupActivity(StartMenuInfo.class);
			menu.findViewById(tiles[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
			assertTrue(menu.isFinishing());

			// Starts MainActivity with the exact intent the menu sent, so its tab extra decides
			// the first screen.
			MainActivity tabs = Robolectric.buildActivity(MainActivity.class, started).setup().get();
			assertEquals(screens[i], shown(tabs).getClass());
			assertEquals(i, Arrays.asList(TABS).indexOf(tabs.mCurrentTab));
		}
	}

	@Test
	public void websiteTileOpensABrowserOnlyWhenOneIsInstalled() {
		StartMenuInfo menu = Robolectric.setupActivity(StartMenuInfo.class);
		// With no activity able to view the link, the click starts nothing and the menu stays
		// open.
		menu.findViewById(R.id.iv_website).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());

		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(menu.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		// Registers an activity that accepts ACTION_VIEW for http with the default category,
		// enough for the link intent to resolve.
		shadowOf(menu.getPackageManager()).addIntentFilterForActivity(browser, filter);
		menu.findViewById(R.id.iv_website).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("http://www.colour-info.example/"), started.getData());
	}

	@Test
	public void pushedScreensStackPerTabAndBackPopsThem() throws Exception {
		// Tab index 2 is product info, the third entry of TABS.
		Intent intent = new Intent().putExtra("tabindex", 2);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Fragment productList = shown(activity);
		ListView list = (ListView) activity.findViewById(R.id.lvProduct);
		// An item click pushes the product details screen, which hides the list instead of
		// removing it.
		list.performItemClick(null, 1, 1);
		Fragment details = shown(activity);
		assertEquals(ProductDetails.class, details.getClass());
		assertTrue(productList.isHidden());

		ViewGroup tabButtons = (ViewGroup) activity.findViewById(R.id.tabs);
		// Child 3 of the tab bar is the order tab and child 2 is product info, matching the order
		// of TABS.
		tabButtons.getChildAt(3).performClick();
		assertEquals(Constants.ORDER, activity.mCurrentTab);
		assertEquals(OrderListFragment.class, shown(activity).getClass());
		Fragment order = shown(activity);
		tabButtons.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Coming back to product info shows the details screen still on top of that tab's stack.
		assertFalse(details.isHidden());
		assertTrue(order.isHidden());

		// The first back pops the details screen and shows the list again; the details fragment is
		// no longer added.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(productList.isHidden());
		assertFalse(details.isAdded());
		assertFalse(activity.isFinishing());
		// Back at the root of the tab's stack, the next back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
