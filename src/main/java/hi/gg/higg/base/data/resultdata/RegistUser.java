/*
 * Server result for user registration, returning a key and the IM user name and password.
 */
package hi.gg.higg.base.data.resultdata;

import hi.gg.higg.base.data.BaseResult;

public class RegistUser extends BaseResult {

    public String Key;
    public String imuser;
    public String impassword;
}
