/*
 * Server result for a queue request. QueueStatus is the only field held as an int, and Message is
 * a field of its own, apart from the inherited message.
 */
package hi.gg.higg.base.data.resultdata;

import hi.gg.higg.base.data.BaseResult;

public class QueueInfo extends BaseResult {
    public String RoomID;
    public String WaitTime;
    public String Gold;
    public int QueueStatus;
    public String CurrentBank;
    public String Message;
    public String AimRank;
}
