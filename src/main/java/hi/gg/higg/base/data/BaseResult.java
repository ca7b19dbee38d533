/*
 * Serializable base holding the result code, message and type fields that the server result
 * classes in this package inherit.
 */
package hi.gg.higg.base.data;

import java.io.Serializable;

public class BaseResult implements Serializable {

    public int resultCode;
    public String message;
    public String type;


}
