/*
 * Request to confirm a twisted-egg win. It has no fields, so serialize writes nothing and
 * unserialize reads nothing, and the offset is left where it was.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 承认中奖事件
 *
 */
public class MobileCommitTwistedEggEvent implements ICSerialable {
    @Override
    public void serialize(DynamicBytes dbytes, BytePos offset) {
    }

    @Override
    public void unserialize(byte[] bytes, BytePos offset) throws CSerilizeException {
    }
}
