/*
 * Bodyless forecast message: serialize and unserialize do nothing, so encoding it adds no bytes
 * and decoding consumes none.
 */
package framework.net.award_future;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * @brief 抽奖预告数据请求包
 */
public class MobileActivityForecastInfoEvent implements ICSerialable {
	public MobileActivityForecastInfoEvent() {
	}

	public void serialize(DynamicBytes _arrData, BytePos _pos) {
	}

	public void unserialize(byte[] _arrData, BytePos _pos)
			throws CSerilizeException {
	}
}
