/*
 * Tests the order form that the start menu's order tile opens in MainActivity. Each article list
 * from Constants is shown as a section of rows. Filled quantities are written to a one-page PDF
 * table under external storage and handed to an email app, while an empty or unwritable order
 * sends nothing. openOrderTab registers a handler for PDF send intents and waits for the form.
 * waitFor polls because results arrive only after real time and main-looper tasks pass, and
 * pdfRows reads the written PDF back into table rows.
 */
package com.alvanix.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvanix.Constants;
import com.alvanix.MainActivity;
import com.alvanix.R;
import com.alvanix.StartMenuInfo;
import com.alvanix.model.OrderProduct;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/** J16: the order tab from the start menu: quantities to KIS/KISPDF.pdf and the supplier email. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

	/**
	 * Set by openOrderTab, and every helper reads views from it, so each test calls openOrderTab
	 * first.
	 */
	private MainActivity main;

	@Test
	public void filledOrderWritesPdfRowsMailsItAndReturnClearsForm() throws Exception {
		openOrderTab();
		// The company name saved here must appear in the mail body.
		main.getSharedPreferences("KIS_INFO_SYSTEM", 0).edit().putString("company_name", "Salon Anna").commit();
		// Section ids and article lists are paired by index, so both must keep the same order.
		int[] sections = { R.id.llCareProducts, R.id.llStylingProducts, R.id.llSalonCareProducts,
				R.id.llOxyCreamProducts, R.id.llDecolorisingProducts, R.id.llWavesProducts, R.id.llKeramenProducts,
				R.id.llConditionerProducts, R.id.llHighliftersProducts, R.id.llBoosterProducts, R.id.llColorProducts };
		List<List<OrderProduct>> lists = Arrays.<List<OrderProduct>>asList(Constants.careList, Constants.stylingList,
				Constants.saloncareList, Constants.oxycreamList, Constants.decolorisingList, Constants.wavesList,
				Constants.keramenList, Constants.conditionerList, Constants.highlifterList, Constants.boosterList,
				Constants.colorList);
		HashSet<String> artNrs = new HashSet<String>(), names = new HashSet<String>();
		int products = 0;
		for (int s = 0; s < sections.length; s++) {
			for (OrderProduct product : lists.get(s)) {
				artNrs.add(product.getArtNr());
				names.add(product.getProduct() + " " + product.getContent());
			}
			products += lists.get(s).size();
			LinearLayout section = (LinearLayout) main.findViewById(sections[s]);
			// Each section holds one row per article, and its last row shows the last article's
			// number and name.
			assertEquals(lists.get(s).size(), section.getChildCount());
			OrderProduct last = lists.get(s).get(lists.get(s).size() - 1);
			View row = section.getChildAt(section.getChildCount() - 1);
			assertEquals(last.getArtNr() + last.getProduct(), text(row, R.id.tvArtNr) + text(row, R.id.tvProductName));
		}
		// Every article has its own number and its own name and size.
		assertEquals(products, artNrs.size());
		assertEquals(products, names.size());

		type(row(R.id.llCareProducts, 0), R.id.etQty, "2");
		// Row 3 is the fourth article of the colour section.
		type(row(R.id.llColorProducts, 3), R.id.etQty, "5");
		type(row(R.id.llExtraProducts, 0), R.id.etExtraProduct, "Kammen");
		type(row(R.id.llExtraProducts, 0), R.id.etExtraQty, "3");
		type(main.findViewById(R.id.etRemark), 0, "Graag voor vrijdag");
		// The order finishes after the click returns, so the test waits until the mail activity
		// start is queued.
		main.findViewById(R.id.tvSendOrder).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});

		File pdf = new File(Environment.getExternalStorageDirectory(), "KIS/KISPDF.pdf");
		List<List<String>> rows = pdfRows(pdf);
		// subList(1, ...) leaves out the first parsed row. After the column header, only articles
		// with a quantity appear, and the extra product's row has empty number, VPE and content
		// cells.
		assertEquals(Arrays.asList(
				Arrays.asList("Product type", "Art.Nr.", "Quantity", "VPE", "Product", "Content"),
				Arrays.asList("Care", "95116", "2", "12", "Kera Vol Shampoo", "300 ml."),
				Arrays.asList("Color", "95414", "5", "3", "8A", "100 ml."),
				Arrays.asList("Extra", "", "3", "", "Kammen", "")), rows.subList(1, rows.size()));

		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { main.getString(R.string.supplier_email) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The attachment is a file Uri for the PDF that was just written.
		assertEquals(Uri.fromFile(pdf), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Salon Anna"));

		// A successful return from the mail app clears all quantities and the remark, and cuts the
		// extra section back to one empty row.
		shadowOf(main).receiveResult(mail, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(row(R.id.llCareProducts, 0), R.id.etQty) + text(row(R.id.llColorProducts, 3), R.id.etQty)
				+ text(main.findViewById(R.id.etRemark), 0));
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.llExtraProducts)).getChildCount());
		assertEquals("", text(row(R.id.llExtraProducts, 0), R.id.etExtraQty));
	}

	/** "0" counts as no quantity, and an extra product without a quantity is not ordered. */
	@Test
	public void emptyOrderShowsDialogAndSendsNothing() throws Exception {
		openOrderTab();
		type(row(R.id.llCareProducts, 0), R.id.etQty, "0");
		type(row(R.id.llExtraProducts, 0), R.id.etExtraProduct, "Kammen");
		main.findViewById(R.id.btnAgree).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMsg) != null;
			}
		});

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.order_is_empty), text(dialog.findViewById(R.id.tvDialogMsg), 0));
		// For an empty order, nothing is started and no PDF file is written.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "KIS/KISPDF.pdf").exists());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
	}

	/** A PDF that cannot be written is reported, and no mail goes out without its attachment. */
	@Test
	public void unwritablePdfShowsTheErrorAndSendsNoMail() throws Exception {
		openOrderTab();
		File pdf = new File(Environment.getExternalStorageDirectory(), "KIS/KISPDF.pdf");
		// mkdirs makes KISPDF.pdf itself a folder, so the PDF cannot be opened for writing at that
		// path.
		assertTrue(new File(pdf, "in-the-way").mkdirs()); // a folder where the PDF goes
		type(row(R.id.llCareProducts, 0), R.id.etQty, "2");
		main.findViewById(R.id.btnAgree).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Either outcome ends the wait, so a started mail fails the assertions below
				// instead of timing out.
				return ShadowToast.getLatestToast() != null || shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("KISPDF.pdf"));
	}

	/** Start menu's order tile, with an email app on the device; waits until the sections are filled. */
	private void openOrderTab() throws Exception {
		StartMenuInfo menu = Robolectric.buildActivity(StartMenuInfo.class).setup().get();
		menu.findViewById(R.id.iv_order).performClick();
		// MainActivity is built from the intent that the tile click started, so it opens as the
		// tile asks.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
		// Registering an activity that accepts ACTION_SEND for application/pdf in the default
		// category gives the send intent a handler to resolve to.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(mailApp);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/pdf");
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// scrollView1 becomes visible once the sections are filled.
				return main.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE;
			}
		});
	}

	private View row(int section, int index) {
		// Returns null when the section has fewer than index + 1 children.
		return ((LinearLayout) main.findViewById(section)).getChildAt(index);
	}

	/** As a user does: focus the field, then enter the text. id 0 means the view itself. */
	private static void type(View parent, int id, String value) {
		EditText field = (EditText) (id == 0 ? parent : parent.findViewById(id));
		// The field takes focus before its text is set, as it would when a user types into it.
		field.requestFocus();
		field.setText(value);
	}

	private static String text(View parent, int id) {
		return ((TextView) (id == 0 ? parent : parent.findViewById(id))).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Gives up after 20 s of wall time. Each round advances the main looper clock by 20 ms and
		// sleeps 20 ms so background threads can progress.
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * The PDF's table rows as cell texts. Cells are written left to right, so a text chunk whose
	 * column (from its x on the 523 pt wide A4 table) is left of the previous one starts a new row;
	 * wrapped lines of one cell are joined with a space.
	 */
	private static List<List<String>> pdfRows(File pdf) throws Exception {
		final List<List<String>> rows = new ArrayList<List<String>>();
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		assertEquals(1, reader.getNumberOfPages());
		new PdfReaderContentParser(reader).processContent(1, new RenderListener() {
			// Starts beyond the last column (columns run 0 to 5), so the first chunk always opens
			// a row.
			int lastColumn = 6;

			public void renderText(TextRenderInfo info) {
				// The column comes from the x of the chunk's baseline start. The table starts at x
				// 36 and each of six columns is 523/6 ≈ 87.2 pt wide. So x 36 gives column 0, and
				// x 300 gives (300 - 36) / 87.2 ≈ 3.03, which is column 3.
				int column = (int) ((info.getBaseline().getStartPoint().get(Vector.I1) - 36) / (523 / 6f));
				// A lower column starts a new row. The same column again is a wrapped line of that
				// cell and is joined to it.
				if (column < lastColumn) {
					rows.add(new ArrayList<String>(Arrays.asList("", "", "", "", "", "")));
				}
				List<String> row = rows.get(rows.size() - 1);
				// Trimming drops the leading space when the cell was still empty.
				row.set(column, (row.get(column) + " " + info.getText()).trim());
				lastColumn = column;
			}

			public void beginTextBlock() {
			}

			public void endTextBlock() {
			}

			public void renderImage(ImageRenderInfo info) {
			}
		});
		reader.close();
		return rows;
	}
}
