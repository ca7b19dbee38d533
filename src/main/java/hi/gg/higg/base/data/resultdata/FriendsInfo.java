/*
 * Server result holding a list of friend profiles along with the inherited result code, message
 * and type.
 */
package hi.gg.higg.base.data.resultdata;

import hi.gg.higg.base.data.BaseResult;

import java.util.ArrayList;

public class FriendsInfo extends BaseResult {

    public ArrayList<FriendInfo> FriendsInfo;

    /**
     * One friend's profile; counts, amounts, levels and the register date are held as strings, so
     * a caller needing numbers has to parse them.
     */
    public static class FriendInfo {
        public String UserID ;
        public String NickName ;
        public String Signature ;
        public String Gender ;
        public String VIPLevel ;
        public String LovePeaMount ;
        public String GoldMount;
        public String IMuser ;
        public String UserTag;
        public String PraiseCount;
        public String ReportedCount ;
        public String BackListedCount ;
        public String RegisterDate;
    }
}
