/*
 * Tells whether a non-null string has an e-mail's form: name, @, dotted domain.
 */
package hi.gg.higg.ui.utils;

import java.util.regex.Pattern;

public class Utils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
