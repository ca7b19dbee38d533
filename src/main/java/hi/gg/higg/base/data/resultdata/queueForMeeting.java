/*
 * Server result carrying one GOLD string next to the inherited status fields.
 */
package hi.gg.higg.base.data.resultdata;

import hi.gg.higg.base.data.BaseResult;

public class queueForMeeting extends BaseResult{
    public String GOLD;
}
