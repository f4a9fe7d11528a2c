package com.alvanix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvanix.AlvaNixSystem;
import com.alvanix.R;
import com.alvanix.db.contacts.ContactsDbHandler;
import com.alvanix.model.Person;
import com.alvanix.model.PersonTreatment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The client card: the client's fields, and below them one ClientCardServiceFragment page per
 * treatment. Without arguments it is a new client with one new, editable treatment page. With the
 * argument "ClientId" it shows that client and its treatments read-only until the edit control is
 * tapped.
 */
public class AddNewClientCardupdated extends BaseFragment implements View.OnClickListener {

	/**
	 * The date last picked on a treatment page, written by ClientCardServiceFragment.
	 */
	public static String serviceDate = "";

	private View mainView;
	private TextView tvHeader;
	private Button btnBack, btnAgree, btnAddTreatment, btnDeleteTreatment;
	private EditText etName, etDateOfBirth, etPhone, etEmail, etStreet, etZipcode, etPlace,
			etTreatedBy, etNote;
	private EditText[] fields;
	private ViewPager pager;
	String clientID;
	boolean isEditMode = false;
	/**
	 * One entry per page: the stored treatment id, or -1 for a page not saved yet.
	 */
	ArrayList<Integer> treatmentIds = new ArrayList<Integer>();
	/**
	 * Every page made for the current view. support-v4 r7 has no child fragment manager, so the
	 * pages live in the activity's manager and are removed here when the card's view goes.
	 */
	ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
	ClientCardServiceFragment shownPage;

	public AddNewClientCardupdated() {
		// Required empty public constructor
	}

