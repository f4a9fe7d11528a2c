/*
 * Exercises ServiceActivity for treatment 7 against the shared contacts database. One test marks
 * services and reads back the result intent. The other switches to Change Options and edits
 * service types through AddNewService. editRow connects the two screens by hand: it takes the
 * intent the list click started for a result, runs AddNewService on it and feeds that screen's
 * result back into ServiceActivity.
 */
package com.alvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alvanix.model.ClientServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J12: marking a treatment's services, and editing the service types in "Change Options". */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

	private static ServiceActivity start() {
		// The treatment id is passed as an int extra.
		Intent intent = new Intent().putExtra("treatmentid", 7);
		return Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
	}

	/**
	 * Reads the service types straight from the database, independent of the activity's own list.
	 */
	private static ArrayList<String> storedNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (ClientServices service : ((AlvaNixSystem) RuntimeEnvironment.getApplication()).contactDB.getallTreatmentType()) {
			names.add(service.getServicename());
		}
		return names;
	}

	/** Clicks a row, runs the AddNewService screen it opens through `edit`, and hands its result back. */
	private static void editRow(ServiceActivity activity, int position, ServiceEdit edit) {
		ListView list = (ListView) activity.findViewById(R.id.popup_product_id);
		// The clicked view is null and the id 0; the row is picked by position only.
		list.performItemClick(null, position, 0);
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		AddNewService screen = Robolectric.buildActivity(AddNewService.class, opened.intent).setup().get();
		edit.on(screen);
		// receiveResult delivers the result to ServiceActivity as if AddNewService had finished,
		// so the list and database changes appear before the caller's assertions.
		shadowOf(activity).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/**
	 * One step run against the opened AddNewService screen before its result is collected.
	 */
	private interface ServiceEdit {
		void on(AddNewService screen);
	}

	@Test
	public void useReturnsTheMarkedServices() {
		ServiceActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.popup_product_id);
		ArrayList<String> all = storedNames();
		// Switch on the first service without and one with the colour diagnosis.
		int plain = -1, withDiagnosis = -1;
		// Picks the first service of each kind, so the result must contain both one diagnosis
		// service and one plain service.
		ArrayList<ClientServices> services = activity.srvs;
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).isShowDiagnosis() && withDiagnosis < 0) withDiagnosis = i;
			if (!services.get(i).isShowDiagnosis() && plain < 0) plain = i;
		}
		// Each row view comes from the adapter and its indicator is clicked; the row's state is
		// held in the adapter's data, not in the view.
		list.getAdapter().getView(plain, null, list).findViewById(R.id.iv_popup_product_indictor).performClick();
		list.getAdapter().getView(withDiagnosis, null, list).findViewById(R.id.iv_popup_product_indictor).performClick();
		activity.findViewById(R.id.btnAgree).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		ArrayList<String> used = result.getStringArrayListExtra("usedservices");
		// Exactly the two marked names are returned. The services extra still carries every stored
		// type, and the diagnosis flag is set because one marked service shows the diagnosis.
		assertEquals(2, used.size());
		assertTrue(used.contains(all.get(plain)) && used.contains(all.get(withDiagnosis)));
		assertEquals(all.size(), ((ArrayList<?>) result.getSerializableExtra("services")).size());
		assertTrue(result.getBooleanExtra("ishowcolordiagnos", false));

		ServiceActivity cancelled = start();
		cancelled.findViewById(R.id.btnBack).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	@Test
	public void changeOptionsAddsRenamesAndDeletesServiceTypes() {
		ServiceActivity activity = start();
		// In Change Options mode the row just after the last service is used to add a new one,
		// which is why editRow is given position count.
		activity.findViewById(R.id.btnChangeOption).performClick();
		int count = activity.srvs.size();

		// The first Agree with an empty name is refused with a toast and the screen stays open;
		// the second Agree, after a name is set, succeeds.
		editRow(activity, count, screen -> {
			screen.findViewById(R.id.btnAgree).performClick();
			assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
			EditText name = (EditText) screen.findViewById(R.id.etEditName);
			name.requestFocus();
			name.clearFocus(); // leaving the name field hides the keyboard
			name.setText("Highlights");
			// Switches on the diagnosis flag, so the new service reports isShowDiagnosis.
			screen.findViewById(R.id.ivServiceOnOff).performClick();
			screen.findViewById(R.id.btnAgree).performClick();
		});
		assertEquals(count + 1, activity.srvs.size());
		assertEquals("Highlights", activity.srvs.get(count).getServicename());
		assertTrue(activity.srvs.get(count).isShowDiagnosis());

		// The new service now sits at index count, so the same position edits it instead of adding
		// another.
		editRow(activity, count, screen -> {
			((EditText) screen.findViewById(R.id.etEditName)).setText("Balayage");
			screen.findViewById(R.id.btnAgree).performClick();
		});
		// A rename replaces the stored name rather than adding a second row.
		assertTrue(storedNames().contains("Balayage"));
		assertFalse(storedNames().contains("Highlights"));
		assertEquals("Balayage", activity.srvs.get(count).getServicename());

		// Deleting brings the list back to its old size and removes the name from the database.
		editRow(activity, count, screen -> screen.findViewById(R.id.btnDelete).performClick());
		assertEquals(count, activity.srvs.size());
		assertFalse(storedNames().contains("Balayage"));
	}
}
