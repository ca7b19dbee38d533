/*
 * Server result describing another user's profile, room and friendship flag. Its capitalised
 * Message field is separate from the inherited lowercase message, so each is filled from its own
 * JSON key.
 */
package hi.gg.higg.base.data.resultdata;

import hi.gg.higg.base.data.BaseResult;

public class GetOtherInfo extends BaseResult {
    public String UserID;
    public String RoomID;
    public String NickName;
    public String Signature;
    public String Gender;
    public String FlowerCount;
    public String IsFriend;
    public String LanguageType;
    public String UserTag;
    public String Message;
}
