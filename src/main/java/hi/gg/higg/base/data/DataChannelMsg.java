/*
 * Serializable message carrying a string type, an integer effects value, a string value and a
 * double size.
 */
package hi.gg.higg.base.data;

import java.io.Serializable;

public class DataChannelMsg implements Serializable {

    public String Type;

    public int effects;

    public String Value;
    public double size;


}
