/*
 * Stores contacts in a local SQLite table taken from the shared DbOpenHelper and reads them back
 * as Contact objects. Each write builds a ContentValues from one contact, leaving out null strings
 * and zero counts, and goes through replace. saveContactList clears the table first, so the list
 * it is given becomes the table's whole content. Reads either test whether a username exists or
 * load all rows into a map keyed by the id column. Deletes remove all rows, the rows for one
 * username, or the rows for one id.
 */
package hi.gg.higg.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import hi.gg.higg.base.data.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDAO {
    private DbOpenHelper dbHelper;

    /**
     * Every query in this class uses this table name exactly as written.
     */
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";
    public static final String COLUMN_NAME_SIGNATURE = "signature";
    public static final String COLUMN_NAME_USER_TAG = "usertag";
    public static final String COLUMN_NAME_PRAISECOUNT = "praisecount";
    public static final String COLUMN_NAME_BACKLISTEDCOUNT = "backlistedcount";
    public static final String COLUMN_NAME_GENDER = "gender";
    public static final String COLUMN_NAME_ID_NBR = "id";
    /**
     * Holds Contact.getUsername(); containsImid and deleteContact match against this column.
     */
    public static final String COLUMN_NAME_IMID = "username";

    /**
     * All ContactDAO objects share the single helper from getInstance, so they all work on the
     * same database.
     */
    public ContactDAO(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 删除表中所有内容
     */

    public void deleteDatabase() {
        // Only the rows go; the table itself stays, so later saves still work.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * 保存contact list
     *
     * @param contactList
     */
    public void saveContactList(List<Contact> contactList) {
        // Passing an empty list leaves the table empty, because the delete runs before the loop.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Clearing first means a contact missing from the list does not survive from an
            // earlier save.
            db.delete(TABLE_NAME, null, null);
            for (Contact contact : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_IMID, contact.getUsername());
                // Null strings are left out of the row, so after the clear those columns take the
                // table default.
                if (contact.getNick() != null)
                    values.put(COLUMN_NAME_NICK, contact.getNick());
                if (contact.getAvatar() != null)
                    values.put(COLUMN_NAME_AVATAR, contact.getAvatar());
                if (contact.getUserTag() != null)
                    values.put(COLUMN_NAME_USER_TAG, contact.getUserTag());
                if (contact.getSignature() != null)
                    values.put(COLUMN_NAME_SIGNATURE, contact.getSignature());
                // A count of 0 is not written, so the column falls back to its default. For
                // example, a contact with praiseCount 0 gets a row with no praisecount value.
                if (contact.getPraiseCount() != 0)
                    values.put(COLUMN_NAME_PRAISECOUNT, contact.getPraiseCount());
                if (contact.getBacklistedCount() != 0)
                    values.put(COLUMN_NAME_BACKLISTEDCOUNT, contact.getBacklistedCount());
                // Gender is an int and is always written, 0 included.
                values.put(COLUMN_NAME_GENDER, contact.getGender());
                if (contact.getId() != null)
                    values.put(COLUMN_NAME_ID_NBR, contact.getId());

                // replace inserts the row. If the table has a unique constraint, SQLite first
                // deletes any row that conflicts with it.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 查询某个username的contact是否存在
     * @param imid
     */
    public boolean containsImid(String imid){
        boolean ret = false;
        // Null or empty input returns false without opening the database.
        if(imid == null || "".equals(imid)){
            return false;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The username is passed as a bound argument instead of being joined into the SQL string.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_IMID + " = ?", new String[]{imid});
        // Any matching row counts as found; the number of matches does not matter.
        if (cursor != null && cursor.getCount() > 0) {
            ret = true;
        }
        if (cursor != null)
            cursor.close();
        return ret;
    }

    /**
     * 获取contact list，以id为key
     *
     * @return
     */
    public Map<String,Contact> getContactList() {
        // If the database is not open, the map comes back empty instead of null.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String,Contact> users = new HashMap<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            // Each row becomes one Contact, with every stored column copied into it.
            while (cursor.moveToNext()) {
                String username = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_IMID));
                String nick = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_NICK));

                String avatar = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_AVATAR));

                Contact user = new Contact();

                user.setUsername(username);
                user.setNick(nick);
                user.setAvatar(avatar);
                user.setUserTag(cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_USER_TAG)));
                user.setSignature(cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_SIGNATURE)));
                user.setPraiseCount(cursor.getInt(cursor
                        .getColumnIndex(COLUMN_NAME_PRAISECOUNT)));
                user.setBacklistedCount(cursor.getInt(cursor
                        .getColumnIndex(COLUMN_NAME_BACKLISTEDCOUNT)));
                user.setGender(cursor.getInt(cursor
                        .getColumnIndex(COLUMN_NAME_GENDER)));
                user.setId(cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_ID_NBR)));

                String headerName = null;
                if (!TextUtils.isEmpty(user.getNick())) {
                    headerName = user.getNick();
                } else {
                    headerName = user.getUsername();
                }

                // The key is the id column, so rows sharing an id collapse to the last one read,
                // and rows with a null id share the null key.
                users.put(user.getId(),user);


            }
            cursor.close();
        }
        return users;
    }

    /**
     * 删除一个联系人
     *
     * @param imid
     */
    public void deleteContact(String imid) {
        // Deletes every row with this username; if nothing matches, nothing changes.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_NAME_IMID + " = ?", new String[]{imid});
        }
    }

    /**
     * Same as deleteContact but matches the id column, so it can remove rows that have different
     * usernames.
     */
    public void deleteContactByNBR(String id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_NAME_ID_NBR + " = ?", new String[]{id});
        }
    }
    /**
     * 保存一个联系人
     *
     * @param contact
     */
    public void saveContact(Contact contact) {
        // Unlike saveContactList, this does not clear the table and writes the id even when it is
        // null.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_IMID, contact.getUsername());
        if (contact.getNick() != null)
            values.put(COLUMN_NAME_NICK, contact.getNick());
        if (contact.getAvatar() != null)
            values.put(COLUMN_NAME_AVATAR, contact.getAvatar());
        if (contact.getUserTag() != null)
            values.put(COLUMN_NAME_USER_TAG, contact.getUserTag());
        if (contact.getSignature() != null)
            values.put(COLUMN_NAME_SIGNATURE, contact.getSignature());
        if (contact.getPraiseCount() != 0)
            values.put(COLUMN_NAME_PRAISECOUNT, contact.getPraiseCount());
        if (contact.getBacklistedCount() != 0)
            values.put(COLUMN_NAME_BACKLISTEDCOUNT, contact.getBacklistedCount());
        values.put(COLUMN_NAME_GENDER, contact.getGender());
        values.put(COLUMN_NAME_ID_NBR, contact.getId());

        // The values are built before the open check, so nothing is written when the database is
        // closed.
        if (db.isOpen()) {
            db.replace(TABLE_NAME, null, values);
        }
    }

}
