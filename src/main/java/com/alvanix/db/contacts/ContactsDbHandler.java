/*
 * Keeps client, treatment, product-link and treatment-type records in an SQLite file that ships as
 * an app asset; createDataBase copies that asset into the app's databases directory when no file
 * exists there yet. Read queries and the cursors used inside deletes all go through the shared
 * connection contactsDataBase, which only openDataBase sets, so openDataBase must succeed before
 * any of them runs. Each insert, update and delete opens its own read-write connection to the same
 * DB_PATH + DB_NAME file and closes it before returning. Callers get the single helper from
 * getDBAdapterInstance. The delete methods remove child rows such as product links and type links
 * through separate calls, and several of those calls open further connections while the caller's
 * own connection is still open.
 */
package com.alvanix.db.contacts;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.widget.Toast;

import com.alvanix.R;
import com.alvanix.model.ClientProducts;
import com.alvanix.model.ClientServices;
import com.alvanix.model.Person;
import com.alvanix.model.PersonTreatment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The helper is registered with version 1, and onCreate and onUpgrade are empty, so every table
 * and column the queries use must already exist in the copied asset file.
 */
@SuppressLint("SdCardPath")
public class ContactsDbHandler extends SQLiteOpenHelper {
    /**
     * Lazily created by getDBAdapterInstance and then returned to every caller, so the context and
     * path from the first call are the ones kept.
     */
    private static ContactsDbHandler mDBConnection;
    /**
     * Static and reassigned on every constructor run; every method builds its file path as DB_PATH
     * + DB_NAME, so all connections point at the same file.
     */
    private static String DB_PATH = "";
    /**
     * Used to open the asset during the copy, to load the preferences and to look up Toast
     * strings.
     */
    private final Context myContext;
    private static final String DB_NAME = "Contacts.sqlite";
    /**
     * Null until openDataBase succeeds; every rawQuery in this class runs on it, including the
     * lookup cursors inside deleteItem, deleteallTreatment and deleteTreatmentProducts.
     */
    public SQLiteDatabase contactsDataBase;
    SharedPreferences prefs;

