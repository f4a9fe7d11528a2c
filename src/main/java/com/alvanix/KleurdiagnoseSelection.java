/*
 * Turns three KleurdiagnoseSelectionKleur inputs (Aanzet, LengtenEnPunten, Wenskleur) and a
 * NotSpecified flag into an ordered list of KleurdiagnoseResult steps. newGetResult decides which
 * steps apply. For the kleurspoeling case it goes through hasKleurspoeling and
 * canHaveKleurspoeling to newGetKleurInfo, which reads the Wenskleur's base and warmth from the
 * ColorNuance table of the application's diagnosis database. All texts come from string resources
 * through mContext, which must be an Activity whose Application is an AlvaNixSystem.
 */
package com.alvanix;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alvanix.model.KleurdiagnoseKleurInfo;
import com.alvanix.model.KleurdiagnoseResult;
import com.alvanix.model.KleurdiagnoseSelectionKleur;

import java.util.ArrayList;

public class KleurdiagnoseSelection {

	/**
	 * Used both for string resources and, through getApplication(), for the diagnosis database, so
	 * it must be set before newGetResult is called.
	 */
	Activity mContext;
	KleurdiagnoseSelectionKleur Aanzet;
	KleurdiagnoseSelectionKleur LengtenEnPunten;
	KleurdiagnoseSelectionKleur Wenskleur;
	/**
	 * When true, newGetResult ignores the three color fields and returns one generic step.
	 */
	boolean NotSpecified;
	
	public KleurdiagnoseSelection(Activity context,
			KleurdiagnoseSelectionKleur Aanzet,
			KleurdiagnoseSelectionKleur LengtenEnPunten, 
			KleurdiagnoseSelectionKleur Wenskleur, boolean NotSpecified) {
		this.mContext = context;
		this.Aanzet = Aanzet;
		this.LengtenEnPunten = LengtenEnPunten;
		this.Wenskleur = Wenskleur;
		this.NotSpecified = NotSpecified;
	}

	public KleurdiagnoseSelectionKleur getAanzet() {
		return Aanzet;
	}
	public void setAanzet(KleurdiagnoseSelectionKleur Aanzet) {
		this.Aanzet = Aanzet;
	}
	public KleurdiagnoseSelectionKleur getLengtenEnPunten() {
		return LengtenEnPunten;
	}
	public void setLengtenEnPunten(KleurdiagnoseSelectionKleur LengtenEnPunten) {
		this.LengtenEnPunten = LengtenEnPunten;
	}
	public KleurdiagnoseSelectionKleur getWenskleur() {
		return Wenskleur;
	}
	public void setWenskleur(KleurdiagnoseSelectionKleur Wenskleur) {
		this.Wenskleur = Wenskleur;
	}
	
	public boolean isNotSpecified() {
		return NotSpecified;
	}
	public void setNotSpecified(boolean NotSpecified) {
		this.NotSpecified = NotSpecified;
	}
	
	/**
	 * Returns one result when NotSpecified is set, three when hasKleurspoeling holds, and an empty
	 * list otherwise, so callers must handle the empty case.
	 */
	public ArrayList<KleurdiagnoseResult> newGetResult() {
		ArrayList<KleurdiagnoseResult> results = new ArrayList<KleurdiagnoseResult>();
		String Name, Desc, Procedure;
		
		// nothing selected
		if (NotSpecified) {
			Name = mContext.getString(R.string.color_diagnosis);
			Desc = mContext.getString(R.string.voerkleurdiagnoseuit);
			// Description and procedure both carry the same resource text here.
			Procedure = mContext.getString(R.string.voerkleurdiagnoseuit);
			
			results.add(new KleurdiagnoseResult(Name, Desc, Procedure));
		} else {

			String tip = mContext.getString(R.string.tipptimaalkleurresultaat);		
			
			// Only the kleurspoeling case produces steps. All three color fields are dereferenced
			// on this path, so with NotSpecified false none of them may be null.
			if (hasKleurspoeling()) {
				{
					String shortInfo = mContext.getString(R.string.kleurspoelingshortinfo);
					results.add(new KleurdiagnoseResult(mContext.getString(R.string.mengenkleurspoeling),
													shortInfo, shortInfo));
					// The order of adds is the display order: mixing, then application with the
					// inwerktijd20tot30 text as suffix, then the tip.
					results.add(newGetOpbrengen(mContext.getString(R.string.inwerktijd20tot30)));
					results.add(new KleurdiagnoseResult(mContext.getString(R.string.tip), tip, tip));
				}
			}
		}
		return results;
	}

