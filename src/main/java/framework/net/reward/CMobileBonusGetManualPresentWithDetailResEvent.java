/*
 * Reply holding a result code, the present id and a list of reward entries. The two ints go first,
 * then the list serializes itself at the same offset. logInfo hands off to each entry's own
 * logging in turn.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileBonusGetManualPresentWithDetailResEvent implements ICSerialable{
	public int nRet = 0;
	public int nPresentId = 0;
	/**
	 * Built with the element class CMobileRewardInfo; unserialize refills this same list object
	 * instead of assigning a new one.
	 */
	public CListSerialable<CMobileRewardInfo> mRewards = new CListSerialable<CMobileRewardInfo>(CMobileRewardInfo.class);
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		CSerialize.setInt(nRet, buffer, offset);
		CSerialize.setInt(nPresentId, buffer, offset);
		mRewards.serialize(buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		nRet = CSerialize.getInt(buffer, offset);
		nPresentId = CSerialize.getInt(buffer, offset);
		mRewards.unserialize(buffer, offset);
	}
	
	/**
	 * Logs only the reward entries, not nRet or nPresentId; an empty list logs nothing.
	 */
	public void logInfo() {
		for(CMobileRewardInfo reward: mRewards.ListContent) {
			reward.logInfo();
		}
	}

}
