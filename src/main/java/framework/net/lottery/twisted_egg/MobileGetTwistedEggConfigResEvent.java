/*
 * Reply to the configuration request: a result code and then the full configuration block, written
 * inline after it in the same order that unserialize reads them.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 获取扭蛋配置回应事件
 *
 */
public class MobileGetTwistedEggConfigResEvent implements ICSerialable {
    public int nRet;							//返回结果，0表示成功，其他值表示错误号
    public MobileTwistedEggConfig config;		//配置

    public MobileGetTwistedEggConfigResEvent() {
        // The config exists from construction, so unserialize fills it in place and callers never
        // see a null config.
        config = new MobileTwistedEggConfig();
    }

    @Override
    public void serialize(DynamicBytes dbytes, BytePos offset) {
        CSerialize.setInt(nRet, dbytes, offset);
        config.serialize(dbytes, offset);
    }

    @Override
    public void unserialize(byte[] bytes, BytePos offset) throws CSerilizeException {
        nRet = CSerialize.getInt(bytes, offset);
        config.unserialize(bytes, offset);
    }
}
