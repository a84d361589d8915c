/*
 * Reply to the activity status request. It holds activity status, reward info and an int result
 * code, serialized in that fixed order by calling each nested part's own serialize and unserialize
 * on one shared BytePos.
 */
package framework.net.login;

import framework.net.reward.CMobileActivityStatusInfo;
import framework.net.reward.CMobileTicketRewardInfo;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadActivityStatusInfoResEvent implements ICSerialable {
	
	// 活动信息
	public CMobileActivityStatusInfo mActivityStatusInfo = new CMobileActivityStatusInfo();
	
	// 领奖信息
	public CMobileTicketRewardInfo mRewardInfo = new CMobileTicketRewardInfo();
	
	// 结果码
	public int mnRet = 0;
	
	@Override
	public void serialize(DynamicBytes out, BytePos pos) {
		// Order matters: unserialize reads the same three parts in the same sequence, so
		// reordering either side shifts every field after it.
		mActivityStatusInfo.serialize(out, pos);
		mRewardInfo.serialize(out, pos);
		CSerialize.setInt(mnRet, out, pos);
	}

	@Override
	public void unserialize(byte[] in, BytePos pos) throws CSerilizeException {
		mActivityStatusInfo.unserialize(in, pos);
		mRewardInfo.unserialize(in, pos);
		mnRet = CSerialize.getInt(in, pos);
	}

	
}