    public ContactsDbHandler(Context context, String dbname) {
        // The helper's own file name is DB_NAME, so the getReadableDatabase call in createDataBase
        // opens or creates the same file that copyDataBase then overwrites.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // From API 17 the data directory comes from ApplicationInfo; older builds build the
        // "/data/data/<package>/databases/" path by hand, which is what the SdCardPath lint
        // suppression on the class covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getApplicationContext().getPackageName() + "/databases/";
        }
        prefs = myContext.getSharedPreferences("KIS_INFO_SYSTEM", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both see null and build two helpers; once the instance
     * exists, later context and dbname arguments are ignored.
     */
    public static synchronized ContactsDbHandler getDBAdapterInstance(Context context, String dbname) {
        if (mDBConnection == null) {
            mDBConnection = new ContactsDbHandler(context, dbname);
        }
        return mDBConnection;
    }

    /**
     * Left empty because the schema comes from the copied asset rather than from CREATE
     * statements.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * The version passed to the helper is fixed at 1 here, so the framework has no higher version
     * to upgrade to.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only checks that the file exists, not its size or content, so any file already at the path
     * stops createDataBase from copying.
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Failures are printed and swallowed here, so createDataBase's own catch never receives them
     * and callers get no exception. The partly written file is removed, so the next start copies
     * again.
     */
    private void copyDataBase() throws IOException {
        try {
            String outFileName;
            // The asset name is the same DB_NAME as the target file, so the shipped file is copied
            // byte for byte under its own name.
            InputStream myInput = myContext.getAssets().open(DB_NAME);
            outFileName = DB_PATH + DB_NAME;
            OutputStream myOutput = new FileOutputStream(outFileName);
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop because the condition needs a count above zero.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(DB_PATH + DB_NAME).delete();
        }
    }

    /**
     * Copies only when checkDataBase finds no file, so an existing database on the device is never
     * overwritten by a newer asset.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening through the helper first makes SQLite create the databases directory and an
            // empty file at the target path, so the FileOutputStream in copyDataBase has a
            // directory to write into.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the shared query connection before the helper's own connection; both can be open at
     * once, because createDataBase opens the helper's connection and openDataBase opens
     * contactsDataBase separately.
     */
    public synchronized void close() {
        if (contactsDataBase != null)
            contactsDataBase.close();
        super.close();
    }

    /**
     * Any failure is printed and swallowed, so contactsDataBase keeps its previous value (null on
     * a first failed open); isOpen is how a caller can tell.
     */
    public void openDataBase() throws SQLException {
        try {
            String myPath = DB_PATH + DB_NAME;
            contactsDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when openDataBase never succeeded and when the connection was closed.
     */
    public boolean isOpen() {
        return contactsDataBase != null ? contactsDataBase.isOpen() : false;
    }

    // ----------------------------------Start: Client query to
    // Database----------------------------------
    public long insertClientRecord(HashMap<String, String> queryValues) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("Naam", queryValues.get("name"));
        values.put("Geboortedatum", queryValues.get("dateOfBirth"));
        values.put("Geslacht", "");
        values.put("achternaam", "");
        values.put("telefoonnummer", queryValues.get("telephoneNumber"));
        values.put("emailadres", queryValues.get("email"));
        values.put("plaats", queryValues.get("place"));
        values.put("postcode", queryValues.get("zipCode"));
        values.put("straat", queryValues.get("street"));
        values.put("behandelddoor", queryValues.get("treatedBy"));
        values.put("noot", queryValues.get("note"));
        values.put("avatar", queryValues.get("avatar"));
        long insert = database.insert("Persoon", null, values);
        database.close();
        return insert;
    }

    /**
     * clientID is the bind array for the single "?" in "PersoonID=?", so it must hold exactly one
     * value. All twelve columns are rewritten, so a key missing from the map sets its column to
     * null instead of keeping the old value. Returns true when at least one row changed.
     */
    public boolean UpdateClientRecord(String[] clientID, HashMap<String, String> queryValues) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("Naam", queryValues.get("name"));
        values.put("Geboortedatum", queryValues.get("dateOfBirth"));
        values.put("Geslacht", "");
        values.put("achternaam", "");
        values.put("telefoonnummer", queryValues.get("telephoneNumber"));
        values.put("emailadres", queryValues.get("email"));
        values.put("plaats", queryValues.get("place"));
        values.put("postcode", queryValues.get("zipCode"));
        values.put("straat", queryValues.get("street"));
        values.put("behandelddoor", queryValues.get("treatedBy"));
        values.put("noot", queryValues.get("note"));
        values.put("avatar", queryValues.get("avatar"));
        long updated = database.update("Persoon", values, "PersoonID=?", clientID);
        database.close();
        return updated > 0;
    }

    // ---------------------------------Start: Client PersonTreatment data
    // Storing to Database---------
    public long insertPersonTreatmentRecord(HashMap<String, String> queryValues) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("PersoonId", queryValues.get("personId"));
        values.put("Datum", queryValues.get("date"));
        values.put("Omschrijving", queryValues.get("definition"));
        values.put("KleurdiagnoseWenskleur", queryValues.get("KleurdiagnoseWenskleur"));
        values.put("KleurdiagnoseAanzet", queryValues.get("KleurdiagnoseAanzet"));
        values.put("KleurdiagnoseLengtenEnPunten", queryValues.get("KleurdiagnoseLengtenEnPunten"));
        values.put("KleurdiagnoseAanzetWarm", queryValues.get("KleurdiagnoseAanzetWarm"));
        values.put("KleurdiagnoseLengtenEnPuntenWarm", queryValues.get("KleurdiagnoseLengtenEnPuntenWarm"));
        values.put("KleurdiagnoseAanzetGekleurd", queryValues.get("KleurdiagnoseAanzetGekleurd"));
        values.put("KleurdiagnoseLengtenEnPuntenGekleurd", queryValues.get("KleurdiagnoseLengtenEnPuntenGekleurd"));
        values.put("KleurdiagnoseWenskleurPermanent", queryValues.get("KleurdiagnoseWenskleurPermanent"));
        values.put("KleurdiagnoseAanzetWitGrijsPercentage", queryValues.get("KleurdiagnoseAanzetWitGrijsPercentage"));
        values.put("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage", queryValues.get("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage"));
        long insert = database.insert("PersoonBehandeling", null, values);
        database.close();
        return insert;
    }

