/*
 * Reply to the win confirmation, holding only a result code that is written and read as one int at
 * the current offset.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 承认中奖回应事件
 *
 */
public class MobileCommitTwistedEggResEvent implements ICSerialable {
    public int nRet;		//返回结果，0表示成功，其他值表示错误号

    @Override
    public void serialize(DynamicBytes dbytes, BytePos offset) {
        // This int is the whole payload, so the reading side must consume exactly one int to stay
        // aligned.
        CSerialize.setInt(nRet, dbytes, offset);
    }

    @Override
    public void unserialize(byte[] bytes, BytePos offset) throws CSerilizeException {
        nRet = CSerialize.getInt(bytes, offset);
    }
}
