/*
 * Holds the success result code 0 and a server URL accessor that returns null.
 */
package hi.gg.higg.base.utils;

public class StaticGlobal {
    public static final int RESULT_OK = 0;

    public static String getServerUrl(){
        return  null;
    }
}
