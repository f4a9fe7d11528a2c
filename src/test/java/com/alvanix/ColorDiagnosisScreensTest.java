/*
 * Drives the colour screens through their views and popups, and compares tile labels and
 * advice-table rows with string resources. Every interaction follows one pattern: click or pick,
 * then idle the main looper so posted work finishes before views are read. The KleurSelectie
 * singleton links the screens, so each test starts from its default. A treatment loaded by
 * ColorDaignosisActivity is also what the colour tab shows afterwards.
 */
package com.alvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvanix.db.DatabasesTest;
import com.alvanix.db.product.kleurdiagnosis.KleurSelectie;
import com.alvanix.db.product.kleurdiagnosis.KleurSelectieTest;
import com.alvanix.fragment.ColorDiagnosis;
import com.alvanix.model.KleurdiagnoseResult;
import com.alvanix.model.KleurdiagnoseSelectionKleur;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The colour tab (ColorDiagnosisNew), ColorDaignosisActivity for a stored treatment, the
 * legacy ColorDiagnosis screen with KleurdiagnoseSelection's rinse rule, and ColorDaignosisPopupClass.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorDiagnosisScreensTest {

	/**
	 * The application is shared across the test, so contactDB rows inserted by storedTreatment
	 * stay for the rest of the run.
	 */
	private final AlvaNixSystem app = (AlvaNixSystem) RuntimeEnvironment.getApplication();

	/** KleurSelectie is a process-wide singleton: start every test from its default selection. */
	@Before
	public void defaultSelection() {
		// Without this reset, a selection left by an earlier test would change the default tiles
		// 6, 6, 6N that the first assertions expect.
		KleurSelectieTest.resetToDefault(KleurSelectie.getKleurSelectie());
	}

	@Test
	public void colourTabPickingLevelAndWishRebuildsTheAdvice() {
		MainActivity tab = colourTab();
		// Default selection: level 6 on both hair parts, wish 6N, and four advice headers.
		assertEquals(Arrays.asList("6", "6", "6N"), tiles(tab));
		assertEquals(strings(R.string.Blondeerwassing, R.string.Mengen, R.string.Opbrengen, R.string.Tip), headers(tab));

		click(tab, R.id.step1img1);
		// In the level selectors the tile id is the level itself, so tile 9 gives the label "9"
		// and tile 4 gives "4".
		pick(9);
		click(tab, R.id.step2img1);
		pick(4);
		click(tab, R.id.step3img1);
		pick(19); // the 19th wish tile, 10N
		assertEquals(Arrays.asList("9", "4", "10N"), tiles(tab));
		// A light wish over darker hair swaps the first two headers for the bleaching rows, each
		// joined with its hair part and a space.
		assertEquals(Arrays.asList(app.getString(R.string.Blondeerwassing) + " " + app.getString(R.string.Aanzet),
				app.getString(R.string.Blonderen) + " " + app.getString(R.string.LengtenEnPunten)), headers(tab).subList(0, 2));
		ToggleButton permanent = tab.findViewById(R.id.step3permtbn);
		// After the wish pick the permanent toggle is hidden yet checked, so the advice is built
		// as permanent without user choice.
		assertTrue(permanent.getVisibility() != View.VISIBLE && permanent.isChecked());
	}

	@Test
	public void colourTabWarmToggleAndGreyPickRebuildTheAdvice() {
		MainActivity tab = colourTab();
		click(tab, R.id.step1warmtbn);
		click(tab, R.id.step2warmtbn);
		// With both warm toggles on, only the mixing, applying and tip headers remain.
		assertEquals(strings(R.string.Mengen, R.string.Opbrengen, R.string.Tip), headers(tab));

		click(tab, R.id.step1gekleurdtbn);
		click(tab, R.id.step2gekleurdtbn);
		click(tab, R.id.step1wgperc);
		// Tile 3 in the grey selector is the 50 to 100 percent band, as the label check below
		// confirms.
		pick(3);
		click(tab, R.id.step2wgperc);
		pick(3);
		assertEquals(app.getString(R.string.p50tot100procent), tile(tab, R.id.step1wgperc));
		assertEquals(strings(R.string.Mengen, R.string.Opbrengen, R.string.Tip), headers(tab));
		// Only the first advice text is pinned, as an exact Dutch sentence naming the 6N mix.
		assertEquals("Meng 6N met de helft natuurkleur 6N en 50 gr. oxycream 3%.", texts(tab).get(0));
		click(tab, R.id.step3img1);
		pick(15); // 6N again: a wish pick re-checks the permanent rule
		ToggleButton permanent = tab.findViewById(R.id.step3permtbn);
		assertTrue(permanent.getVisibility() != View.VISIBLE && permanent.isChecked());
	}

	@Test
	public void treatmentDiagnosisShowsTheStoredOneUseReturnsItCancelReturnsNothing() {
		Intent intent = storedTreatment();
		// The stored treatment holds Aanzet 4, lengths 7, wish 8N and lengths grey 30, so the
		// tiles read 4, 7, 8N and the lengths grey tile shows the 30 to 50 percent band.
		ColorDaignosisActivity screen = Robolectric.buildActivity(ColorDaignosisActivity.class, intent).setup().get();
		assertEquals(Arrays.asList("4", "7", "8N"), tiles(screen));
		assertEquals(app.getString(R.string.p30tot50procent), tile(screen, R.id.step2wgperc));
		// The coloured toggles mirror the stored flags: true for the Aanzet, false for the lengths
		// and ends.
		assertTrue(((ToggleButton) screen.findViewById(R.id.step1gekleurdtbn)).isChecked());
		assertFalse(((ToggleButton) screen.findViewById(R.id.step2gekleurdtbn)).isChecked());
		assertEquals(app.getString(R.string.Blonderen) + " " + app.getString(R.string.Aanzet), headers(screen).get(0));

		// btnAgree returns the selection as a Serializable extra, with haarKleur taken from the
		// Aanzet level 4.
		click(screen, R.id.btnAgree);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		KleurSelectie returned = (KleurSelectie) result.getSerializableExtra("selection");
		assertEquals("8N", returned.getwensKleur());
		assertEquals(4, returned.gethaarKleur());
		// The pagerindex 2 that came in with the intent is handed back unchanged.
		assertEquals(2, result.getIntExtra("pagerindex", -1));
		assertTrue(screen.isFinishing());

		// A second activity from the same intent shows that btnBack finishes with RESULT_CANCELED.
		ColorDaignosisActivity cancelled = Robolectric.buildActivity(ColorDaignosisActivity.class, intent).setup().get();
		click(cancelled, R.id.btnBack);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertTrue(cancelled.isFinishing());
	}

	/** The wish read back from the database is a fresh string, not the literal in ImageArray. */
	@Test
	public void colourTabShowsTheWishLoadedFromAStoredTreatment() {
		// Opening the activity loads the treatment into the KleurSelectie singleton, which the
		// colour tab built next then reads.
		Robolectric.buildActivity(ColorDaignosisActivity.class, storedTreatment()).setup();
		assertEquals(Arrays.asList("4", "7", "8N"), tiles(colourTab()));
	}

	@Test
	public void legacyScreenPushedOnATabShowsHeaderAndLinkToClient() {
		MainActivity tab = colourTab();
		ColorDiagnosis legacy = new ColorDiagnosis();
		// Pushes onto the current tab's stack with both flags true; the looper must idle before
		// the fragment is added and visible.
		tab.pushFragments(tab.mCurrentTab, legacy, true, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(legacy.isVisible());
		assertEquals(app.getString(R.string.color_diagnosis),
				((TextView) legacy.getView().findViewById(R.id.tvHeader)).getText().toString());
		Button link = legacy.getView().findViewById(R.id.btnAgree);
		assertEquals(View.VISIBLE, link.getVisibility());
		assertEquals(app.getString(R.string.link_to_client), link.getText().toString());
	}

	@Test
	public void legacyRinseRuleNeedsNoGreyLevelsAtTheWishBaseAndACoolWish() {
		MainActivity host = colourTab();
		// Base case with a rinse: coloured level 7 on both parts, no grey, cool wish 6N. Each
		// false case below changes exactly one input from this one.
		assertTrue(legacySelection(host, 0, 0, "6N", false).hasKleurspoeling());
		assertFalse(legacySelection(host, 0, 0, "6N", true).hasKleurspoeling()); // warm wish
		assertFalse(legacySelection(host, 30, 0, "6N", false).hasKleurspoeling()); // grey Aanzet
		assertFalse(legacySelection(host, 0, 30, "6N", false).hasKleurspoeling()); // grey lengths and ends
		assertFalse(legacySelection(host, 0, 0, "8N", false).hasKleurspoeling()); // level 7 under base 8

		// A rinse result has three rows, and the first one's category is the rinse-mixing string.
		ArrayList<KleurdiagnoseResult> rinse = legacySelection(host, 0, 0, "6N", false).newGetResult();
		assertEquals(3, rinse.size());
		assertEquals(app.getString(R.string.mengenkleurspoeling), rinse.get(0).getCategory());
		KleurdiagnoseSelection none = legacySelection(host, 0, 0, "6N", false);
		// Marking the diagnosis as not specified replaces all advice with one row that prompts the
		// user to run the diagnosis.
		none.setNotSpecified(true);
		ArrayList<KleurdiagnoseResult> prompt = none.newGetResult();
		assertEquals(1, prompt.size());
		assertEquals(app.getString(R.string.voerkleurdiagnoseuit), prompt.get(0).getShortInf());
	}

	@Test
	public void popupClassInitShowsItsPopupOverTheActivity() {
		MainActivity host = colourTab();
		KleurSelectie selectie = KleurSelectie.getKleurSelectie();
		// The host serves as both context and listener; init with the current result must open a
		// PopupWindow that Robolectric records as the latest.
		new ColorDaignosisPopupClass(host, null, selectie, host).init(host, KleurSelectie.getResult(host), selectie);
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(popup.getContentView().findViewById(R.id.btnChangeOption));
	}

	private MainActivity colourTab() {
		// Tab index 1 is the colour tab, the second entry of the tab order in
		// StartMenuAndTabsTest.
		Intent intent = new Intent(app, MainActivity.class).putExtra("tabindex", 1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Idling lets the tab's fragment transaction commit, so its views can be found through the
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** A client with one treatment, stored as the client card stores it; the intent opens it. */
	private Intent storedTreatment() {
		HashMap<String, String> client = new HashMap<String, String>();
		client.put("name", "Carla");
		// The inserted row id becomes the client id string, which is the form the treatment values
		// and the intent extra use.
		String clientId = String.valueOf(app.contactDB.insertClientRecord(client));
		long treatmentId = app.contactDB.insertPersonTreatmentRecord(DatabasesTest.treatment(clientId));
		// The long row id is narrowed to an int for the treatmentid extra.
		return new Intent(app, ColorDaignosisActivity.class).putExtra("treatmentid", (int) treatmentId)
				.putExtra("pagerindex", 2).putExtra("clientid", clientId);
	}

	/** Coloured hair at level 7 on both parts, with the given grey, and a wish. */
	private static KleurdiagnoseSelection legacySelection(Activity host, int aanzetGrey, int lpGrey, String wish, boolean warmWish) {
		// Parts are indexed 0 Aanzet, 1 lengths and ends, 2 wish. Per part the arguments are
		// index, warm, coloured, level and grey percentage.
		return new KleurdiagnoseSelection(host,
				new KleurdiagnoseSelectionKleur(0, false, true, "7", aanzetGrey),
				new KleurdiagnoseSelectionKleur(1, false, true, "7", lpGrey),
				new KleurdiagnoseSelectionKleur(2, warmWish, true, wish, 0), false);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs anything the click posted, such as popups opening or the advice table being
		// rebuilt.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the tile with this id in the selector popup that is showing. */
	private void pick(int tileId) {
		// Only the most recently shown popup is checked, so pick must directly follow the click
		// that opened the selector.
		PopupWindow selector = shadowOf(app).getLatestPopupWindow();
		assertTrue(selector.isShowing());
		selector.getContentView().findViewById(tileId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A tap has to close the selector; if the popup stayed open, the next pick would see a
		// stale window.
		assertFalse(selector.isShowing());
	}

	/** A step tile holds the swatch and its label. */
	private static String tile(Activity activity, int id) {
		ViewGroup tile = activity.findViewById(id);
		// A tile with only its swatch has no label child and reads as the empty string.
		return tile.getChildCount() < 2 ? "" : ((TextView) tile.getChildAt(1)).getText().toString();
	}

	private static List<String> tiles(Activity activity) {
		return Arrays.asList(tile(activity, R.id.step1img1), tile(activity, R.id.step2img1), tile(activity, R.id.step3img1));
	}

	private static List<String> headers(Activity activity) {
		return results(activity, R.id.tvResultHeader);
	}

	private static List<String> texts(Activity activity) {
		return results(activity, R.id.tvResultText);
	}

	/**
	 * Walks every row of tbResults and collects the text view with the given id. Rows without that
	 * view are skipped, so the header and text lists can differ in length.
	 */
	private static List<String> results(Activity activity, int textId) {
		List<String> texts = new ArrayList<String>();
		ViewGroup table = activity.findViewById(R.id.tbResults);
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i).findViewById(textId);
			if (row != null) {
				texts.add(((TextView) row).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Resolves the ids in the order given, so the result can be compared directly with headers().
	 */
	private List<String> strings(int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids) {
			texts.add(app.getString(id));
		}
		return texts;
	}
}
