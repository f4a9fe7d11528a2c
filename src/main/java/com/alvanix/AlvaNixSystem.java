/*
 * Sets up the whole app process when Android creates the Application. onCreate opens the product,
 * contacts and KleurDiagnosis database handlers, fills the static order lists in Constants, then
 * configures the shared Universal Image Loader. The handler fields are public so other code can
 * reach them through this Application, and onTerminate closes each one and sets it to null.
 */
package com.alvanix;

import android.app.Application;
import android.content.Context;

import com.alvanix.db.contacts.ContactsDbHandler;
import com.alvanix.db.product.ProductDbHandler;
import com.alvanix.db.product.kleurdiagnosis.KleurDiagnosisDbHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AlvaNixSystem extends Application {

	public ProductDbHandler productDB;
	public ContactsDbHandler contactDB;
	public KleurDiagnosisDbHandler kleurDiagnosisDB;
	
	/**
	 * Holds the library's process-wide singleton. It must be configured by initImageLoader before
	 * it loads anything, and onCreate does this.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	public void onCreate() {
		super.onCreate();
		productDB = ProductDbHandler.getDBAdapterInstance(this, "Products.sqlite");
		contactDB = ContactsDbHandler.getDBAdapterInstance(this, "Contacts.sqlite");

		// Both handlers share one try block. An exception from the product database therefore also
		// skips the contacts setup, and it is only printed.
		try {
			productDB.createDataBase();
			contactDB.createDataBase();
			if(!productDB.isOpen()){
				productDB.openDataBase();
			}
			if(!contactDB.isOpen()){
				contactDB.openDataBase();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		kleurDiagnosisDB = KleurDiagnosisDbHandler.getDBAdapterInstance(this);
		// This database has its own try block, so it is still set up when the block above fails.
		try {
			kleurDiagnosisDB.createDataBase();
			if(!kleurDiagnosisDB.isOpen()){
				kleurDiagnosisDB.openDataBase();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after the databases are set up and resolves its string resources through this
		// Application.
		Constants.createArray(AlvaNixSystem.this);
		initImageLoader(getApplicationContext());
	}

	@Override
	public void onTerminate() {		
		super.onTerminate();
		productDB.close();
		productDB = null;
		contactDB.close();
		contactDB = null;
		kleurDiagnosisDB.close();
		kleurDiagnosisDB = null;
	}
	@Override
	public void onLowMemory() {		
		super.onLowMemory();
	}
	public static void initImageLoader(Context context) {
		// The thread priority is NORM_PRIORITY - 2 = 3. LIFO serves the most recently queued image
		// first, and disk-cache files are named by MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
