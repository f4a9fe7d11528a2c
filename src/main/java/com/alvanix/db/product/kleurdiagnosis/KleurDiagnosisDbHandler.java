package com.alvanix.db.product.kleurdiagnosis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works on the prebuilt colour-diagnosis database shipped in the assets as KleurDiagnose.sqlite
 * (tables ColorNuance, ColorApplication and ColorApplicationTable). The helper is created with
 * that same name, so getReadableDatabase and getWritableDatabase open the copied file. The schema
 * callbacks are empty, so every table comes from that file.
 */
@SuppressLint("SdCardPath")
public class KleurDiagnosisDbHandler extends SQLiteOpenHelper
{
	private static KleurDiagnosisDbHandler mDBConnection;
	/**
	 * Static, and every constructor call sets it, so all instances share the most recently
	 * computed directory.
	 */
	private static String DB_PATH = "";
	private static final String DB_NAME = "KleurDiagnose.sqlite";
	public SQLiteDatabase kleurDiagnosisDataBase;
	private final Context myContext;

	public KleurDiagnosisDbHandler(Context context)
	{
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			// On API 17 and later the data directory comes from ApplicationInfo. Older releases
			// use the fixed /data/data/<package>/databases/ layout.
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		} else
		{
			DB_PATH = "/data/data/" + context.getApplicationContext().getPackageName() + "/databases/";
		}
	}

	/**
	 * Returns one handler shared across the process. Only the first call uses context; later calls
	 * ignore it.
	 */
	public static synchronized KleurDiagnosisDbHandler getDBAdapterInstance(Context context)
	{
		if (mDBConnection == null)
		{
			mDBConnection = new KleurDiagnosisDbHandler(context);
		}
		return mDBConnection;
	}

	/**
	 * Left empty because the schema arrives with the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/*
	 * CHECK IF DATABASE EXISTS
	 */
	private boolean checkDataBase()
	{
		return new File(DB_PATH + DB_NAME).exists();
	}

	/*
	 * Copies the database from the assets folder to the system folder, from where it can be
	 * accessed and handled. Failures are printed and swallowed.
	 */
	private void copyDataBase() throws IOException
	{
		try
		{
			InputStream myInput = myContext.getAssets().open(DB_NAME);

			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;

			while ((length = myInput.read(buffer)) > 0)
			{
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * ACTIVATE METHODS TO CREATE DATABASE. The colour tables are read-only reference data, and the
	 * lookup classes call this before every query, so the asset is copied only while no file is
	 * at the target path.
	 */
	public void createDataBase() throws IOException
	{
		if (!checkDataBase())
		{
			// Opening through the helper first makes Android create the databases directory, so
			// the FileOutputStream below has a folder to write into.
			this.getReadableDatabase();
			// The helper's connection to the empty file is closed before the copy replaces that
			// file, so a later getReadableDatabase/getWritableDatabase opens the copied file.
			super.close();
			try
			{
				copyDataBase();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/*
	 * OPEN DATABASE
	 */
	public void openDataBase() throws SQLException
	{
		try
		{
			// Opens the file by path, not through the helper. On failure the field keeps its
			// previous value, so on a first failure it stays null and isOpen reports false.
			kleurDiagnosisDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * False until openDataBase has succeeded, and false again after the database is closed.
	 */
	public boolean isOpen()
	{
		return kleurDiagnosisDataBase != null ? kleurDiagnosisDataBase.isOpen() : false;
	}

	/**
	 * Closes the connection opened by openDataBase as well as the helper's own.
	 */
	@Override
	public synchronized void close()
	{
		if (kleurDiagnosisDataBase != null)
			kleurDiagnosisDataBase.close();
		super.close();
	}
}
