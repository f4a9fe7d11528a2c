/*
 * Drives the product tab end to end under Robolectric. It launches StartMenuInfo and follows the
 * intent its product icon starts into MainActivity. It then checks the list's section headers and
 * products in order, and that a header tap keeps the same fragment on top. It also checks that a
 * product tap hides the list and shows ProductDetails with the pager on that product's image, and
 * that paging and back behave. After each UI action the main looper is idled so posted work runs
 * before asserting.
 */
package com.alvanix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanix.AlvaNixSystem;
import com.alvanix.MainActivity;
import com.alvanix.R;
import com.alvanix.StartMenuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J15: the product tab's sectioned list and the image pager a product tap opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductInfoTest {

	@Test
	public void listInSectionsAndTapOpensPagerAtProductImage() throws Exception {
		StartMenuInfo menu = Robolectric.buildActivity(StartMenuInfo.class).setup().get();
		menu.findViewById(R.id.iv_productinfo).performClick();
		// The intent the click started is handed to MainActivity, so the tab opens from the same
		// extras the start menu set.
		Intent tab = shadowOf(menu).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) main.findViewById(R.id.lvProduct);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position; a row's
			// text may span several lines, which titles() trims to the first.
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		// Headers in the query's order (Overig first), products under each.
		assertEquals(Arrays.asList("Overig", "Salonborstel",
				"Shampoo", "Kera Vol Shampoo", "Kleurbescherming Shampoo", "Hydra Shampoo",
				"Conditioner", "Leave-in Conditioner", "Hydra Conditioner", "Kleurbescherming Conditioner",
				"Styling", "Krul Creme", "Volume Mousse", "Boosters", "Keratine Booster",
				"Finishing", "Glans Spray", "Sterke Haarlak"), titles(rows));

		Fragment info = top(main);
		// Position 2 is Shampoo in the expected list: Overig 0, Salonborstel 1, Shampoo 2.
		tap(list, 2); // the "Shampoo" header
		assertSame(info, top(main));

		// Counting from Shampoo at 2, its three products take 3 to 5, Conditioner 6, then Leave-in
		// 7, Hydra Conditioner 8 and Kleurbescherming Conditioner 9.
		tap(list, 9); // Kleurbescherming Conditioner
		ProductDetails details = (ProductDetails) top(main);
		assertTrue(info.isHidden());
		ViewPager pager = (ViewPager) details.getView().findViewById(R.id.viewPager);
		ArrayList<String> images = ((AlvaNixSystem) main.getApplication()).productDB.getAllPreviewImages();
		// Ties pager order to getAllPreviewImages: the product's page index is its image's index
		// in that list.
		assertEquals(images.indexOf("product_29.png"), pager.getCurrentItem());
		assertShowsImage(pager, "product_29.png");

		// Passing false jumps without smooth scrolling, so the new page is in place after one
		// idle.
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertShowsImage(pager, images.get(images.indexOf("product_29.png") + 1));

		details.getView().findViewById(R.id.btnBack).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(info, top(main));
		assertFalse(info.isHidden());
		assertFalse(details.isAdded());
	}

	private static List<String> titles(List<String> rows) {
		List<String> titles = new ArrayList<String>();
		for (String row : rows) {
			// A row without a newline is kept whole.
			titles.add(row.split("\n")[0]);
		}
		return titles;
	}

	private static void tap(ListView list, int position) {
		// The position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tab's top screen (support-v4 r7 has no fragment listing). */
	private static Fragment top(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** The page the pager shows (the child at its scroll offset) holds that asset's picture. */
	private static void assertShowsImage(ViewPager pager, String asset) throws Exception {
		Bitmap expected = BitmapFactory.decodeStream(pager.getContext().getAssets().open(asset));
		ImageView page = null;
		// Retries every 20 ms until the visible page holds a BitmapDrawable or five seconds pass.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			page = null;
			for (int i = 0; i < pager.getChildCount(); i++) {
				// The child whose left edge equals the pager's scroll offset is the page in view.
				if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
					page = (ImageView) pager.getChildAt(i);
				}
			}
			if (page != null && page.getDrawable() instanceof BitmapDrawable) {
				break;
			}
		}
		assertNotNull(page);
		Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
		// Compares a single pixel rather than whole bitmaps, so a shown bitmap of another size
		// still matches at its centre.
		assertEquals(expected.getPixel(120, 120), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}
}
