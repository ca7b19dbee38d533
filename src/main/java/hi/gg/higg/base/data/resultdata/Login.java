/*
 * Server result returned on login, carrying the user's profile, counters, key and IM credentials
 * alongside the inherited status fields. Every extra field is a string, so numeric values such as
 * counts and amounts come through as text.
 */
package hi.gg.higg.base.data.resultdata;

import hi.gg.higg.base.data.BaseResult;

public class Login extends BaseResult {

    public String UserID;
    public String RegisterDate;
    public String PhoteNO;
    public String NickName;

    public String Signature;
    public String Gender;
    public String VIPLevel;
    public String LovePeaMount;
    public String GoldMount;
    public String Key;
    public String UserTag;
    public String IMuser;
    public String IMpassword;
    public String FlowerCount;
    public String PraiseCount;
    public String ReportedCount;
    public String BackListedCount;
    public String LanguageType;



}
