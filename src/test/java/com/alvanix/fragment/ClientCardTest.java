/*
 * Drives the loyalty tab of MainActivity under Robolectric the way a user would: taps on shown and
 * enabled views, popups and list rows. It then checks both the screens and what the contacts
 * database holds. The helpers idle the main looper after every action, so fragment transactions
 * and popups are in place before the next lookup. storedClient writes clients straight into the
 * database as setup for the later tests. The tests cover creating a client with a treatment,
 * opening and editing a stored card, adding and deleting treatment pages, editing service types in
 * the services popup, and deleting clients from the list.
 */
package com.alvanix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvanix.AlvaNixSystem;
import com.alvanix.MainActivity;
import com.alvanix.R;
import com.alvanix.db.contacts.ContactsDbHandler;
import com.alvanix.db.product.kleurdiagnosis.ImageArray;
import com.alvanix.model.ClientProducts;
import com.alvanix.model.ClientServices;
import com.alvanix.model.Person;
import com.alvanix.model.PersonTreatment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/** J5-J11: the client list and the client card with its treatment pages, as the loyalty tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class ClientCardTest {

	/**
	 * Set by openTab. The top and openCard helpers read screens from it, so each test calls
	 * openTab before them.
	 */
	private MainActivity tab;

	// ---- helpers ----

	private static void idle() {
		// Runs every task queued on the main looper, such as posted fragment transactions and
		// click work, so the next lookup sees their results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ContactsDbHandler db() {
		// The contacts database hangs off the application object. Tests read and write it directly
		// to set up data and to check what the screens stored.
		return ((AlvaNixSystem) RuntimeEnvironment.getApplication()).contactDB;
	}

	private AllCustomerCards openTab() {
		// Tab index 0 is the loyalty tab that this class works on. setup() takes the activity
		// through create, start and resume so its fragments are attached.
		tab = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tabindex", 0)).setup().get();
		return top(AllCustomerCards.class);
	}

	/** The screen on top of the loyalty tab, which must be shown. */
	private <T extends Fragment> T top(Class<T> type) {
		// Idles first so a pending fragment replace has committed before the container is read.
		// The cast then fails with a ClassCastException when another screen is on top.
		idle();
		Fragment shown = tab.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		assertFalse(shown.isHidden());
		return type.cast(shown);
	}

	/** Taps a view a user can tap: shown and enabled. */
	private static void tap(View view) {
		// Fails instead of clicking when a view is hidden or disabled, since performClick would
		// otherwise still run its listener.
		assertTrue(view.isShown() && view.isEnabled());
		view.performClick();
		idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(View root, int id, String text) {
		EditText field = (EditText) root.findViewById(id);
		// Fields of a stored card start disabled, so this catches typing before the card was
		// switched to editing.
		assertTrue(field.isEnabled());
		field.setText(text);
	}

	/** The content of the popup shown last. */
	private static View popup() {
		// Robolectric keeps the popup window shown most recently. Asserting isShowing catches one
		// that was already dismissed.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	private static ListView popupList() {
		// Both the product pickers and the services popup are read through this list id.
		return (ListView) popup().findViewById(R.id.popup_product_id);
	}

	/** The laid-out row of a list whose text view `textId` reads `text`, scrolled into view; null
	 * when no row reads it. */
	private static View row(ListView list, int textId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A ListView only has child views for rows on screen, so each position is scrolled
			// into view and laid out before it is read.
			list.setSelection(i);
			idle();
			// Child indexes count from the first visible row. With row 7 selected and row 5 first
			// on screen, the wanted row is child 2.
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (text.equals(text(row, textId))) return row;
		}
		return null;
	}

	/** Taps the row reading `text` in the services popup's "Change Options" list. */
	private static void tapOption(ListView list, String text) {
		View row = row(list, R.id.tv_popup_product_title, text);
		// An item click, not a click on the row view, goes through the list's OnItemClickListener
		// with the row's adapter position.
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
	}

	/** Opens a category's product picker on a page, flips the named products and taps Use. */
	private static void flipProducts(View page, int categoryField, String... titles) {
		// Each title tap toggles that product, so a title that is already chosen is turned off.
		// Use then applies the choice to the page.
		tap(page.findViewById(categoryField));
		ListView list = popupList();
		for (String title : titles) tap(row(list, R.id.tv_popup_product_title, title));
		tap(popup().findViewById(R.id.btnAgree));
	}

	private static ArrayList<String> shownTexts(ViewGroup table, int textId) {
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			View text = table.getChildAt(i).findViewById(textId);
			// Children without that text view are skipped, so only rows that show such a text are
			// returned.
			if (text != null) texts.add(((TextView) text).getText().toString());
		}
		return texts;
	}

	private static ClientServices serviceType(boolean withDiagnosis) {
		// Takes the first service type in database order whose diagnosis flag matches. The seeded
		// data must hold at least one type of each kind.
		for (ClientServices service : db().getallTreatmentType()) {
			if (service.isShowDiagnosis() == withDiagnosis) return service;
		}
		throw new AssertionError("no service type");
	}

	private static HashSet<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}

	private static HashSet<String> productIds(String clientId, String treatmentId) {
		HashSet<String> ids = new HashSet<String>();
		for (ClientProducts product : db().getClientSelectedProducts(clientId, treatmentId)) ids.add(product.getClientProductid());
		return ids;
	}

	private static long day(String date) throws Exception {
		// Parses in the default time zone. The card stores a date as this millisecond value
		// written out as text, as the getDatum assertions show.
		return new SimpleDateFormat("dd-MM-yyyy").parse(date).getTime();
	}

	/** Setup for the other jobs: a stored client whose treatments (one per note) have a shampoo and
	 * a styling product, a plain and a colour-diagnosis service and the default diagnosis, as the
	 * card stores them. */
	private static String storedClient(String name, String... notes) throws Exception {
		HashMap<String, String> client = new HashMap<String, String>();
		client.put("name", name);
		client.put("telephoneNumber", "020 123 4567");
		client.put("street", "Kerkstraat 1");
		// insertClientRecord returns the new row id, which becomes the string id used for every
		// later lookup.
		String id = String.valueOf(db().insertClientRecord(client));
		for (String note : notes) {
			HashMap<String, String> treatment = new HashMap<String, String>();
			treatment.put("personId", id);
			// Every treatment is dated 02-01-2024, which the edit test expects to see shown in
			// dd-MM-yyyy form.
			treatment.put("date", "" + day("02-01-2024"));
			treatment.put("definition", note);
			// All five flags false, with level 6, 0% white-grey and wish 6N, are the diagnosis
			// values the edit test later expects to be unchanged after saving.
			for (String flag : new String[] { "AanzetWarm", "LengtenEnPuntenWarm", "AanzetGekleurd",
					"LengtenEnPuntenGekleurd", "WenskleurPermanent" }) treatment.put("Kleurdiagnose" + flag, "false");
			treatment.put("KleurdiagnoseWenskleur", "6N");
			treatment.put("KleurdiagnoseAanzet", "6");
			treatment.put("KleurdiagnoseLengtenEnPunten", "6");
			treatment.put("KleurdiagnoseAanzetWitGrijsPercentage", "0");
			treatment.put("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage", "0");
			String treatmentId = String.valueOf(db().insertPersonTreatmentRecord(treatment));
			// Ids 26 and 33 give each treatment one shampoo and one styling product, which the
			// opened card lists by name in the shampoo and styling tables.
			db().insertIndividualTreatmentProducts(treatmentId, new ArrayList<String>(Arrays.asList("26", "33")));
			// Linking one plain and one diagnosis service type makes the card show the
			// colour-diagnosis results when it opens.
			db().insertIndividualTreatmentType(treatmentId, serviceType(false).getServiceid());
			db().insertIndividualTreatmentType(treatmentId, serviceType(true).getServiceid());
		}
		return id;
	}

	private static Person listed(String name) {
		// Returns null when no client has exactly this name. Tests use it both to find ids and to
		// prove a deletion.
		for (Person person : db().getAllClient()) if (name.equals(person.getNaam())) return person;
		return null;
	}

	/** Taps the list row of the named client and returns the card it opens. */
	private AddNewClientCardupdated openCard(String name) {
		// The row tap must open the card; top fails if the list is still on top.
		ListView list = (ListView) tab.findViewById(R.id.lvAllCustomerCards);
		tap(row(list, R.id.tvClientName, name));
		return top(AddNewClientCardupdated.class);
	}

	// ---- tests ----

	@Test
	public void newClientWithATreatmentIsSavedAndListed() throws Exception {
		AllCustomerCards list = openTab();
		// These counts are taken before the first tap, so a refused save can be shown to have
		// stored neither a client nor a treatment.
		int clients = db().getAllClient().size(), lastTreatment = db().getLastTreatmentID();
		tap(list.getView().findViewById(R.id.ivAdd));
		AddNewClientCardupdated card = top(AddNewClientCardupdated.class);
		View c = card.getView();
		View page = card.shownPage.getView();

		// Save without a name is refused and stores nothing.
		tap(c.findViewById(R.id.btnAgree));
		assertEquals(tab.getString(R.string.entername), ShadowToast.getTextOfLatestToast());
		assertSame(card, top(AddNewClientCardupdated.class));
		assertEquals(clients, db().getAllClient().size());
		assertEquals(lastTreatment, db().getLastTreatmentID());

		type(c, R.id.etName, "Anna Jansen");
		type(c, R.id.etPhone, "06 1234 5678");
		type(c, R.id.etStreet, "Dorpsstraat 12");

		tap(page.findViewById(R.id.tv_ServiceDate));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in DatePickerDialog.updateDate, so 2 is March and the field reads
		// 15-03-2024.
		picker.updateDate(2024, 2, 15);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("15-03-2024", text(page, R.id.tv_ServiceDate));

		// Two services, one of them with the colour diagnosis.
		ClientServices plain = serviceType(false), coloured = serviceType(true);
		// The diagnosis button is disabled before any service is picked. The tap further down
		// asserts that picking the diagnosis service enabled it.
		assertFalse(page.findViewById(R.id.btnNotesColorDiagnosis).isEnabled());
		tap(page.findViewById(R.id.tv_Servicesvalues));
		for (ClientServices service : new ClientServices[] { plain, coloured }) {
			// Taps each service's indicator image in the popup to choose it, then Use applies
			// both.
			tap(row(popupList(), R.id.tv_popup_product_title, service.getServicename())
					.findViewById(R.id.iv_popup_product_indictor));
		}
		tap(popup().findViewById(R.id.btnAgree));
		assertTrue(text(page, R.id.tv_Servicesvalues).contains(plain.getServicename()));
		assertTrue(text(page, R.id.tv_Servicesvalues).contains(coloured.getServicename()));

		flipProducts(page, R.id.tvAddShampooProduct, "Hydra Shampoo");
		flipProducts(page, R.id.tvAddStylingProduct, "Volume Mousse");
		assertEquals(Arrays.asList("Hydra Shampoo"), shownTexts((ViewGroup) page.findViewById(R.id.tbShampoo), R.id.tvTableRaw));
		assertEquals(Arrays.asList("Volume Mousse"), shownTexts((ViewGroup) page.findViewById(R.id.tbStyling), R.id.tvTableRaw));
		type(page, R.id.etNotes, "Fijn haar, graag warmer");

		// The colour diagnosis popup: current level 7 and the tenth wish colour, then Use.
		tap(page.findViewById(R.id.btnNotesColorDiagnosis));
		View diagnosis = popup();
		tap(diagnosis.findViewById(R.id.step1img1));
		// The level popup's views are found by plain numeric id; id 7 is stored as
		// KleurdiagnoseAanzet "7".
		tap(popup().findViewById(7));
		tap(diagnosis.findViewById(R.id.step3img1));
		// Wish ids start at 1 while getWensNamen is zero-based, so id 10 is stored as
		// getWensNamen()[9].
		tap(popup().findViewById(10));
		tap(diagnosis.findViewById(R.id.btnAgree));
		ViewGroup results = (ViewGroup) page.findViewById(R.id.tbClientResults);
		assertTrue(results.isShown() && results.getChildCount() > 0);

		// Save returns to the same list fragment instance, which must now show the new row.
		tap(c.findViewById(R.id.btnAgree));
		assertSame(list, top(AllCustomerCards.class));
		assertNotNull(row((ListView) list.getView().findViewById(R.id.lvAllCustomerCards), R.id.tvClientName, "Anna Jansen"));

		// Looks up the stored id by name, then checks every field the card saved against the
		// database.
		String id = listed("Anna Jansen").getPersoonID();
		Person stored = db().getClientDetail(id);
		assertEquals("06 1234 5678", stored.getTelefoonnummer());
		assertEquals("Dorpsstraat 12", stored.getStraat());
		ArrayList<PersonTreatment> treatments = db().getTreatmentDetail(id);
		assertEquals(1, treatments.size());
		String treatmentId = treatments.get(0).getBehandelingId();
		PersonTreatment treatment = db().getTreatment(id, treatmentId);
		assertEquals("" + day("15-03-2024"), treatment.getDatum());
		assertEquals("Fijn haar, graag warmer", treatment.getOmschrijving());
		assertEquals("7", treatment.getKleurdiagnoseAanzet());
		assertEquals(ImageArray.getWensNamen()[9], treatment.getKleurdiagnoseWenskleur());
		// The stored product ids must be exactly those of the two picked products. A set is used
		// so their storage order does not matter.
		assertEquals(set("27", "32"), productIds(id, treatmentId));
		assertEquals(set(plain.getServiceid(), coloured.getServiceid()), new HashSet<String>(db().getTreatmentServices(treatmentId)));
	}

	@Test
	public void openedCardShowsTheClientAndItsTreatmentAndStoresEdits() throws Exception {
		String id = storedClient("Bram de Vries", "Kort knippen");
		String treatmentId = db().getTreatmentDetail(id).get(0).getBehandelingId();
		AllCustomerCards list = openTab();
		AddNewClientCardupdated card = openCard("Bram de Vries");
		View c = card.getView();
		assertEquals("Bram de Vries", text(c, R.id.etName));
		assertEquals("020 123 4567", text(c, R.id.etPhone));
		assertEquals("Kerkstraat 1", text(c, R.id.etStreet));
		// A stored card opens read-only, with its fields disabled until Changes is tapped.
		assertFalse(c.findViewById(R.id.etPhone).isEnabled());
		// The pager holds one page per stored treatment.
		assertEquals(1, ((ViewPager) c.findViewById(R.id.vpTreatments)).getAdapter().getCount());
		View page = card.shownPage.getView();
		assertEquals("Kort knippen", text(page, R.id.etNotes));
		assertEquals("02-01-2024", text(page, R.id.tv_ServiceDate));
		assertTrue(text(page, R.id.tv_Servicesvalues).contains(serviceType(false).getServicename()));
		assertTrue(text(page, R.id.tv_Servicesvalues).contains(serviceType(true).getServicename()));
		ViewGroup results = (ViewGroup) page.findViewById(R.id.tbClientResults);
		// The diagnosis results show on opening because the treatment has a diagnosis service.
		assertTrue(results.isShown() && results.getChildCount() > 0);
		assertEquals(Arrays.asList("Kera Vol Shampoo"), shownTexts((ViewGroup) page.findViewById(R.id.tbShampoo), R.id.tvTableRaw));
		assertEquals(Arrays.asList("Krul Creme"), shownTexts((ViewGroup) page.findViewById(R.id.tbStyling), R.id.tvTableRaw));
		assertFalse(page.findViewById(R.id.etNotes).isEnabled());

		// "Changes" opens the fields and the page; Save stores the phone and the new products.
		assertEquals(tab.getString(R.string.changes), text(c, R.id.btnAgree));
		// The first tap on btnAgree switches the card to editing; the second tap, below, saves.
		tap(c.findViewById(R.id.btnAgree));
		type(c, R.id.etPhone, "06 9876 5432");
		// Toggles the stored shampoo off and another one on, so the table lists only the new one
		// and its id replaces 26.
		flipProducts(page, R.id.tvAddShampooProduct, "Kera Vol Shampoo", "Kleurbescherming Shampoo");
		flipProducts(page, R.id.tvAddFinishingProduct, "Glans Spray");
		assertEquals(Arrays.asList("Kleurbescherming Shampoo"), shownTexts((ViewGroup) page.findViewById(R.id.tbShampoo), R.id.tvTableRaw));
		tap(c.findViewById(R.id.btnAgree));
		assertSame(list, top(AllCustomerCards.class));

		assertEquals("06 9876 5432", db().getClientDetail(id).getTelefoonnummer());
		assertEquals("Bram de Vries", db().getClientDetail(id).getNaam());
		// Id 26 is removed, 33 is kept, and the new shampoo and finishing products are added.
		assertEquals(set("28", "33", "35"), productIds(id, treatmentId));
		// Editing rewrites the existing treatment rather than adding one, and notes, services and
		// diagnosis keep their stored values.
		assertEquals(1, db().getTreatmentDetail(id).size());
		assertEquals("Kort knippen", db().getTreatment(id, treatmentId).getOmschrijving());
		assertEquals(set(serviceType(false).getServiceid(), serviceType(true).getServiceid()),
				new HashSet<String>(db().getTreatmentServices(treatmentId)));
		assertEquals("6", db().getTreatment(id, treatmentId).getKleurdiagnoseAanzet());
		assertEquals("6N", db().getTreatment(id, treatmentId).getKleurdiagnoseWenskleur());
	}

	@Test
	public void anAddedTreatmentIsASecondPageAndDeletingOneLeavesTheOther() throws Exception {
		String id = storedClient("Carla Smit", "Eerste keer");
		String first = db().getTreatmentDetail(id).get(0).getBehandelingId();
		AllCustomerCards list = openTab();
		AddNewClientCardupdated card = openCard("Carla Smit");
		View c = card.getView();
		ViewPager pager = (ViewPager) c.findViewById(R.id.vpTreatments);

		// Adding a treatment appends a page and moves the pager to it with empty fields.
		tap(c.findViewById(R.id.btnAddTreatment));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		View page = card.shownPage.getView();
		assertEquals("", text(page, R.id.etNotes));
		type(page, R.id.etNotes, "Tweede keer");
		ClientServices coloured = serviceType(true);
		tap(page.findViewById(R.id.tv_Servicesvalues));
		tap(row(popupList(), R.id.tv_popup_product_title, coloured.getServicename())
				.findViewById(R.id.iv_popup_product_indictor));
		tap(popup().findViewById(R.id.btnAgree));
		flipProducts(page, R.id.tvAddConditioneProduct, "Hydra Conditioner");
		// One save stores the new page as a second treatment and leaves the first treatment's
		// products alone.
		tap(c.findViewById(R.id.btnAgree));
		assertSame(list, top(AllCustomerCards.class));

		ArrayList<PersonTreatment> treatments = db().getTreatmentDetail(id);
		assertEquals(2, treatments.size());
		// getTreatmentDetail lists the older treatment first, so index 1 is the new one.
		String second = treatments.get(1).getBehandelingId();
		assertEquals("Tweede keer", db().getTreatment(id, second).getOmschrijving());
		assertEquals(set("30"), productIds(id, second));
		assertEquals(Arrays.asList(coloured.getServiceid()), db().getTreatmentServices(second));
		assertEquals(set("26", "33"), productIds(id, first));

		// Reopening shows page 0 first. shownPage follows the pager after setCurrentItem and an
		// idle.
		card = openCard("Carla Smit");
		pager = (ViewPager) card.getView().findViewById(R.id.vpTreatments);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Eerste keer", text(card.shownPage.getView(), R.id.etNotes));
		pager.setCurrentItem(1);
		idle();
		assertEquals("Tweede keer", text(card.shownPage.getView(), R.id.etNotes));

		// Delete the first treatment: the second is left, on screen and stored.
		pager.setCurrentItem(0);
		idle();
		// Deletes the treatment on the current page, here page 0, and the pager keeps the other
		// one on screen.
		tap(card.getView().findViewById(R.id.btnDeleteTreatment));
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("Tweede keer", text(card.shownPage.getView(), R.id.etNotes));
		treatments = db().getTreatmentDetail(id);
		assertEquals(1, treatments.size());
		assertEquals(second, treatments.get(0).getBehandelingId());
		assertFalse(db().checkTreatmentID(first));
		// The delete also removes the treatment's service links.
		assertTrue(db().getTreatmentServices(first).isEmpty());

		// Services handed to a page whose diagnosis popup never opened toggle the card's results.
		View results = card.shownPage.getView().findViewById(R.id.tbClientResults);
		ArrayList<String> used = new ArrayList<String>(Arrays.asList(coloured.getServicename()));
		// For the same service list, passing false hides the results table and passing true shows
		// it.
		card.shownPage.printservices(db().getallTreatmentType(), used, false);
		assertEquals(View.GONE, results.getVisibility());
		card.shownPage.printservices(db().getallTreatmentType(), used, true);
		assertEquals(View.VISIBLE, results.getVisibility());
	}

	@Test
	public void changeOptionsInTheServicesPopupAddsRenamesAndDeletesServiceTypes() {
		AllCustomerCards list = openTab();
		tap(list.getView().findViewById(R.id.ivAdd));
		View page = top(AddNewClientCardupdated.class).shownPage.getView();
		tap(page.findViewById(R.id.tv_Servicesvalues));
		View services = popup();
		ListView rows = popupList();
		// Change Options turns service rows into edit entries and relabels the button with the
		// ready text.
		tap(services.findViewById(R.id.btnChangeOption));
		assertEquals(tab.getString(R.string.ready), text(services, R.id.btnChangeOption));
		int count = db().getallTreatmentType().size();
		// The one row beyond the stored types is the add entry.
		assertEquals(count + 1, rows.getAdapter().getCount());

		// The last row adds a type; an empty name is refused.
		tapOption(rows, "+ Add service");
		View edit = popup();
		tap(edit.findViewById(R.id.btnAgree));
		assertEquals(tab.getString(R.string.entername), ShadowToast.getTextOfLatestToast());
		assertEquals(count, db().getallTreatmentType().size());
		type(edit, R.id.etEditName, "Highlights");
		// Switches the new type's diagnosis flag on before saving.
		tap(edit.findViewById(R.id.ivServiceOnOff));
		tap(edit.findViewById(R.id.btnAgree));
		// The new type is expected last in getallTreatmentType, at index count.
		ClientServices added = db().getallTreatmentType().get(count);
		assertEquals("Highlights", added.getServicename());
		assertTrue(added.isShowDiagnosis());
		assertNotNull(row(rows, R.id.tv_popup_product_title, "Highlights"));

		tapOption(rows, "Highlights");
		edit = popup();
		assertEquals("Highlights", text(edit, R.id.etEditName));
		type(edit, R.id.etEditName, "Balayage");
		tap(edit.findViewById(R.id.btnAgree));
		ClientServices renamed = db().getallTreatmentType().get(count);
		// Renaming keeps the same id and the diagnosis flag.
		assertEquals(added.getServiceid(), renamed.getServiceid());
		assertEquals("Balayage", renamed.getServicename());
		assertTrue(renamed.isShowDiagnosis());
		assertNotNull(row(rows, R.id.tv_popup_product_title, "Balayage"));

		tapOption(rows, "Balayage");
		// Delete removes the stored type, and the list shrinks back to the stored types plus the
		// add row.
		tap(popup().findViewById(R.id.btnDelete));
		assertEquals(count, db().getallTreatmentType().size());
		assertEquals(count + 1, rows.getAdapter().getCount());
		assertNull(row(rows, R.id.tv_popup_product_title, "Balayage"));
	}

	@Test
	public void deleteModeDeletesAClientWithItsTreatments() throws Exception {
		// One client to delete, with two treatments, and one client that must survive.
		String gone = storedClient("Dirk Bakker", "Verven", "Knippen");
		// Treatment ids are captured before the delete so each one can be checked as gone
		// afterwards.
		ArrayList<PersonTreatment> treatments = db().getTreatmentDetail(gone);
		storedClient("Eva Visser", "Knippen");
		AllCustomerCards list = openTab();
		View l = list.getView();
		ListView rows = (ListView) l.findViewById(R.id.lvAllCustomerCards);
		// Per-row delete buttons are hidden outside delete mode.
		assertFalse(row(rows, R.id.tvClientName, "Dirk Bakker").findViewById(R.id.btnDeleteClient).isShown());

		// btnAgree toggles delete mode, switching its label to the ready text and later back to
		// the changes text.
		tap(l.findViewById(R.id.btnAgree));
		assertEquals(tab.getString(R.string.ready), text(l, R.id.btnAgree));
		tap(row(rows, R.id.tvClientName, "Dirk Bakker").findViewById(R.id.btnDeleteClient));
		// Deleting a client also deletes all of its treatments, while the other client keeps its
		// one treatment.
		assertNull(row(rows, R.id.tvClientName, "Dirk Bakker"));
		assertNotNull(row(rows, R.id.tvClientName, "Eva Visser"));
		assertNull(listed("Dirk Bakker"));
		assertTrue(db().getTreatmentDetail(gone).isEmpty());
		for (PersonTreatment treatment : treatments) assertFalse(db().checkTreatmentID(treatment.getBehandelingId()));
		assertEquals(1, db().getTreatmentDetail(listed("Eva Visser").getPersoonID()).size());

		tap(l.findViewById(R.id.btnAgree));
		assertEquals(tab.getString(R.string.changes), text(l, R.id.btnAgree));
		assertFalse(row(rows, R.id.tvClientName, "Eva Visser").findViewById(R.id.btnDeleteClient).isShown());
	}
}
