/*
 * System reward notice shaped like the delayed-reward notice: one nested
 * CMobilePresentRewardNotifyInfo that writes and reads itself at the shared offset, and nothing
 * else.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 系统奖励通知
 */
public class CMobileBonusNotifySystemPresentEvent implements ICSerialable {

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
