/*
 * Holds the properties of one colour shade (name, colour group, base and warm flag) and fills them
 * from the ColorNuance table through getKleurInfo. The fields start at defaults for "5A" and keep
 * those values when no row matches.
 */
package com.alvanix.db.product.kleurdiagnosis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class KleurdiagnoseKleurInfo
{
	public String Name;
	public int Colorgroup;
	public int Base;
	public boolean Iswarm;
	
	public KleurdiagnoseKleurInfo()
	{
		Name = "5A";
		Colorgroup = 6;
		Base = 6;
		Iswarm = true;
	}
	
	public boolean isSuperLighter()
	{
		// True for colour groups 19 and 22; isKleurUit12Serie matches only 22.
		return (Colorgroup == 19 || Colorgroup == 22);
	}

	public boolean isKleurUit12Serie()
	{
		return (Colorgroup == 22);
	}
	
	public void getKleurInfo(final String kleur, final Context context)
	{
		try
		{
			// Each call builds a new handler and runs createDataBase and openDataBase before
			// querying.
			KleurDiagnosisDbHandler myDbHelper = new KleurDiagnosisDbHandler(context);
			// create and open database
			myDbHelper.createDataBase();
			myDbHelper.openDataBase();
			SQLiteDatabase mydb = myDbHelper.getWritableDatabase();

			String sqlStatement = "select c_name, i_colorgroup_fk, i_base, b_warm from ColorNuance where c_name = ?";
			// The name is passed as a bound parameter, and only the first matching row is read.
			Cursor cursor = mydb.rawQuery(sqlStatement, new String[] { String.valueOf(kleur) });
			if(cursor.moveToFirst())
			{
				this.Name = cursor.getString(0);
				this.Colorgroup = cursor.getInt(1);
				this.Base = cursor.getInt(2);
				// Only a stored value of 1 gives true; any other value gives false.
				this.Iswarm = ( cursor.getInt(3) == 1);
			}
			cursor.close();
			mydb.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
