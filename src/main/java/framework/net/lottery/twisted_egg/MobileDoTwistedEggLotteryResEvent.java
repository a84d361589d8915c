/*
 * Reply to a draw request: a result code followed by the drawn result, nested inline. Both methods
 * use the same offset in turn, so the result's bytes begin right after nRet.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 执行抽奖回应事件
 *
 */
public class MobileDoTwistedEggLotteryResEvent implements ICSerialable {
    public int nRet;                                    //返回结果，0表示成功，其他值表示错误号
    public MobileTwistedEggResult result;    //结果

    public MobileDoTwistedEggLotteryResEvent() {
        // Created up front so unserialize can fill the result in place; calling result.unserialize
        // on a null field would throw NullPointerException.
        result = new MobileTwistedEggResult();
    }

    @Override
    public void serialize(DynamicBytes dbytes, BytePos offset) {
        CSerialize.setInt(nRet, dbytes, offset);
        result.serialize(dbytes, offset);
    }

    @Override
    public void unserialize(byte[] bytes, BytePos offset) throws CSerilizeException {
        nRet = CSerialize.getInt(bytes, offset);
        result.unserialize(bytes, offset);
    }
}
