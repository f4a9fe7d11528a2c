/*
 * Collects company, contact, invoice and delivery details, stores them, and sends them as one text
 * message to a web endpoint. Views are bound in onContentChanged, which setContentView in onCreate
 * triggers, so every field is set before onCreate goes on to use them. Pressing agree checks the
 * company name and writes all values to the KIS_INFO_SYSTEM shared preferences. It then starts a
 * ThreadPreLoader with SendUserInfoProgress, whose getMessagelist rebuilds the message from those
 * preferences and posts it, and whose updateContent opens StartMenuInfo and closes this screen.
 */
package com.alvanix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bugsense.trace.BugSenseHandler;
import com.alvanix.utils.DataFromAPI;
import com.alvanix.utils.ProgressHolder;
import com.alvanix.utils.ThreadPreLoader;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Suppresses the API-level lint check for executeOnExecutor, whose call in sendUserPreferences is
 * guarded by an SDK version test.
 */
@SuppressLint("NewApi")
public class PreferenceScreen extends Activity implements View.OnClickListener {

	private TextView tvHeader;
	private EditText etCompanyName,  etMobile, etGIEmail , etContact , etCOfCommerce , etIAStreet ,
	etIACity , etIAZipcode , etSAStreet , etSACity , etSAZipcode , etSupplier , etPSEmail , etPSStreet ,
	etPSCity , etPSZipcode, etBankAccount ;
	private Button btnAgree, btnUseInvoiceAddress;
	private ToggleButton tbOnOFF;
	
	
	/**
	 * Opened in onCreate. onClick writes to it and getCurrentActiveUserPreferencesAsString reads
	 * it back, so both rely on onCreate having run.
	 */
	private SharedPreferences prefs;
	/**
	 * Holds the latest send task; each valid press of agree replaces it with a new
	 * ThreadPreLoader.
	 */
	ThreadPreLoader mTask;
	
	

