/*
 * Notice whose whole payload is one CMobilePresentRewardNotifyInfo. Both methods pass buffer and
 * offset straight through, so this class adds no bytes of its own.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 队列中依旧有其他的奖励
 */
public class CMobileBonusNofityDelayShowRewardEvent implements ICSerialable {

	/**
	 * Created with the event, so unserialize can fill it in place.
	 */
	public CMobilePresentRewardNotifyInfo mInfo = new CMobilePresentRewardNotifyInfo(); 
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		mInfo.serialize(buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		mInfo.unserialize(buffer, offset);
	}

}
