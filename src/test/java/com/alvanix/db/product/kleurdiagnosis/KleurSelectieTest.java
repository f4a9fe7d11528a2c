/*
 * Checks the colour advice that KleurSelectie.getResult builds from the shared selection. Each
 * test starts from the default selection, changes a few of its fields and collects the results
 * split into headers and infos. It then compares them with string resources or fixed texts.
 * Because the selection is shared, the reset before each test keeps one test's changes from
 * reaching the next.
 */
package com.alvanix.db.product.kleurdiagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvanix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** KleurSelectie.getResult over the colour database, one test per advice branch. */
@RunWith(RobolectricTestRunner.class)
public class KleurSelectieTest {

	/**
	 * Robolectric's application context supplies the string resources that both getResult and the
	 * expected lists are read from.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * This is the same shared instance in every test, so any field a test changes stays set until
	 * the next reset.
	 */
	private final KleurSelectie selectie = KleurSelectie.getKleurSelectie();
	private List<String> headers;
	private List<String> infos;

	/** The selection is a process-wide singleton: start every test from the default one. */
	@Before
	public void defaultSelection() {
		resetToDefault(selectie);
	}

	/**
	 * The default selection sets each haar and lp pair of fields to level 6, coloured, warm and 0%
	 * white-grey, with a permanent 6N wish. It is public and static so any selection instance can
	 * be reset with it.
	 */
	public static void resetToDefault(KleurSelectie selectie) {
		selectie.sethaarKleur(6);
		selectie.setlpKleur(6);
		selectie.sethaarGekleurd(true);
		selectie.setlpGekleurd(true);
		selectie.sethaarWarmeTint(true);
		selectie.setlpWarmeTint(true);
		selectie.sethaarWitGrijsPercentage(0);
		selectie.setlpWitGrijsPercentage(0);
		selectie.setwensKleur("6N");
		selectie.setwensPerm(true);
	}

	/**
	 * Both lists are rebuilt on each call. Results of type "header" go to headers and all other
	 * results to infos, in the order getResult returns them, so checks such as infos.get(1) depend
	 * on that order.
	 */
	private void advise() {
		headers = new ArrayList<String>();
		infos = new ArrayList<String>();
		for (Result result : KleurSelectie.getResult(context)) {
			// Null entries are skipped, so the lists hold only real results.
			if (result != null) {
				(result.Type.equals("header") ? headers : infos).add(result.Text);
			}
		}
	}

	/**
	 * Resolves each resource id through the context in order, so the result can be compared with
	 * headers by List equality.
	 */
	private List<String> strings(int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids) {
			texts.add(context.getString(id));
		}
		return texts;
	}

	@Test
	public void defaultSelectionWashesOutTheWarmToneAndMixesWith6Percent() {
		advise();
		assertEquals(strings(R.string.Blondeerwassing, R.string.Mengen, R.string.Opbrengen, R.string.Tip), headers);
		// With these four headers, the second info text carries the wish colour and the 6%
		// developer.
		assertEquals("Meng 1 deel 6N met 50 gr. oxycream 6%.", infos.get(1));
	}

	@Test
	public void darkLevelToLightWishIsBleachedFirst() {
		selectie.sethaarKleur(4);
		selectie.setlpKleur(4);
		selectie.setwensKleur("8N");
		advise();
		assertEquals(strings(R.string.Blonderen, R.string.Mengen, R.string.Opbrengen, R.string.Tip), headers);
		assertEquals("Meng 1 deel 8N met 50 gr. oxycream 6%.", infos.get(1));
	}

	@Test
	public void lightLevelToMuchDarkerWishIsPrepigmentedFirst() {
		selectie.sethaarKleur(9);
		selectie.setlpKleur(9);
		selectie.setwensKleur("5N");
		advise();
		assertEquals(strings(R.string.Voorpigmenteren, R.string.Mengen, R.string.Opbrengen, R.string.Tip), headers);
		assertEquals("Meng 1 deel 5N met 50 gr. oxycream 6%.", infos.get(1));
	}

	@Test
	public void twelveSeriesWishBelowLevel6IsNotPossible() {
		// A wish from the 12 series at a level-5 start collapses the whole advice to a single
		// header and a single info.
		selectie.sethaarKleur(5);
		selectie.setlpKleur(5);
		selectie.setwensKleur("12FB");
		advise();
		assertEquals(strings(R.string.NietMogelijk), headers);
		assertEquals(strings(R.string.NietMogelijkShortInfo), infos);
	}

	@Test
	public void uncolouredHairWithHalfGreyUses3PercentDeveloper() {
		// Uncoloured hair with 50% grey gets no wash or lightening step, so the mix text is
		// infos.get(0) and uses 3% developer.
		selectie.sethaarGekleurd(false);
		selectie.setlpGekleurd(false);
		selectie.sethaarWitGrijsPercentage(50);
		selectie.setlpWitGrijsPercentage(50);
		advise();
		assertEquals(strings(R.string.Mengen, R.string.Opbrengen, R.string.Tip), headers);
		assertEquals("Meng 6N met de helft natuurkleur 6N en 50 gr. oxycream 3%.", infos.get(0));
	}

	@Test
	public void nonPermanentWishGivesAColourRinse() {
		// A non-permanent wish replaces the advice with the rinse texts, so infos is compared in
		// full.
		selectie.setwensPerm(false);
		advise();
		assertEquals(strings(R.string.MengenKleurspoeling, R.string.Opbrengen, R.string.Tip), headers);
		assertEquals(Arrays.asList(context.getString(R.string.KleurspoelingShortInfo),
				context.getString(R.string.Inwerktijd20tot30), context.getString(R.string.TipOptimaalKleurresultaat)), infos);
	}
}
