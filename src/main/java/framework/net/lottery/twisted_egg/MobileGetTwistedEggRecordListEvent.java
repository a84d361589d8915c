/*
 * Request for the twisted-egg record list; it has no fields, so serialize writes no bytes and
 * unserialize reads none, leaving the BytePos where it was.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileGetTwistedEggRecordListEvent implements ICSerialable
{
    @Override
    public void serialize(DynamicBytes buf_, BytePos index)
    {

    }

    @Override
    public void unserialize(byte[] buf_, BytePos index) throws CSerilizeException
    {

    }
}
