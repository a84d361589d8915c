/*
 * Request to fetch the twisted-egg configuration. It has no payload, so both methods leave the
 * buffer and offset untouched.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 获取扭蛋配置事件
 *
 */
public class MobileGetTwistedEggConfigEvent implements ICSerialable {

    @Override
    public void serialize(DynamicBytes dbytes, BytePos offset) {

    }

    @Override
    public void unserialize(byte[] bytes, BytePos offset) throws CSerilizeException {

    }
}