	/**
	 * Builds an application step whose label, description and procedure all end in a space plus
	 * labelsuffix; e.g. suffix "X" gives the opbrengen text + " X" and the deelfijnepasseesaf text
	 * + " X".
	 */
	KleurdiagnoseResult newGetOpbrengen(String labelsuffix) {
 		String opbrengprocedure = mContext.getString(R.string.deelfijnepasseesaf);
 		return new KleurdiagnoseResult(mContext.getString(R.string.opbrengen) + " " + labelsuffix,
				opbrengprocedure + " " + labelsuffix,
				opbrengprocedure + " " + labelsuffix);
	}
	

	/**
	 * Needs the base check to pass and a Wenskleur that is not a warm tint; the warmth comes from
	 * isWarmeTint on the selection, not from the IsWarm value loaded from the database.
	 */
	boolean hasKleurspoeling() {
		return canHaveKleurspoeling() && !Wenskleur.isWarmeTint();
	}

	/**
	 * True only when neither Aanzet nor LengtenEnPunten has grey and both numeric colors are at
	 * least the Wenskleur's base. Example: Aanzet "6", LengtenEnPunten "7" and base 5 give 6 >= 5
	 * and 7 >= 5, so true; with base 8 it is false.
	 */
	boolean canHaveKleurspoeling() {
		KleurdiagnoseKleurInfo wenskleurinfo = newGetKleurInfo(Wenskleur.getKleur());

		// Both start at 0, so a value that fails to parse stays 0 and fails against any base above
		// 0. If Aanzet fails, LengtenEnPunten is never parsed and also stays 0.
		int aanzetkleur = 0;
		int lengtenkleur = 0;
		try{
		 aanzetkleur = Integer.valueOf(Aanzet.getKleur());
		 lengtenkleur = Integer.valueOf(LengtenEnPunten.getKleur());
		}
		catch( NumberFormatException e){
			e.printStackTrace();
		}
				
		return (
			!Aanzet.hasGrey() &&
			!LengtenEnPunten.hasGrey() &&
			(aanzetkleur >= wenskleurinfo.getBase()) &&
			(lengtenkleur >= wenskleurinfo.getBase())
		);
	}

	/**
	 * Maps one ColorNuance row, matched by c_name, to KleurdiagnoseKleurInfo. With no matching row
	 * or an SQLiteException it returns the defaults: empty name, group 0, base 0, not warm. A base
	 * of 0 lets both base checks in canHaveKleurspoeling pass for any non-negative color.
	 */
	KleurdiagnoseKleurInfo newGetKleurInfo(String kleur) {
        String Name = "";
        boolean IsWarm = false;
        int Base = 0;
        int ColorGroup = 0;

        SQLiteDatabase db = ((AlvaNixSystem) mContext.getApplication()).kleurDiagnosisDB.getReadableDatabase();
        Cursor csr;
		try {
			// The name is bound as a query argument, not concatenated into the SQL.
			csr = db.rawQuery("select c_name, i_colorgroup_fk, i_base, b_warm from ColorNuance where c_name = ?",
					new String[] { String.valueOf(kleur) });
	        if (csr != null) {
	        	if (csr.getCount() > 0) {
	        		// If several rows share the name, only the first is read.
	        		csr.moveToFirst();
	        		Name = csr.getString(0);
	        		ColorGroup = csr.getInt(1);
	        		Base = csr.getInt(2);
	        		// b_warm is stored as an integer: any value above 0 counts as warm, and 0 or
	        		// below as not warm.
	        		if (csr.getInt(3) > 0) {
	        			IsWarm = true;
	        		} else {
	        			IsWarm = false;
	        		}
	        	}
	        	csr.close();
	        }
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
        return new KleurdiagnoseKleurInfo(Name, ColorGroup, Base, IsWarm);
	}
}
