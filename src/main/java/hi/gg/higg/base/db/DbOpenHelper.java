/*
 * Opens one SQLite file for the app and creates its single contact table when the file is first
 * made, using ContactDAO's column names. getInstance returns one shared helper that holds the
 * application context rather than the caller's, so the helper does not keep an activity alive.
 * onUpgrade is empty, so the schema comes only from onCreate.
 */
package hi.gg.higg.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind ContactDAO. The IM username is unique, so replace() upserts a contact.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "higg.db";
    private static final int DATABASE_VERSION = 1;
    private static DbOpenHelper instance;
    private final Context context;

    private static final String CONTACT_TABLE_CREATE = "CREATE TABLE " + ContactDAO.TABLE_NAME + " ("
            + ContactDAO.COLUMN_NAME_IMID + " TEXT PRIMARY KEY, "
            + ContactDAO.COLUMN_NAME_ID_NBR + " TEXT, "
            + ContactDAO.COLUMN_NAME_NICK + " TEXT, "
            + ContactDAO.COLUMN_NAME_AVATAR + " TEXT, "
            + ContactDAO.COLUMN_NAME_SIGNATURE + " TEXT, "
            + ContactDAO.COLUMN_NAME_USER_TAG + " TEXT, "
            + ContactDAO.COLUMN_NAME_PRAISECOUNT + " INTEGER, "
            + ContactDAO.COLUMN_NAME_BACKLISTEDCOUNT + " INTEGER, "
            + ContactDAO.COLUMN_NAME_GENDER + " INTEGER);";

    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        // A helper built for a different application context is replaced; otherwise the cached one
        // is returned, under the class lock.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this once, when it first creates the database file.
        db.execSQL(CONTACT_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
