/*
 * Reply to the twisted-egg record list request: a return code followed by two lists of
 * MobileTwistedEggRecord, one for history and one for the bulletin. serialize and unserialize
 * share one BytePos that each call advances, so both must keep the same order of int, history
 * list, bulletin list for the bytes to line up.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileGetTwistedEggRecordListResEvent implements ICSerialable
{
    public int nRet;
    /**
     * Both lists are created with their element class when the object is built, so they are
     * non-null before any serialize or unserialize call.
     */
    public CListSerialable<MobileTwistedEggRecord> historyList = new CListSerialable<MobileTwistedEggRecord>(MobileTwistedEggRecord.class);
    public CListSerialable<MobileTwistedEggRecord> bulletinList = new CListSerialable<MobileTwistedEggRecord>(MobileTwistedEggRecord.class);
    @Override
    public void serialize(DynamicBytes buf_, BytePos index)
    {
        CSerialize.setInt(nRet, buf_, index);
        historyList.serialize(buf_, index);
        bulletinList.serialize(buf_, index);
    }

    @Override
    public void unserialize(byte[] buf_, BytePos index) throws CSerilizeException
    {
        nRet = CSerialize.getInt(buf_, index);
        historyList.unserialize(buf_, index);
        bulletinList.unserialize(buf_, index);
    }

}
