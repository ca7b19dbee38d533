/*
 * Server result that lists contacts; each entry carries only the other user's ID as a string, plus
 * the inherited status fields.
 */
package hi.gg.higg.base.data.resultdata;

import hi.gg.higg.base.data.BaseResult;

import java.util.ArrayList;

public class ContactList extends BaseResult {

    public ArrayList<ContactID> FriendsID;

    public  static  class  ContactID{
        public  String  OtherID;
    }
}
