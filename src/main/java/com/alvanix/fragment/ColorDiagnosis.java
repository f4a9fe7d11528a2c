/*
 * Color diagnosis screen with a header and a "link to client" button, inflated once and reused on
 * later calls. It holds a KleurdiagnoseSelection that kleurValueChanged updates by tag and that
 * setValues stores. kleurSelection is assigned only in setValues, so it must be set before
 * kleurValueChanged or recalcResults runs. onCreate calls newGetResult, which builds result
 * entries into a local list from NotSpecified and hasKleurspoeling.
 */
package com.alvanix.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvanix.KleurdiagnoseSelection;
import com.alvanix.R;
import com.alvanix.model.KleurdiagnoseResult;
import com.alvanix.model.KleurdiagnoseSelectionKleur;

import java.util.ArrayList;

public class ColorDiagnosis extends BaseFragment {

	public boolean NotSpecified;

	private View mainView;
	private TextView tvHeader;
	private Button btnAddContactPerson;
	private KleurdiagnoseSelection kleurSelection;
	
	public ColorDiagnosis() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 // Runs before any view exists; getString only needs the fragment to be attached.
		 newGetResult();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mainView == null) {
			mainView = inflater
					.inflate(R.layout.color_diagnosis, container, false);
			tvHeader = (TextView) mainView.findViewById(R.id.tvHeader);
			btnAddContactPerson = (Button) mainView
					.findViewById(R.id.btnAgree);
		
			btnAddContactPerson.setVisibility(View.VISIBLE);

			// The cast requires the button's parent in color_diagnosis to be a RelativeLayout;
			// only the right margin is zeroed.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnAddContactPerson
					.getLayoutParams();
			params.rightMargin = 0;
			btnAddContactPerson.setLayoutParams(params);

			tvHeader.setText(getString(R.string.color_diagnosis));
			btnAddContactPerson.setText(getString(R.string.link_to_client));
			// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
			// scaled a second time.
			tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
					R.dimen.twelve));
			btnAddContactPerson.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimension(R.dimen.tensp_tab));
		

		} else {
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}

		return mainView;
	}

	
	
	
	
	KleurdiagnoseSelection newGetDefaultSelection () {
		
		// The tags 0, 1 and 2 given here are the values that kleurValueChanged switches on.
		return new KleurdiagnoseSelection(mActivity, new KleurdiagnoseSelectionKleur(0, false, true, "6", 0), 
		                new KleurdiagnoseSelectionKleur (1, false, true, "6", 0),	
		                new KleurdiagnoseSelectionKleur (2, false, true, "5A", 0), false);
		
		}
	
	void recalcResults () {
		
		kleurSelection.newGetResult();
		
    }
	
	
	private void newGetResult () {
		
		
		ArrayList<KleurdiagnoseResult> lResults = new ArrayList<KleurdiagnoseResult> () ;
		
		 // NotSpecified defaults to false, so the else branch runs unless the flag is set before
		 // onCreate.
		 if (NotSpecified) {
		       lResults.add(new KleurdiagnoseResult(getString(R.string.color_diagnosis), getString(R.string.voerkleurdiagnoseuit), getString(R.string.voerkleurdiagnoseuit)));
		 } else {
			   String lTip = getString(R.string.tipptimaalkleurresultaat);
	
		  // The procedure entry and the tip entry are added together, and only when
		  // hasKleurspoeling returns true.
		  if (hasKleurspoeling()) {
			   String lShortProcedure = getString(R.string.kleurspoelingshortinfo);
			
			   lResults.add(new KleurdiagnoseResult (getString(R.string.mengenkleurspoeling), lShortProcedure, lShortProcedure));
			   lResults.add(new KleurdiagnoseResult (getString(R.string.tip), lTip, lTip));
		  }  
		 }




	}
	
	void kleurValueChanged (KleurdiagnoseSelectionKleur pKleur) {
		 
		 // A tag outside 0 to 2 changes nothing, but setValues still stores the selection
		 // afterwards.
		 switch (pKleur.getTag()) {
		 
		 case 0: kleurSelection.setAanzet(pKleur); break;
		 case 1: kleurSelection.setLengtenEnPunten(pKleur); break;
		 case 2: kleurSelection.setWenskleur(pKleur);
		 }
		
		 setValues (kleurSelection); 
		 
	}
	
	/**
	 * Uses the same procedure text for both the second and third constructor arguments.
	 */
	private KleurdiagnoseResult newGetOpbrengen () {
		
		String lOpbrengProcedure = getString(R.string.deelfijnepasseesaf);
		
		return new KleurdiagnoseResult (
				                getString(R.string.opbrengen), 
				                lOpbrengProcedure,
				                lOpbrengProcedure);  
		
	}
	
	boolean hasKleurspoeling () {
		return false;
	}
	
	
	void setValues(KleurdiagnoseSelection pSelectie) {

	
		kleurSelection = pSelectie;

	}

}
