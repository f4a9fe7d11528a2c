/*
 * Checks the product list order and the contacts round trips against the databases the application
 * opened at start. Each contacts test inserts its own client and treatment and then reads them
 * back through the handler's queries. It also deletes them and checks that rows tied to the
 * treatment go too, including when SQLite hands the same treatment id out again. treatment()
 * builds the stored treatment that ColorDiagnosisScreensTest also uses.
 */
package com.alvanix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvanix.AlvaNixSystem;
import com.alvanix.db.contacts.ContactsDbHandler;
import com.alvanix.model.ClientProducts;
import com.alvanix.model.Person;
import com.alvanix.model.PersonTreatment;
import com.alvanix.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The product list rule and the contacts round trips, on the databases the application
 * opened at start (AppStartTest checks that all three open). The database handlers are process-wide
 * singletons, so rows from other tests may be present: every check goes by the ids inserted here.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {

	private final AlvaNixSystem app = (AlvaNixSystem) RuntimeEnvironment.getApplication();
	/**
	 * The handler belongs to the application, so every test here writes to the same database.
	 */
	private final ContactsDbHandler contacts = app.contactDB;

	@Test
	public void productInfoGivesASectionRowPerCategoryThenItsProductsInTheFixedOrder() {
		List<String> rows = new ArrayList<String>();
		for (Product product : app.productDB.getProductInfo()) {
			// Section rows are written as # plus the category and product rows as their id, so one
			// list records both the grouping and the order.
			rows.add(product.isSection() ? "#" + product.getCategory() : product.getProductid());
		}
		// Products under a section are not in numeric id order (26, 28, 27 under Shampoo), so this
		// pins the query's own ordering.
		assertEquals(Arrays.asList("#Overig", "37", "#Shampoo", "26", "28", "27",
				"#Conditioner", "31", "30", "29", "#Styling", "33", "32", "#Boosters", "34",
				"#Finishing", "35", "36"), rows);
	}

	@Test
	public void clientInsertUpdateReadAndDeleteWithItsTreatments() {
		HashMap<String, String> client = new HashMap<String, String>();
		client.put("name", "Anna");
		client.put("dateOfBirth", "1990-04-01");
		client.put("telephoneNumber", "0612345678");
		client.put("email", "anna@example.org");
		client.put("place", "Utrecht");
		client.put("zipCode", "3511 AB");
		client.put("street", "Oudegracht 1");
		client.put("treatedBy", "Sanne");
		client.put("note", "allergic");
		// The insert returns the new row id, used as the client id string from here on.
		String id = String.valueOf(contacts.insertClientRecord(client));
		client.put("name", "Anna B");
		// The update is selected by the id in the String array, and only the name changes in the
		// map.
		assertTrue(contacts.UpdateClientRecord(new String[] { id }, client));

		// The read-back shows the new name, with every other field kept as inserted.
		Person person = contacts.getClientDetail(id);
		assertEquals(Arrays.asList("Anna B", "1990-04-01", "0612345678", "anna@example.org", "Utrecht",
				"3511 AB", "Oudegracht 1", "Sanne", "allergic"),
				Arrays.asList(person.getNaam(), person.getGeboortedatum(), person.getTelefoonnummer(),
						person.getEmailadres(), person.getPlaats(), person.getPostcde(), person.getStraat(),
						person.getBehandelddoor(), person.getNoot()));
		assertTrue(clientIds().contains(id));

		String treatment = String.valueOf(contacts.insertPersonTreatmentRecord(treatment(id)));
		// Adds a product and a service type to the treatment, so the delete below has dependent
		// rows to remove.
		contacts.insertIndividualTreatmentProducts(treatment, new ArrayList<String>(Arrays.asList("26")));
		contacts.insertIndividualTreatmentType(treatment, "2");
		// Deleting the client also removes its treatments: none are listed for the id, and the
		// treatment id no longer exists.
		contacts.deleteItem(id);
		assertFalse(clientIds().contains(id));
		assertTrue(contacts.getTreatmentDetail(id).isEmpty());
		assertFalse(contacts.checkTreatmentID(treatment));
		// SQLite hands the freed treatment id out again: the new treatment must start empty.
		assertEquals(treatment, String.valueOf(contacts.insertPersonTreatmentRecord(treatment(id))));
		// The reused treatment id has no products, so deleting the client also removed the
		// treatment's product rows.
		assertTrue(contacts.getClientSelectedProducts(id, treatment).isEmpty());
		contacts.deleteTreatment(id, treatment); // leaves no treatment for a client id that may come back
	}

	@Test
	public void treatmentWithProductsAndServicesReadsBackAndDeletes() {
		HashMap<String, String> client = new HashMap<String, String>();
		client.put("name", "Bram");
		String id = String.valueOf(contacts.insertClientRecord(client));
		String treatment = String.valueOf(contacts.insertPersonTreatmentRecord(treatment(id)));
		contacts.insertIndividualTreatmentProducts(treatment, new ArrayList<String>(Arrays.asList("26", "30")));
		contacts.insertIndividualTreatmentType(treatment, "2");

		// getTreatment turns the stored "true"/"false" texts back into booleans and keeps the
		// numbers as strings.
		PersonTreatment stored = contacts.getTreatment(id, treatment);
		assertEquals(Arrays.asList("2024-03-01", "8N", "4", "7", "0", "30"),
				Arrays.asList(stored.getDatum(), stored.getKleurdiagnoseWenskleur(), stored.getKleurdiagnoseAanzet(),
						stored.getKleurdiagnoseLengtenEnPunten(), stored.getKleurdiagnoseAanzetWitGrijsPercentage(),
						stored.getKleurdiagnoseLengtenEnPuntenWitGrijsPercentage()));
		assertEquals(Arrays.asList(false, true, true, false, true),
				Arrays.asList(stored.getKleurdiagnoseAanzetWarm(), stored.getKleurdiagnoseLengtenEnPuntenWarm(),
						stored.getKleurdiagnoseAanzetGekleurd(), stored.getKleurdiagnoseLengtenEnPuntenGekleurd(),
						stored.getKleurdiagnoseWenskleurPermanent()));
		// The client was created in this test and has this one treatment, so it is the first entry
		// in the list.
		assertEquals(treatment, contacts.getTreatmentDetail(id).get(0).getBehandelingId());
		// This insert is the newest treatment row, so the last treatment id equals it.
		assertEquals(Integer.parseInt(treatment), contacts.getLastTreatmentID());
		List<String> products = new ArrayList<String>();
		for (ClientProducts product : contacts.getClientSelectedProducts(id, treatment)) {
			products.add(product.getClientProductid());
		}
		// The product ids come back in the order they were inserted.
		assertEquals(Arrays.asList("26", "30"), products);
		assertEquals(Arrays.asList("2"), contacts.getTreatmentServices(treatment));

		contacts.deleteTreatment(id, treatment);
		// After deleteTreatment, the treatment reads as null and its service rows are gone.
		assertNull(contacts.getTreatment(id, treatment));
		assertTrue(contacts.getTreatmentServices(treatment).isEmpty());
		// SQLite hands the freed treatment id out again: the new treatment must start empty.
		assertEquals(treatment, String.valueOf(contacts.insertPersonTreatmentRecord(treatment(id))));
		assertTrue(contacts.getClientSelectedProducts(id, treatment).isEmpty());
	}

	/** A treatment as the client card stores it: flags as "true"/"false", numbers as text. */
	public static HashMap<String, String> treatment(String clientId) {
		// These values give ColorDiagnosisScreensTest its expected tiles 4, 7 and 8N, and grey 30
		// for the lengths and ends.
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("personId", clientId);
		values.put("date", "2024-03-01");
		values.put("definition", "");
		values.put("KleurdiagnoseWenskleur", "8N");
		values.put("KleurdiagnoseAanzet", "4");
		values.put("KleurdiagnoseLengtenEnPunten", "7");
		values.put("KleurdiagnoseAanzetWarm", "false");
		values.put("KleurdiagnoseLengtenEnPuntenWarm", "true");
		values.put("KleurdiagnoseAanzetGekleurd", "true");
		values.put("KleurdiagnoseLengtenEnPuntenGekleurd", "false");
		values.put("KleurdiagnoseWenskleurPermanent", "true");
		values.put("KleurdiagnoseAanzetWitGrijsPercentage", "0");
		values.put("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage", "30");
		return values;
	}

	/**
	 * Collects the id of every stored client; a test checks membership only, because other tests'
	 * clients may be present too.
	 */
	private List<String> clientIds() {
		List<String> ids = new ArrayList<String>();
		for (Person person : contacts.getAllClient()) {
			ids.add(person.getPersoonID());
		}
		return ids;
	}
}
