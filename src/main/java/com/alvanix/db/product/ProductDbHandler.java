/*
 * Copies a prebuilt SQLite file of products from the app's assets into the app's databases
 * directory, opens it read-write, and reads product rows sorted by a fixed category order. A
 * caller usually gets the single shared instance through getDBAdapterInstance, then calls
 * createDataBase and then openDataBase before any query, because every query reads through
 * productDataBase. The two product queries flatten the rows into one list in which a section entry
 * carrying only the category comes before the first product of each new category, ready for a
 * sectioned list display.
 */
package com.alvanix.db.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.alvanix.model.Product;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ProductDbHandler extends SQLiteOpenHelper
{
	/**
	 * Static and overwritten by each constructor call; checkDataBase, copyDataBase and
	 * openDataBase all build the full file path as DB_PATH + DB_NAME.
	 */
	private static String DB_PATH = "";
	private static final String DB_NAME = "Products.sqlite";
	/**
	 * Stays null until openDataBase succeeds; isOpen and all three query methods depend on it.
	 */
	public SQLiteDatabase productDataBase;
	private final Context myContext;

	SharedPreferences prefs;

	public ProductDbHandler(Context context, String dbname)
	{
		// With version 1 and empty onCreate and onUpgrade, the helper never creates or migrates a
		// schema itself; the tables come only from the copied asset file.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// On API 17 and later the data directory comes from ApplicationInfo; older devices fall
		// back to the fixed /data/data/<package> layout. Both paths end in "/databases/".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		} else
		{
			DB_PATH = "/data/data/" + context.getApplicationContext().getPackageName() + "/databases/";
		}
		prefs = myContext.getSharedPreferences("KIS_INFO_SYSTEM", Context.MODE_PRIVATE);
	}

    private static ProductDbHandler mDBConnection;
    /**
     * Synchronized so that concurrent first calls build only one instance; every later call
     * returns that first instance and ignores its context and dbname arguments.
     */
    public static synchronized ProductDbHandler getDBAdapterInstance(Context context, String dbname) {
        if (mDBConnection == null) {
            mDBConnection = new ProductDbHandler(context, dbname);
        }
        return mDBConnection;
    }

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
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists(); 
	}

	/*
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException
	{
		try
		{

			// The asset must have exactly the same file name as the target database file.
			InputStream myInput = myContext.getAssets().open(DB_NAME);

			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;

			// read returns -1 at end of stream, which ends the loop, and each pass writes only the
			// length actually read. For example, a 2500-byte asset is written as 1024, 1024 and
			// 452 bytes.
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
	 * ACTIVATE METHODS TO CREATE DATABASE
	 */
	public void createDataBase() throws IOException
	{
		checkDataBase();

		// the asset copy is always written over the database file
		this.getReadableDatabase();
		try
		{
			copyDataBase();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/*
	 * OPEN DATABASE
	 */
	public void openDataBase() throws SQLException
	{
		// On failure productDataBase keeps its previous value, so isOpen still returns false if
		// the database was never opened.
		try
		{
			productDataBase = SQLiteDatabase.openDatabase(DB_PATH +DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean isOpen()
	{
		if (productDataBase != null)
		{
			return productDataBase.isOpen();
		}
		
		return false;
	}

	/*
	* Get al products from the database.
	*/
	public ArrayList<Product> getProductInfo()
	{
		ArrayList<Product> productList = new ArrayList<Product>();
		// Categories rank SHAMPOO 1 to FINISHING 5, compared case-insensitively, and every other
		// category ranks 0, so those come first. Inside a category, product ids 26, 28, 27, 30 and
		// 29 rank 1 to 5, other ids get NULL, which SQLite sorts before 1, and title breaks ties.
		// For example, Shampoo rows with ids 28, 26 and 40 come out as 40, 26, 28.
		String query = "select "
				+ "productid, "
				+ "title, "
				+ "description, "
				+ "fullhtml, "
				+ "category, "
				+ "previewimage "
				+ "from Products order by "
				+ "case "
				+ "when upper(category) = 'SHAMPOO' then 1 "
				+ "when upper(category) = 'CONDITIONER' then 2 "
				+ "when upper(category) = 'STYLING' then 3 "
				+ "when upper(category) = 'BOOSTERS' then 4 "
				+ "when upper(category) = 'FINISHING' then 5 "
				+ "else 0 "
				+ "end, "
				+ "case "
				+ "when productid=26 then 1 "
				+ "when productid=28 then 2 "
				+ "when productid=27 then 3 "
				+ "when productid=30 then 4 "
				+ "when productid=29 then 5 "
				+ "end, "
				+ "title";
		try
		{
			Cursor csr = productDataBase.rawQuery(query, null);
			// No rows gives an empty list.
			if ((csr != null) && (csr.getCount() > 0))
			{
				// previousCategory starts empty, so the first row's category gets a header.
				// Headers are added on every exact string change, so rows Shampoo X, Shampoo Y,
				// Styling Z produce five entries: header Shampoo, X, Y, header Styling, Z.
				String previousCategory = "";
				
				String currentCategory = "";
				
				csr.moveToFirst();
				while (csr.isAfterLast() == false)
				{
					
						currentCategory = csr.getString(csr.getColumnIndexOrThrow("category"));
					
					if (!currentCategory.equals(previousCategory))
					{
						Product product = new Product();
						product.setSection(true);
						product.setCategory(currentCategory);
						productList.add(product);
					}
						Product product = new Product();
						product.setSection(false);
						product.setCategory(currentCategory);
						product.setProductid(csr.getString(csr.getColumnIndexOrThrow("productid")));
						product.setTitle(csr.getString(csr.getColumnIndexOrThrow("title")));
						product.setDescription(csr.getString(csr.getColumnIndexOrThrow("description")));
						product.setFullhtml(csr.getString(csr.getColumnIndexOrThrow("fullhtml")));
						product.setPreviewimage(csr.getString(csr.getColumnIndexOrThrow("previewimage")));
						productList.add(product);
					
					previousCategory=currentCategory;
					csr.moveToNext();
				}
			}
			csr.close();
		} catch (SQLException e)
		{
			e.printStackTrace();
			productList.clear();
		}
		return productList;
	}
	
	/*
	* Get all previewimages from the database.
	*/
	public ArrayList<String> getAllPreviewImages()
  {
    ArrayList<String> previewimageList = new ArrayList<String>();
    // Uses the same ORDER BY as getProductInfo, so the images come in the same order as that
    // method's non-section product entries.
    String query = "select previewimage "
            + "from Products order by "
            + "case "
            + "when upper(category) = 'SHAMPOO' then 1 "
            + "when upper(category) = 'CONDITIONER' then 2 "
            + "when upper(category) = 'STYLING' then 3 "
            + "when upper(category) = 'BOOSTERS' then 4 "
            + "when upper(category) = 'FINISHING' then 5 "
            + "else 0 "
            + "end, "
            + "case "
            + "when productid=26 then 1 "
            + "when productid=28 then 2 "
            + "when productid=27 then 3 "
            + "when productid=30 then 4 "
            + "when productid=29 then 5 "
            + "end, "
            + "title";
    try
    {
      Cursor csr = productDataBase.rawQuery(query, null);
      if ((csr != null) && (csr.getCount() > 0))
      {
        csr.moveToFirst();
        while (csr.isAfterLast() == false)
        {
          // Column 0 is previewimage, the only column selected.
          previewimageList.add(csr.getString(0));
          csr.moveToNext();
        }
      }
      csr.close();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return previewimageList;
  }

    /*
     * Get al products from the database minus the 'other' products.
     */
    public ArrayList<Product> getProductInfoForClient()
    {
        ArrayList<Product> productList = new ArrayList<Product>();
        // Drops any category containing "Overig"; SQLite LIKE ignores ASCII case here. There is no
        // product id ranking, so products within a category are ordered by title only, and
        // previewimage is not selected, so these Product objects never get one.
        String query = "select "
                + "productid, "
                + "title, "
                + "description, "
                + "fullhtml, "
                + "category "
                + "from Products where category not like '%Overig%' order by "
                + "case "
                + "when upper(category) = 'SHAMPOO' then 1 "
                + "when upper(category) = 'CONDITIONER' then 2 "
                + "when upper(category) = 'STYLING' then 3 "
                + "when upper(category) = 'BOOSTERS' then 4 "
                + "when upper(category) = 'FINISHING' then 5 "
                + "else 0 "
                + "end, "
                + "title";
        try
        {
            Cursor csr = productDataBase.rawQuery(query, null);
            if ((csr != null) && (csr.getCount() > 0))
            {
                String previousCategory = "";

                String currentCategory = "";

                csr.moveToFirst();
                while (csr.isAfterLast() == false)
                {

                    currentCategory = csr.getString(csr.getColumnIndexOrThrow("category"));

                    // Builds headers the same way as getProductInfo: one section entry whenever
                    // the category string differs from the previous row's category.
                    if (!currentCategory.equals(previousCategory))
                    {
                        Product product = new Product();
                        product.setSection(true);
                        product.setCategory(currentCategory);
                        productList.add(product);
                    }
                    Product product = new Product();
                    product.setSection(false);
                    product.setCategory(currentCategory);
                    product.setProductid(csr.getString(csr.getColumnIndexOrThrow("productid")));
                    product.setTitle(csr.getString(csr.getColumnIndexOrThrow("title")));
                    product.setDescription(csr.getString(csr.getColumnIndexOrThrow("description")));
                    product.setFullhtml(csr.getString(csr.getColumnIndexOrThrow("fullhtml")));
                    productList.add(product);

                    previousCategory=currentCategory;
                    csr.moveToNext();
                }
            }
            csr.close();
        } catch (SQLException e)
        {
            e.printStackTrace();
            productList.clear();
        }
        return productList;
    }

}
