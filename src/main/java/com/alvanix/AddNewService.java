/*
 * Activity that creates a new service record, or edits or deletes one passed in by the launching
 * intent, then hands a result code back to the caller. onCreate reads the "isnew" extra: a new
 * service starts with its diagnosis flag off and no delete button, while an existing one is read
 * from the "service" extra and its name prefilled. One shared click listener dispatches by view
 * id. OK saves through the application's contactDB, back cancels, delete removes by id, and the
 * switch toggles the diagnosis flag. initComponants binds the view fields, so it must run before
 * the listeners are attached.
 */
package com.alvanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.alvanix.model.ClientServices;

public class AddNewService extends Activity{
	
	
	EditText etname;
	ImageView ivIsOn;
	ClientServices service;
	Button btnDelete,btOk,btServices;
	/**
	 * Read from the extras; decides insert versus update on OK and whether delete is offered.
	 */
	boolean isnew=false;
	Bundle data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.edit_service_popup);
		
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		
		initComponants();
		
		data=getIntent().getExtras();
		// The intent must carry extras; an absent "isnew" key reads as false and takes the edit
		// path, which then needs a "service" extra.
		isnew=data.getBoolean("isnew");
		if(isnew)
		{
			btnDelete.setVisibility(View.GONE);
			service=new ClientServices();
			service.setShowDiagnosis(false);
		}
		else
		{
			service=(ClientServices)data.getSerializable("service");
			etname.setText(service.getServicename());
		}
		
		// The switch image mirrors the service's current flag, so a new service opens showing
		// switch_off.
		if(service.isShowDiagnosis())
		{
			ivIsOn.setBackgroundResource(R.drawable.switch_on);
		}
		else
		{
			ivIsOn.setBackgroundResource(R.drawable.switch_off);
		}
		
		btnDelete.setOnClickListener(onBtnClick);
		btOk.setOnClickListener(onBtnClick);
		btServices.setOnClickListener(onBtnClick);
		ivIsOn.setOnClickListener(onBtnClick);
		
		// hide the keyboard if it is open 
	     OnFocusChangeListener editNameFocusChangeListener = new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) 
					AddNewService.this.hideKeyboard();
				}                    
	          };

	    etname.setOnFocusChangeListener(editNameFocusChangeListener);
		

	}
	
	 private void hideKeyboard() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(etname.getWindowToken(), 0);
		}
	
	Button.OnClickListener onBtnClick=new Button.OnClickListener() 
	{
        // One intent with no extras serves every button, so the caller learns only the result
        // code.
        Intent returnintent = new Intent();
		
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
			case R.id.btnAgree:
			{
				// Blank or whitespace-only names are rejected, but the untrimmed text is stored,
				// so " Cut " keeps its spaces.
				if(!etname.getText().toString().trim().equalsIgnoreCase(""))
				{
					service.setServicename(etname.getText().toString());
					if(isnew)
						((AlvaNixSystem)getApplication()).contactDB.insertTreatmentType(service);
					else
						((AlvaNixSystem)getApplication()).contactDB.UpdateTreatmentType(service);
				
			        // The result must be set before finish so the caller receives RESULT_OK.
			        setResult(Activity.RESULT_OK, returnintent);
			        finish();	
				}
				else
					Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
			}
			break;

			case R.id.btnBack:
			{
				setResult(Activity.RESULT_CANCELED, returnintent);
		        finish();
			}
			break;
			
			case R.id.btnDelete:
			{
				((AlvaNixSystem)getApplication()).contactDB.DeleteTreatmentType(service.getServiceid());
				setResult(Activity.RESULT_OK, returnintent);
		        finish();
			}
			break;
			
			case R.id.ivServiceOnOff:
			{
				// The toggle changes only the in-memory service; it reaches the database only when
				// OK is pressed.
				if(service.isShowDiagnosis())
				{
					ivIsOn.setBackgroundResource(R.drawable.switch_off);
					service.setShowDiagnosis(false);
				}
				else
				{
					ivIsOn.setBackgroundResource(R.drawable.switch_on);
					service.setShowDiagnosis(true);
				}
			}
			break;

			default:
				break;
			}
		}
	};
	
	public void initComponants() 
	{
		etname=(EditText)findViewById(R.id.etEditName);
		ivIsOn=(ImageView)findViewById(R.id.ivServiceOnOff);
		btnDelete=(Button)findViewById(R.id.btnDelete);
		btOk=(Button)findViewById(R.id.btnAgree);
		btServices=(Button)findViewById(R.id.btnBack);
		// These labels set in code replace whatever text the layout gives the buttons.
		btServices.setText("Serrvices");
		btOk.setText("Ok");
		btServices.setVisibility(Button.VISIBLE);
		btOk.setVisibility(Button.VISIBLE);
	}

}