	/**
	 * Callbacks handed to ThreadPreLoader: getMessagelist does the send and updateContent moves on
	 * to the start menu. This holder is one field, so every send reuses it and its parameter list.
	 */
	ProgressHolder SendUserInfoProgress = new ProgressHolder() {
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		@Override
		public void updateContent() {
			// Finishing after starting StartMenuInfo takes this form off the back stack, so back
			// does not return to it.
			Intent intent = new Intent(PreferenceScreen.this, StartMenuInfo.class);
			PreferenceScreen.this.startActivity(intent);
			PreferenceScreen.this.finish();
		}
		
		@Override
		public boolean getMessagelist() {
			try {
				// Cleared first so that repeated sends through this shared holder carry exactly
				// one message parameter.
				nameValuePairs.clear();
				// The whole preference summary goes out as the single "message" form value.
				nameValuePairs.add(new BasicNameValuePair("message", getCurrentActiveUserPreferencesAsString()));
				DataFromAPI.GetJsonString("https://www.salon-portal.example/ipad/sendmail.aspx", nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception from building or posting is caught and printed, and true is returned
			// in every case.
			return true;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		BugSenseHandler.initAndStartSession(PreferenceScreen.this,"YOUR_BUGSENSE_API_KEY");
		
		prefs = getSharedPreferences("KIS_INFO_SYSTEM", MODE_PRIVATE);
		
		btnAgree.setVisibility(View.VISIBLE);
		tvHeader.setText(getString(R.string.preferences));
		
		// The supplier fields show fixed resource values. onClick saves the supplier keys from
		// these same resources, not from the EditTexts, so text typed into them is not stored.
		etSupplier.setText(getString(R.string.supplier_name));
		etPSEmail .setText(getString(R.string.supplier_email));
		etPSStreet.setText(getString(R.string.supplier_street));
		etPSCity .setText(getString(R.string.supplier_place));
		etPSZipcode.setText(getString(R.string.supplier_zipcode));
		
		// Moves the toggle's label right when on and left when off; the checked state itself is
		// read in onClick and saved as automatic_incasso.
		tbOnOFF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					buttonView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
				else
				{
					buttonView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				}
			}
		});
		

		
		btnAgree.setOnClickListener(this);
		btnUseInvoiceAddress.setOnClickListener(this);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		
		// The platform calls this after setContentView, so each field is ready before the next
		// statement in onCreate. A layout missing one of these ids leaves that field null, and its
		// later use in onCreate or onClick throws.
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		
		btnAgree = (Button) findViewById(R.id.btnAgree);
		btnUseInvoiceAddress = (Button) findViewById(R.id.btnUseInvoiceAddress);
		
		tbOnOFF = (ToggleButton) findViewById(R.id.tbOnOFF);

		etCompanyName = (EditText) findViewById(R.id.etCompanyName);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etGIEmail = (EditText) findViewById(R.id.etGIEmail);
		etContact = (EditText) findViewById(R.id.etContact);
		etCOfCommerce = (EditText) findViewById(R.id.etCOfCommerce);
		etBankAccount = (EditText) findViewById(R.id.etBankAccount); //Bank account
		etIAStreet = (EditText) findViewById(R.id.etIAStreet);
		etIACity = (EditText) findViewById(R.id.etIACity);
		etIAZipcode = (EditText) findViewById(R.id.etIAZipcode);
		etSAStreet = (EditText) findViewById(R.id.etSAStreet);
		etSACity = (EditText) findViewById(R.id.etSACity);
		etSAZipcode = (EditText) findViewById(R.id.etSAZipcode);
		
		etSupplier = (EditText) findViewById(R.id.etSupplier);
		etPSEmail = (EditText) findViewById(R.id.etPSEmail);
		etPSStreet = (EditText) findViewById(R.id.etPSStreet);
		etPSCity = (EditText) findViewById(R.id.etPSCity);
		etPSZipcode = (EditText) findViewById(R.id.etPSZipcode);
	}
	
	
	/**
	 * Shows a dialog with msg and Title that back and outside taps cannot close; its only button,
	 * OK, dismisses it.
	 */
	public void showmsgforvalidation(String msg ,String Title)
    {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
        		PreferenceScreen.this);
  
