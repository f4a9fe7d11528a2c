/*
 * Lists the treatment types stored in contactDB and returns the user's choice to the activity that
 * started it. In normal mode ServicePopupAdapter lets services be marked as used. Use sends back
 * their names, the full list, and whether any used service has isShowDiagnosis set; Cancel returns
 * RESULT_CANCELED. The option button switches to an edit mode shown through
 * ChangeOptionServicePopupAdapter, where a tapped row opens AddNewService, and a RESULT_OK from it
 * reloads the list and keeps edit mode.
 */
package com.alvanix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.alvanix.adapter.ChangeOptionServicePopupAdapter;
import com.alvanix.adapter.ServicePopupAdapter;
import com.alvanix.model.ClientServices;

import java.util.ArrayList;

public class ServiceActivity extends Activity {

	ListView lvProductPopup;
	Button btnUse, btnCancel, btnchngoption;
	TextView tvHeaderPopup;
	ServicePopupAdapter adpt;
	ArrayList<ClientServices> srvs;
	String treatmentid = "";
	/**
	 * True while the edit-mode adapter is shown; item clicks do nothing unless it is set.
	 */
	boolean isonchange = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_service_popup);
		BugSenseHandler.initAndStartSession(ServiceActivity.this,"YOUR_BUGSENSE_API_KEY");
		lvProductPopup = (ListView) findViewById(R.id.popup_product_id);

		btnUse = (Button) findViewById(R.id.btnAgree);
		btnCancel = (Button) findViewById(R.id.btnBack);
		tvHeaderPopup = (TextView) findViewById(R.id.tvHeader);
		btnchngoption = (Button) findViewById(R.id.btnChangeOption);
		// The caller must supply extras; a missing treatmentid key reads as 0 and is stored as
		// "0".
		treatmentid = String.valueOf(getIntent().getExtras().getInt("treatmentid"));

		srvs = new ArrayList<ClientServices>();

		btnUse.setVisibility(View.VISIBLE);
		btnUse.setText(getResources().getString(R.string.use));

		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setText(getResources().getString(R.string.cancel));

		tvHeaderPopup.setText(getString(R.string.services));

		srvs = ((AlvaNixSystem)getApplication()).contactDB.getallTreatmentType();
		adpt = new ServicePopupAdapter(ServiceActivity.this, srvs);

		lvProductPopup.setAdapter(adpt);

		lvProductPopup.setOnItemClickListener(onItemSelected);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnintent = new Intent();
				setResult(RESULT_CANCELED, returnintent);
				finish();
			}
		});

		btnUse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the list back from the adapter to pick up the used marks. Example: A used
				// without diagnosis and B unused with diagnosis give names [A] and false, because
				// an unused service's diagnosis flag is never counted.
				srvs =  adpt.getService();
				ArrayList<String> servicesname = new ArrayList<String>();
				boolean isColordaignos=false;
				for (int i = 0; i < srvs.size(); i++) {
						if(srvs.get(i).isIsused())
						{
							servicesname.add(srvs.get(i).getServicename());
							if(srvs.get(i).isShowDiagnosis())
							{
								isColordaignos = true;
								
							}
						}
											
				}
				Intent returnintent = new Intent();
				returnintent.putStringArrayListExtra("usedservices", servicesname);
				// The whole list, used or not, travels as a Serializable extra, so every
				// ClientServices in it must be serializable.
				returnintent.putExtra("services", srvs);
				returnintent.putExtra("ishowcolordiagnos",isColordaignos);
				setResult(RESULT_OK, returnintent);
				finish();
			}
		});

		btnchngoption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode is read from the button's own label, so the two label strings set below
				// act as the state and must match this comparison.
				if(btnchngoption.getText().toString().equalsIgnoreCase("Change Options"))
				{
					lvProductPopup.setAdapter(new ChangeOptionServicePopupAdapter(getApplicationContext(), srvs));
					btnchngoption.setText("Ready");
					isonchange = true;
				}
				else
				{
					lvProductPopup.setAdapter(adpt);
					btnchngoption.setText("Change Options");
					isonchange = false;
				}
			}
		});
	}
	
	AdapterView.OnItemClickListener onItemSelected = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

			if(isonchange)
			{
				// the row after the last service adds a new one
				if(position == srvs.size())
				{
					// Example: with four services, positions 0 to 3 edit a service and position 4
					// adds one; both paths use request code 10.
					Intent newservice = new Intent(ServiceActivity.this, AddNewService.class);
					newservice.putExtra("isnew", true);
					startActivityForResult(newservice, 10);
				}	
				else
				{
					Intent newservice = new Intent(ServiceActivity.this, AddNewService.class);
					newservice.putExtra("isnew", false);
					newservice.putExtra("service", srvs.get(position));
					startActivityForResult(newservice, 10);
				}
			}
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Any RESULT_OK reloads the list, whatever the request code. adpt is rebuilt so that
		// leaving edit mode shows the fresh list, while the edit-mode adapter is shown at once.
		if(resultCode == RESULT_OK)
		{
			srvs = ((AlvaNixSystem)getApplication()).contactDB.getallTreatmentType();
			adpt = new ServicePopupAdapter(ServiceActivity.this, srvs);
			lvProductPopup.setAdapter(new ChangeOptionServicePopupAdapter(getApplicationContext(), srvs));
			btnchngoption.setText("Ready");
			isonchange = true;
		}
	}
}
