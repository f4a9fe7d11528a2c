/*
 * Looks up the application code for going from a current base level to a wish shade by joining
 * ColorApplicationTable with ColorApplication and ColorNuance, and stores it in Code. If no row
 * matches, Code gets the marker "NIET GEVULD"; "2x ONT" is reduced to "ONT"; a failure to create
 * the database becomes an Error.
 */
package com.alvanix.db.product.kleurdiagnosis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class KleurdiagnoseKleurToepassingInfo {
	public String Code;

	public void setToepassingInfo(final int huidigekleur, final String wenskleur, final Context context)
	{
		Code = "";
		try
		{
			KleurDiagnosisDbHandler myDbHelper = new KleurDiagnosisDbHandler(context);
			
			// create and open database
			myDbHelper.createDataBase();
			myDbHelper.openDataBase();
			SQLiteDatabase mydb = myDbHelper.getWritableDatabase();

			String sqlStatementRaw = "SELECT c_code FROM ColorApplicationTable INNER JOIN ColorApplication ON " +
					"ColorApplicationTable.i_application_fk = ColorApplication._id INNER JOIN ColorNuance ON " +
					"ColorApplicationTable.i_nuance_fk = ColorNuance._id WHERE ColorApplicationTable.i_base=%d AND c_name=?";
			// huidigekleur is an int formatted with %d, so only digits enter the SQL text, while
			// the wish shade name is bound as a parameter.
			String sqlStatement = String.format(sqlStatementRaw, huidigekleur);
			Cursor cursor = mydb.rawQuery(sqlStatement, new String[] { String.valueOf(wenskleur) });
			int index = cursor.getColumnIndex("c_code");
			if(cursor.moveToFirst())
			{
				Code = cursor.getString(index);
			}
			else
			{
				// nothing found
				Code = "NIET GEVULD";
			}
			
			//
			// confusion with these 2 codes
			//
			if("2x ONT".equals(Code)) Code = "ONT";
			
			cursor.close();
			mydb.close();
			myDbHelper.close();
		} catch (IOException e)
		{
			// The IOException is turned into an unchecked Error, so callers of this method do not
			// declare or catch it.
			throw new Error("Unable to create database");
		}
	}
}
