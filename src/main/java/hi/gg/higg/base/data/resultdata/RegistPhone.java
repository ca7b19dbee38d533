/*
 * Declares a class with no fields, and unlike the other result classes here it does not extend
 * BaseResult.
 */
package hi.gg.higg.base.data.resultdata;

public class RegistPhone {

}
