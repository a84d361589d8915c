/*
 * Request to draw a twisted egg. It carries one int flag that tells the server which draw
 * situation applies, and that flag is the entire payload in both directions.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 进行扭蛋抽奖事件
 *
 */
public class MobileDoTwistedEggLotteryEvent implements ICSerialable {
    /**
     * The flag is not range-checked here, so a value outside 0 to 3 is sent unchanged.
     */
    public int flag;            // 0表示首次抽奖，1表示在等待的时状态，再次抽奖，2表示中奖的时候（中奖的状态）再次抽奖，3表示使用钥匙抽奖。

    @Override
    public void serialize(DynamicBytes dbytes, BytePos offset) {
        CSerialize.setInt(flag, dbytes, offset);
    }

    @Override
    public void unserialize(byte[] bytes, BytePos offset) throws CSerilizeException {
        flag = CSerialize.getInt(bytes, offset);
    }
}