    /**
     * Same column mapping as insertPersonTreatmentRecord, keyed by BehandelingId through the
     * one-element treatmentID array; PersoonId is rewritten too, so an update can move a treatment
     * to another person.
     */
    public boolean updatePersonTreatmentRecord(String[] treatmentID, HashMap<String, String> queryValues) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("PersoonId", queryValues.get("personId"));
        values.put("Datum", queryValues.get("date"));
        values.put("Omschrijving", queryValues.get("definition"));
        values.put("KleurdiagnoseWenskleur", queryValues.get("KleurdiagnoseWenskleur"));
        values.put("KleurdiagnoseAanzet", queryValues.get("KleurdiagnoseAanzet"));
        values.put("KleurdiagnoseLengtenEnPunten", queryValues.get("KleurdiagnoseLengtenEnPunten"));
        values.put("KleurdiagnoseAanzetWarm", queryValues.get("KleurdiagnoseAanzetWarm"));
        values.put("KleurdiagnoseLengtenEnPuntenWarm", queryValues.get("KleurdiagnoseLengtenEnPuntenWarm"));
        values.put("KleurdiagnoseAanzetGekleurd", queryValues.get("KleurdiagnoseAanzetGekleurd"));
        values.put("KleurdiagnoseLengtenEnPuntenGekleurd", queryValues.get("KleurdiagnoseLengtenEnPuntenGekleurd"));
        values.put("KleurdiagnoseWenskleurPermanent", queryValues.get("KleurdiagnoseWenskleurPermanent"));
        values.put("KleurdiagnoseAanzetWitGrijsPercentage", queryValues.get("KleurdiagnoseAanzetWitGrijsPercentage"));
        values.put("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage", queryValues.get("KleurdiagnoseLengtenEnPuntenWitGrijsPercentage"));
        long updated = database.update("PersoonBehandeling", values, "BehandelingId=?", treatmentID);
        database.close();
        return updated > 0;
    }
    // ----------------------------------Start: method to store client selected
    // products----------------------

    public void insertIndividualTreatmentProducts(String treatmentID, ArrayList<String> productId) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        for (int i = 0; i < productId.size(); i++) {
            // The same ContentValues is reused and both keys are overwritten on every pass, so
            // each insert carries only the current product id.
            values.put("BehandelingID", treatmentID);
            values.put("ProductID", productId.get(i));
            database.insert("PersoonBehandelingProducten", null, values);
        }
        database.close();
    }

    // ----------------------------------Start: method to store Treatment Type
    // Data----------------------------

    public int insertTreatmentType(ClientServices service) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        int id = 0;
        values.put("BehandelingTypeName", service.getServicename());
        values.put("UseKleurdiagnose", service.isShowDiagnosis());
        id = (int) database.insert("BehandelingType", null, values);
        database.close();
        return id;
    }

    public void UpdateTreatmentType(ClientServices service) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();

        values.put("BehandelingTypeName", service.getServicename());
        values.put("UseKleurdiagnose", service.isShowDiagnosis());
        // The id is concatenated into the WHERE clause, so it must be numeric text; the number of
        // updated rows is not reported.
        database.update("BehandelingType", values, "BehandelingTypeID = " + service.getServiceid(), null);

        database.close();
    }

    /**
     * Reads columns by position from SELECT *, so it depends on BehandelingType having the id,
     * name and flag as its first three columns. An exception is printed, and the rows gathered so
     * far are returned.
     */
    public ArrayList<ClientServices> getallTreatmentType() {
        ArrayList<ClientServices> servicelist = new ArrayList<ClientServices>();
        Cursor csr;
        try {
            csr = contactsDataBase.rawQuery("SELECT * FROM " + "BehandelingType", null);
            if (csr != null && csr.getCount() > 0) {
                for (csr.moveToFirst(); !csr.isAfterLast(); csr.moveToNext()) {

                    ClientServices srvs = new ClientServices();

                    srvs.setServiceid(csr.getString(0));
                    srvs.setServicename(csr.getString(1));
                    srvs.setShowDiagnosis(csr.getInt(2) > 0);
                    servicelist.add(srvs);
                }
            }
            csr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return servicelist;
    }

    public void insertIndividualTreatmentType(String Treatmentid, String Servicetypeid) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();

        // Both ids are parsed with Integer.parseInt, so non-numeric text throws
        // NumberFormatException out to the caller before any insert.
        values.put("PersoonBehandelingID", Integer.parseInt(Treatmentid));
        values.put("BehandelingTypeID", Integer.parseInt(Servicetypeid));
        database.insert("PersoonBehandelingType", null, values);
        database.close();
    }

    // ----------------------------------Start: Delete Client
    // Treatment type Services----------------------------------
    public void DeleteIndividualTreatmentType(String Treatmentid, String BehandelingTypeID) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        database.delete("PersoonBehandelingType", " BehandelingTypeID = " + BehandelingTypeID + " AND PersoonBehandelingID=" + Treatmentid, null);
        database.close();
    }

    /**
     * Removes every type link of one treatment; this deletes the same rows as
     * DeleteTreatment_TreatmentType.
     */
    public void DeleteallIndividualTreatmentType(String Treatmentid) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        database.delete("PersoonBehandelingType", "PersoonBehandelingID=" + Treatmentid, null);
        database.close();
    }

    // ----------------------------------Start: Delete Treatment
    // type----------------------------------
    public void DeleteTreatmentType(String BehandelingTypeID) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);


        DeletePersonTreatmentType(BehandelingTypeID);
        database.delete("BehandelingType", " BehandelingTypeID = " + BehandelingTypeID, null);
        Toast.makeText(myContext, myContext.getResources().getString(R.string.devicenotsupportcamera), Toast.LENGTH_SHORT);

        database.close();
    }

    // ----------------------------------Start: Delete Client Treatment type
    // Services----------------------------------
    public void DeletePersonTreatmentType(String BehandelingTypeID) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        database.delete("PersoonBehandelingType", " BehandelingTypeID = " + BehandelingTypeID, null);
        database.close();
    }

    // ----------------------------------Start: method to retrieve Client Treatment
    // type Services----------------------------------
    public ArrayList<String> getTreatmentServices(String Treatmentid) {
        ArrayList<String> services = new ArrayList<>();
        Cursor csr;
        try {
            csr = contactsDataBase.rawQuery("SELECT BehandelingTypeID FROM PersoonBehandelingType where PersoonBehandelingID =" + Treatmentid, null);


            if (csr != null && csr.getCount() > 0) {
                for (csr.moveToFirst(); !csr.isAfterLast(); csr.moveToNext()) {

                    services.add("" + csr.getInt(0));

                }
            }
            csr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return services;
    }

    // --------------------------------------------------Start
    // Persoon--------------------------------------------------------
    public ArrayList<Person> getAllClient() {
        ArrayList<Person> clientList = new ArrayList<>();
        Cursor csr;
        try {
            csr = contactsDataBase.rawQuery("SELECT * FROM " + "Persoon", null);
            if (csr != null && csr.getCount() > 0) {
                for (csr.moveToFirst(); !csr.isAfterLast(); csr.moveToNext()) {

                    Person person = new Person();

                    person.setPersoonID(csr.getString(0));
                    person.setNaam(csr.getString(1));
                    person.setBehandelddoor(csr.getString(10));
                    person.setGeboortedatum(csr.getString(2));
                    person.setAvatar(csr.getString(12));
                    clientList.add(person);
                }
            }
            csr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientList;
    }

    // ----------------------------------Start: Delete Client----------------------------------
    public void deleteItem(String clientID) {
        try {


            String myPath = DB_PATH + DB_NAME;
            SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);


            database.delete("Persoon", " PersoonID = " + clientID, null);
            // The lookup filters PersoonBehandeling by PersoonId, which the Persoon delete just
            // above leaves untouched, so the treatments can still be found after the person row is
            // gone.
            Cursor csr_treatmentID = contactsDataBase.rawQuery("SELECT BehandelingId FROM PersoonBehandeling WHERE PersoonId =" + clientID, null);
            if (csr_treatmentID != null && csr_treatmentID.getCount() > 0) {
                for (csr_treatmentID.moveToFirst(); !csr_treatmentID.isAfterLast(); csr_treatmentID.moveToNext()) {
                    database.delete("PersoonBehandeling", " BehandelingId = " + csr_treatmentID.getString(csr_treatmentID.getColumnIndex("BehandelingId")), null);
                    // deleteTreatmentProducts opens its own connection and cursor for each
                    // treatment while this method's connection and cursor stay open.
                    deleteTreatmentProducts(csr_treatmentID.getString(csr_treatmentID.getColumnIndex("BehandelingId")));
                }
            }
            csr_treatmentID.close();
            database.close();
        } catch (SQLException e) {

        }

    }

    // ----------------------------------Start: fetch and display Client details----------------------------------
    public Person getClientDetail(String clientID) {
        Cursor csr = contactsDataBase.rawQuery("SELECT * FROM " + "Persoon WHERE PersoonID =" + clientID, null);

        if (csr != null)
            csr.moveToFirst();
        // Column 3 is never read; the fourth constructor argument is always false, and the other
        // columns are passed in table order.
        Person person =

                new Person(
                        csr.getString(0), // PersoonID
                        csr.getString(1), // name
                        csr.getString(2), // date of birth
                        false,
                        csr.getString(4),
                        csr.getString(5),
                        csr.getString(6),
                        csr.getString(7),
                        csr.getString(8),
                        csr.getString(9),
                        csr.getString(10), // Behandelddoor
                        csr.getString(11),
                        csr.getString(12)); // Image String
        csr.close();
        return person;

    }

    // ----------------------------------Start: fetch and display Person Treatments
    public ArrayList<PersonTreatment> getTreatmentDetail(String clientID) {
        ArrayList<PersonTreatment> serviceDateList = new ArrayList<>();

        Cursor csr;
        try {
            csr = contactsDataBase.rawQuery("SELECT " + "BehandelingId, PersoonId, Datum FROM " + "PersoonBehandeling WHERE PersoonID =" + clientID, null);
            if (csr != null && csr.getCount() > 0) {
                for (csr.moveToFirst(); !csr.isAfterLast(); csr.moveToNext()) {
                    // 0=BehandelingId, 1=PersoonId, 2=Datum
                    PersonTreatment pt = new PersonTreatment();
                    pt.setBehandelingId(csr.getString(0));
                    pt.setPersoonId(csr.getString(1));
                    pt.setDatum(csr.getString(2));

                    serviceDateList.add(pt);
                }
            }
            csr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceDateList;
    }

    // -----------------------Start: Fetch Person Treatment details Database
    // -----------------------
    public PersonTreatment getTreatment(String clientID, String Treatmentid) {
        try {
            Cursor csr = contactsDataBase.rawQuery("SELECT * FROM " + "PersoonBehandeling WHERE PersoonID =" + clientID + " AND BehandelingId =" + Treatmentid, null);
            if (csr != null && csr.getCount() > 0) {
                csr.moveToFirst();

                PersonTreatment treatment = new PersonTreatment();

                treatment.setPersoonId(csr.getString(1));
                treatment.setDatum(csr.getString(2));
                treatment.setOmschrijving(csr.getString(3));
                treatment.setKleurdiagnoseWenskleur(csr.getString(4));
                treatment.setKleurdiagnoseAanzet(csr.getString(5));
                treatment.setKleurdiagnoseLengtenEnPunten(csr.getString(6));
                treatment.setKleurdiagnoseAanzetWarm(csr.getString(7).equalsIgnoreCase("true"));
                treatment.setKleurdiagnoseLengtenEnPuntenWarm(csr.getString(8).equalsIgnoreCase("true"));
                treatment.setKleurdiagnoseAanzetGekleurd(csr.getString(9).equalsIgnoreCase("true"));
                treatment.setKleurdiagnoseLengtenEnPuntenGekleurd(csr.getString(10).equalsIgnoreCase("true"));
                treatment.setKleurdiagnoseWenskleurPermanent(csr.getString(11).equalsIgnoreCase("true"));
                treatment.setKleurdiagnoseAanzetWitGrijsPercentage(csr.getString(12));
                treatment.setKleurdiagnoseLengtenEnPuntenWitGrijsPercentage(csr.getString(13));
                csr.close();
                return treatment;
            } else
                csr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The inner join with the PersoonBehandeling filter returns products only when the treatment
     * belongs to the given person; a mismatched pair gives an empty list. Only ProductID is copied
     * into each result.
     */
    public ArrayList<ClientProducts> getClientSelectedProducts(String PersoonId, String BehandelingId) {
        ArrayList<ClientProducts> clientSelectedProductsId = new ArrayList<>();
        Cursor csr;
        try {
            csr = contactsDataBase.rawQuery("SELECT pbp.BehandelingId,pbp.ProductID FROM PersoonBehandeling AS pb INNER JOIN PersoonBehandelingProducten AS pbp ON pb.BehandelingId =pbp.BehandelingId WHERE pb.BehandelingId=" + BehandelingId + " AND pb.PersoonId=" + PersoonId, null);
            if (csr != null && csr.getCount() > 0) {
                for (csr.moveToFirst(); !csr.isAfterLast(); csr.moveToNext()) {
                    ClientProducts cp = new ClientProducts();
                    cp.setClientProductid(csr.getString(csr.getColumnIndex("ProductID")));
                    clientSelectedProductsId.add(cp);
                }
            }
            csr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientSelectedProductsId;

    }

    // ----------------------------------Start: Get last Treatment ID----------------------------------
    public int getLastTreatmentID() {
        int lasttreatmentId;
        Cursor csr = contactsDataBase.rawQuery("SELECT ROWID from PersoonBehandeling order by ROWID DESC limit 1", null);

        if (csr != null && csr.moveToFirst()) {
            lasttreatmentId = (int) csr.getLong(0);
            csr.close();
        } else {
            csr.close();
            lasttreatmentId = 1;
        }
        return lasttreatmentId;
    }

    // ---------------------------- Start: Check if a Treatment exists(by TreatmentID) or not ----------------------------
    public boolean checkTreatmentID(String BehandelingID) {
        boolean checkTreatment;
        Cursor csr_treatment = contactsDataBase.rawQuery("SELECT BehandelingId FROM PersoonBehandeling WHERE BehandelingId =" + BehandelingID, null);
        if (csr_treatment != null && csr_treatment.getCount() > 0) {
            csr_treatment.close();
            checkTreatment = true;
        } else {
            checkTreatment = false;
            if (csr_treatment != null)
                csr_treatment.close();
        }
        return checkTreatment;
    }

    // ---------------------------- Start: Delete all Treatments of a client ----------------------------
    public void deleteallTreatment(String clientID) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor csr_treatmentID = contactsDataBase.rawQuery("SELECT BehandelingId FROM PersoonBehandeling WHERE PersoonId =" + clientID, null);
        if (csr_treatmentID != null && csr_treatmentID.getCount() > 0) {
            for (csr_treatmentID.moveToFirst(); !csr_treatmentID.isAfterLast(); csr_treatmentID.moveToNext()) {
                database.delete("PersoonBehandeling", " BehandelingId = " + csr_treatmentID.getString(csr_treatmentID.getColumnIndex("BehandelingId")), null);
            }
        }
        csr_treatmentID.close();
        database.close();
    }

    public void DeleteTreatment_TreatmentType(String Treatmentid) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        database.delete("PersoonBehandelingType", "PersoonBehandelingID=" + Treatmentid, null);
        database.close();
    }

    // Deletes a single Treatment together with its products and treatment types
    public void deleteTreatment(String clientID, String TreatmentID) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        // The treatment must exist and belong to this client. Products and type links go first, so
        // no child rows are left for a removed treatment.
        if (checkTreatmentID(TreatmentID) && DatabaseUtils.queryNumEntries(database, "PersoonBehandeling",
                "BehandelingId = ? AND PersoonId = ?", new String[]{TreatmentID, clientID}) > 0) {
            deleteTreatmentProducts(TreatmentID);
            DeleteTreatment_TreatmentType(TreatmentID);
            database.delete("PersoonBehandeling", " BehandelingId = " + TreatmentID + " AND PersoonId =" + clientID, null);
        } else {
            // Reached when the id is unknown or the treatment belongs to a different client;
            // nothing is deleted and the user sees a short message.
            Toast.makeText(myContext, myContext.getResources().getString(R.string.treatmentnotexist), Toast.LENGTH_SHORT).show();
        }
        database.close();
    }

    /**
     * Reads every ProductID linked to the treatment, then deletes each (ProductID, BehandelingID)
     * pair, so all product links of the treatment are removed; a treatment with no products
     * deletes nothing.
     */
    public void deleteTreatmentProducts(String BehandelingID) {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor csr_productID = contactsDataBase.rawQuery("SELECT ProductID FROM PersoonBehandelingProducten WHERE BehandelingID =" + BehandelingID, null);
        if (csr_productID != null && csr_productID.getCount() > 0) {
            for (csr_productID.moveToFirst(); !csr_productID.isAfterLast(); csr_productID.moveToNext()) {
                database.delete("PersoonBehandelingProducten", " ProductID = " + csr_productID.getString(csr_productID.getColumnIndex("ProductID")) + " AND BehandelingID = " + BehandelingID, null);
            }
        }
        csr_productID.close();
        database.close();
    }

}
