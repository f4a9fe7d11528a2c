/*
 * Covers the preferences screen against a local HTTP server that writes each received message into
 * a temporary inbox folder. Setting Constants.strSitePrefix before the activity starts redirects
 * DataFromAPI's posts to that server. Each test then reads three outcomes: the saved shared
 * preferences, the files in the inbox and the next activity started. The prefix is cleared again
 * after each test so later tests post to the configured URLs.
 */
package com.alvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import sendmail.SendMailServer;

/** J2: the preferences screen, its save and the post to the sendmail stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceScreenTest {

	/**
	 * A fresh temporary folder per test, so the inbox starts empty and the file-count checks are
	 * exact.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private HttpServer server;
	private File inbox;
	private PreferenceScreen activity;

	@Before
	public void setUp() throws Exception {
		inbox = temp.newFolder("inbox");
		// Port 0 lets the system choose a free port, which is read back from the server's address
		// for the prefix.
		server = SendMailServer.start(0, inbox);
		Constants.strSitePrefix = "http://127.0.0.1:" + server.getAddress().getPort();
		// The activity is created after the prefix is set, so any post from it already goes to the
		// local server.
		activity = Robolectric.setupActivity(PreferenceScreen.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Restores the empty prefix that DataFromAPI treats as "post to the URL as given".
		Constants.strSitePrefix = "";
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void emptyCompanyNameIsRefusedAndNothingIsSent() throws Exception {
		// Whitespace-only counts as an empty company name.
		type(R.id.etCompanyName, "   ");
		activity.findViewById(R.id.btnAgree).performClick();
		// Gives any background post time to arrive, so the empty inbox below proves nothing was
		// sent rather than that nothing has arrived yet.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Add Company Name", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, inbox.list().length);
		SharedPreferences prefs = activity.getSharedPreferences(Constants.APPPREFRERENCE, 0);
		// A refused save writes no preference keys at all.
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void saveStoresThePrefsSendsTheMessageAndOpensTheStartMenu() throws Exception {
		type(R.id.etCompanyName, "Salon Knip");
		type(R.id.etMobile, "0612345678");
		type(R.id.etIAStreet, "Dorpsstraat 1");
		type(R.id.etIACity, "Utrecht");
		type(R.id.etIAZipcode, "1234 AB");
		// Copies the invoice address fields into the delivery address fields, checked one by one
		// below.
		activity.findViewById(R.id.btnUseInvoiceAddress).performClick();
		assertEquals("Dorpsstraat 1", text(R.id.etSAStreet));
		assertEquals("Utrecht", text(R.id.etSACity));
		assertEquals("1234 AB", text(R.id.etSAZipcode));
		// Turns on automatic collection, stored as automatic_incasso and reported as "Ja" in the
		// message.
		activity.findViewById(R.id.tbOnOFF).performClick();

		activity.findViewById(R.id.btnAgree).performClick();
		// Polls every 50 ms, for up to about 5 seconds, until the server has written a message
		// file.
		for (int i = 0; i < 100 && inbox.list().length == 0; i++) {
			Thread.sleep(50);
		}
		Intent next = null;
		// The start menu launch comes after the post, through the main looper, so each round idles
		// it before checking for a started activity.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}

		SharedPreferences prefs = activity.getSharedPreferences(Constants.APPPREFRERENCE, 0);
		assertEquals("Salon Knip", prefs.getString("company_name", null));
		assertEquals("Utrecht", prefs.getString("delivery_place", null));
		assertTrue(prefs.getBoolean("automatic_incasso", false));
		// The supplier email comes from a string resource, not from any field the user typed.
		assertEquals(activity.getString(R.string.supplier_email), prefs.getString("supplier_email", null));

		// Reads 1.txt from the inbox folder the server wrote into.
		String message = new String(Files.readAllBytes(new File(inbox, "1.txt").toPath()), StandardCharsets.UTF_8);
		// The message opens with the company name and mobile number lines, followed by the
		// delivery address and the supplier block checked below.
		assertTrue(message.startsWith("Bedrijfsnaam: Salon Knip\n06-nummer: 0612345678\n"));
		assertTrue(message.contains("Toestemming automatisch incasso: Ja\n"));
		assertTrue(message.contains("Afleveradres\nStraat: Dorpsstraat 1\nPlaats: Utrecht\nPostcode: 1234 AB\n"));
		assertTrue(message.contains("Voorkeursleverancier\nBedrijfsnaam: " + activity.getString(R.string.supplier_name)));
		assertEquals(StartMenuInfo.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