      alertDialogBuilder.setTitle(Title);
      alertDialogBuilder
          .setMessage(msg)
          .setCancelable(false)
          .setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
            dialog.dismiss();
              }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
              alertDialog.show();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnAgree:

				// Only a company name that is non-empty after trimming passes; e.g. "  Salon A "
				// is saved as "Salon A", while "   " trims to "" and shows the toast instead.
				if(etCompanyName.getText().toString().trim()!=null
				   && !etCompanyName.getText().toString().trim().equalsIgnoreCase(""))
				{
					

						SharedPreferences.Editor edit = prefs.edit();
						// Every typed value is trimmed before storage, and these keys are exactly
						// the ones getCurrentActiveUserPreferencesAsString reads back.
						edit.putString("company_name", etCompanyName.getText().toString().trim());
						edit.putString("cellphone", etMobile.getText().toString().trim());
						edit.putString("email", etGIEmail.getText().toString().trim());
						edit.putString("contact_person_name", etContact.getText().toString().trim());
						edit.putString("chamber_of_commerce_number", etCOfCommerce.getText().toString().trim());
						edit.putString("bank_account", etBankAccount.getText().toString().trim()); 
						edit.putBoolean("automatic_incasso", tbOnOFF.isChecked());
						edit.putString("invoice_street", etIAStreet.getText().toString().trim());
						edit.putString("invoice_place", etIACity.getText().toString().trim());
						edit.putString("invoice_zipcode", etIAZipcode.getText().toString().trim());
						edit.putString("delivery_street", etSAStreet.getText().toString().trim());
						edit.putString("delivery_place", etSACity.getText().toString().trim());
						edit.putString("delivery_zipcode", etSAZipcode.getText().toString().trim());
						edit.putString("supplier_name", getString(R.string.supplier_name));
						edit.putString("supplier_email", getString(R.string.supplier_email));
						edit.putString("supplier_street", getString(R.string.supplier_street));
						edit.putString("supplier_place", getString(R.string.supplier_place));
						edit.putString("supplier_zipcode", getString(R.string.supplier_zipcode));
						
						
						// commit finishes writing before the send task is started, so the message
						// built from prefs already holds the values just entered.
						edit.commit();
					
						
						sendUserPreferences();
					}else
					{
						Toast.makeText(getApplicationContext(), "Add Company Name", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnUseInvoiceAddress:
				// Copies the invoice street, place and zipcode into the delivery fields; nothing
				// is saved until agree is pressed.
				etSAStreet.setText(""+etIAStreet.getText().toString());
				etSACity.setText(""+etIACity.getText().toString());
				etSAZipcode.setText(""+etIAZipcode.getText().toString());
				break;

			default:
				break;
		}
		
	}
	
	/**
	 * Prepares the shared holder with this activity and the please_wait text before creating the
	 * task that drives it.
	 */
	private void sendUserPreferences(){
			
			SendUserInfoProgress.initHolder(PreferenceScreen.this, PreferenceScreen.this.getText(R.string.please_wait).toString());
			
			mTask = new ThreadPreLoader(SendUserInfoProgress);
			
	    	// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a single background
	    	// thread, so the thread pool executor is named to run this send in parallel. Older
	    	// versions use plain execute.
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	    		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    	else
	    		mTask.execute();
	}
	
	/**
	 * Renders the stored preferences as labeled lines in four sections, each followed by three
	 * blank lines. Missing keys print as empty and automatic_incasso prints as Ja or Nee; e.g.
	 * company_name "Salon A" yields "Bedrijfsnaam: Salon A" and a newline.
	 */
	private String getCurrentActiveUserPreferencesAsString() {
		StringBuilder txt = new StringBuilder();
		txt.append("Bedrijfsnaam: ").append(prefs.getString("company_name", "")).append("\n");
		txt.append("06-nummer: ").append(prefs.getString("cellphone", "")).append("\n");
		txt.append("E-mail: ").append(prefs.getString("email", "")).append("\n");
		txt.append("Contactpersoon: ").append(prefs.getString("contact_person_name", "")).append("\n");
		txt.append("KvK nummer: ").append(prefs.getString("chamber_of_commerce_number", "")).append("\n");
		txt.append("Bankrekeningnummer: ").append(prefs.getString("bank_account", "")).append("\n"); 
		txt.append("Toestemming automatisch incasso: ").append(prefs.getBoolean("automatic_incasso", false)?"Ja":"Nee").append("\n");
		
		txt.append("\n").append("\n").append("\n");
		
		txt.append("Factuuradres").append("\n");
		txt.append("Straat: ").append(prefs.getString("invoice_street", "")).append("\n");
		txt.append("Plaats: ").append(prefs.getString("invoice_place", "")).append("\n");
		txt.append("Postcode: ").append(prefs.getString("invoice_zipcode", "")).append("\n");
		
		txt.append("\n").append("\n").append("\n");
		
		txt.append("Afleveradres").append("\n");
		txt.append("Straat: ").append(prefs.getString("delivery_street", "")).append("\n");
		txt.append("Plaats: ").append(prefs.getString("delivery_place", "")).append("\n");
		txt.append("Postcode: ").append(prefs.getString("delivery_zipcode", "")).append("\n");
		
		txt.append("\n").append("\n").append("\n");
		
		txt.append("Voorkeursleverancier").append("\n");
		txt.append("Bedrijfsnaam: ").append(prefs.getString("supplier_name", "")).append("\n");
		txt.append("E-mail: ").append(prefs.getString("supplier_email", "")).append("\n");
		txt.append("Straat: ").append(prefs.getString("supplier_street", "")).append("\n");
		txt.append("Plaats: ").append(prefs.getString("supplier_place", "")).append("\n");
		txt.append("Postcode: ").append(prefs.getString("supplier_zipcode", "")).append("\n");
		
		return txt.toString();
	}
}
