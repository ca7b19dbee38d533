/*
 * Server result with the full profile of the current user, including login reward, invitation
 * code, phone number, IM credentials and counters. All fields are strings.
 */
package hi.gg.higg.base.data.resultdata;

import hi.gg.higg.base.data.BaseResult;

public class UserInfo extends BaseResult {

    public String UserID;
    public String LoginReward;
    public String NickName;
    public String RegisterDate;
    public String Signature;
    public String InvitationCode;
    public String Gender;
    public String PhoneNO;
    public String VIPLevel;
    public String LovePeaMount;
    public String GoldMount;
    public String IMpassword;
    public String IMuser;
    public String UserTag;
    public String LoginCoinSum;
    public String IsEvaluation;
    public String FlowerCount;
    public String PraiseCount;
    public String ReportedCount;
    public String BackListedCount;
    /**
     * Starts as "n"; Gson builds this class through its default constructor, so the value stays
     * "n" when the response has no addGold key.
     */
    public String addGold = "n";
}