	/**
	 * Makes a new view, with new pages, every time; the card is filled again from the database.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.add_new_client_card, container, false);
		tvHeader = (TextView) mainView.findViewById(R.id.tvHeader);
		btnBack = (Button) mainView.findViewById(R.id.btnBack);
		btnAgree = (Button) mainView.findViewById(R.id.btnAgree);
		btnAddTreatment = (Button) mainView.findViewById(R.id.btnAddTreatment);
		btnDeleteTreatment = (Button) mainView.findViewById(R.id.btnDeleteTreatment);
		etName = (EditText) mainView.findViewById(R.id.etName);
		etDateOfBirth = (EditText) mainView.findViewById(R.id.etDateOfBirth);
		etPhone = (EditText) mainView.findViewById(R.id.etPhone);
		etEmail = (EditText) mainView.findViewById(R.id.etEmail);
		etStreet = (EditText) mainView.findViewById(R.id.etStreet);
		etZipcode = (EditText) mainView.findViewById(R.id.etZipcode);
		etPlace = (EditText) mainView.findViewById(R.id.etPlace);
		etTreatedBy = (EditText) mainView.findViewById(R.id.etTreatedBy);
		etNote = (EditText) mainView.findViewById(R.id.etNote);
		pager = (ViewPager) mainView.findViewById(R.id.vpTreatments);
		fields = new EditText[]{etName, etDateOfBirth, etPhone, etEmail, etStreet, etZipcode,
				etPlace, etTreatedBy, etNote};

		btnBack.setVisibility(View.VISIBLE);
		btnAgree.setVisibility(View.VISIBLE);
		btnBack.setText(getString(R.string.all_customer_cards));
		btnBack.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		btnAddTreatment.setOnClickListener(this);
		btnDeleteTreatment.setOnClickListener(this);

		if (getArguments() != null) {
			clientID = getArguments().getString("ClientId");
		}
		treatmentIds.clear();
		if (clientID == null) {
			tvHeader.setText("New client");
			treatmentIds.add(-1);
			setEditMode(true);
		} else {
			ContactsDbHandler contactDB = ((AlvaNixSystem) mActivity.getApplication()).contactDB;
			Person person = contactDB.getClientDetail(clientID);
			tvHeader.setText(person.getNaam());
			etName.setText(person.getNaam());
			etDateOfBirth.setText(person.getGeboortedatum());
			etPhone.setText(person.getTelefoonnummer());
			etEmail.setText(person.getEmailadres());
			etStreet.setText(person.getStraat());
			etZipcode.setText(person.getPostcde());
			etPlace.setText(person.getPlaats());
			etTreatedBy.setText(person.getBehandelddoor());
			etNote.setText(person.getNoot());
			ArrayList<PersonTreatment> treatments = contactDB.getTreatmentDetail(clientID);
			for (int i = 0; i < treatments.size(); i++) {
				treatmentIds.add(Integer.parseInt(treatments.get(i).getBehandelingId()));
			}
			btnAddTreatment.setVisibility(View.VISIBLE);
			btnDeleteTreatment.setVisibility(View.VISIBLE);
			setEditMode(false);
		}

		// The view is not attached yet, so the pager makes its pages at its first layout, after
		// this fragment's own transaction has finished.
		pager.setAdapter(new TreatmentPagerAdapter(getFragmentManager()));
		return mainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only when the card itself is taken away; when the activity is destroyed its manager ends
		// every fragment anyway.
		if (isRemoving() || isDetached()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			for (int i = 0; i < pageFragments.size(); i++) {
				if (pageFragments.get(i).isAdded()) {
					ft.remove(pageFragments.get(i));
				}
			}
			ft.commitAllowingStateLoss();
		}
		pageFragments.clear();
		shownPage = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				mActivity.onBackPressed();
				break;
			case R.id.btnAgree:
				if (isEditMode) {
					saveClient();
				} else {
					setEditMode(true);
					if (shownPage != null) {
						shownPage.ChangeStatus();
					}
				}
				break;
			case R.id.btnAddTreatment:
				// A page not saved yet opens editable; Save stores it with AddNewService.
				treatmentIds.add(-1);
				pager.getAdapter().notifyDataSetChanged();
				pager.setCurrentItem(treatmentIds.size() - 1);
				setEditMode(true);
				break;
			case R.id.btnDeleteTreatment:
				if (shownPage != null) {
					int position = pager.getCurrentItem();
					if (treatmentIds.get(position) != -1) {
						((AlvaNixSystem) mActivity.getApplication()).contactDB.deleteTreatment(
								clientID, String.valueOf(treatmentIds.get(position)));
					}
					treatmentIds.remove(position);
					// A new adapter makes the pages again for the treatments left.
					shownPage = null;
					pager.setAdapter(new TreatmentPagerAdapter(getFragmentManager()));
				}
				break;
		}
	}

	private void setEditMode(boolean editable) {
		isEditMode = editable;
		for (int i = 0; i < fields.length; i++) {
			fields[i].setEnabled(editable);
		}
		btnAgree.setText(editable ? "Save" : getString(R.string.changes));
	}

	/**
	 * Stores the client, then the shown treatment page, and goes back to the list.
	 */
	private void saveClient() {
		if (etName.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, getString(R.string.entername), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> queryValues = new HashMap<String, String>();
		queryValues.put("name", etName.getText().toString().trim());
		queryValues.put("dateOfBirth", etDateOfBirth.getText().toString());
		queryValues.put("telephoneNumber", etPhone.getText().toString());
		queryValues.put("email", etEmail.getText().toString());
		queryValues.put("street", etStreet.getText().toString());
		queryValues.put("zipCode", etZipcode.getText().toString());
		queryValues.put("place", etPlace.getText().toString());
		queryValues.put("treatedBy", etTreatedBy.getText().toString());
		queryValues.put("note", etNote.getText().toString());

		ContactsDbHandler contactDB = ((AlvaNixSystem) mActivity.getApplication()).contactDB;
		String id = clientID;
		if (id == null) {
			id = String.valueOf(contactDB.insertClientRecord(queryValues));
		} else {
			contactDB.UpdateClientRecord(new String[]{id}, queryValues);
		}

		if (shownPage != null) {
			if ("-1".equals(shownPage.getArguments().getString("treatment"))) {
				shownPage.AddNewService(id);
				// AddNewService stores a new treatment with the default diagnosis; a diagnosis
				// taken from the popup is written over it by generateFinalList.
				if (shownPage.dialogresults != null) {
					shownPage.generateFinalList();
				}
			} else {
				shownPage.generateFinalList();
			}
		}
		mActivity.onBackPressed();
	}

	/**
	 * Makes one ClientCardServiceFragment per entry of treatmentIds, with the arguments it reads in
	 * onCreate, and keeps the page on screen in shownPage.
	 */
	class TreatmentPagerAdapter extends FragmentStatePagerAdapter {

		TreatmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return treatmentIds.size();
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt("current_page", position);
			bundle.putIntegerArrayList("treatmentList", new ArrayList<Integer>(treatmentIds));
			bundle.putString("ClientId", clientID);
			// Pages not saved yet open editable; stored ones only through the edit control.
			bundle.putBoolean("isEditable", treatmentIds.get(position) == -1);
			bundle.putString("treatment", String.valueOf(treatmentIds.get(position)));
			ClientCardServiceFragment page = new ClientCardServiceFragment();
			page.setArguments(bundle);
			pageFragments.add(page);
			return page;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			shownPage = (ClientCardServiceFragment) object;
		}
	}
}
