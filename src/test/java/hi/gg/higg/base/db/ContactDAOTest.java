/*
 * Robolectric test of the contact store on the app's database. It covers save, list replace,
 * update by IM user, delete by IM user, lookup, and dropping the whole database.
 */
package hi.gg.higg.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hi.gg.higg.base.data.Contact;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactDAOTest {

    /**
     * Gender is fixed at 1 so the reloaded contact can be checked for it.
     */
    private static Contact contact(String imUser, String id, String nick) {
        Contact c = new Contact(imUser);
        c.setId(id);
        c.setNick(nick);
        c.setGender(1);
        return c;
    }

    @Test
    public void storesReplacesAndDeletesContacts() {
        ContactDAO dao = new ContactDAO(RuntimeEnvironment.getApplication());
        dao.saveContact(contact("im1", "1", "Old"));

        // Saving a list replaces the whole stored set, so `im1` from before is gone.
        dao.saveContactList(Arrays.asList(contact("im2", "2", "Bo"), contact("im3", "3", "Cy")));
        assertFalse(dao.containsImid("im1"));
        // Saving an existing IM user replaces it rather than adding one, so there are still 2
        // contacts.
        dao.saveContact(contact("im2", "2", "Bob"));
        // The returned map is keyed by contact id ("2"), not by IM user.
        Map<String, Contact> contacts = dao.getContactList();
        assertEquals(2, contacts.size());
        assertEquals("Bob", contacts.get("2").getNick());
        assertEquals(1, contacts.get("2").getGender());

        dao.deleteContact("im3");
        assertFalse(dao.containsImid("im3"));
        assertTrue(dao.containsImid("im2"));
        // An empty IM user matches no contact.
        assertFalse(dao.containsImid(""));

        // After the database is dropped, the list comes back empty.
        dao.deleteDatabase();
        assertTrue(dao.getContactList().isEmpty());
    }
}
