/*
 * Reply with an int result code, nRet, followed by a list of CMobileRewardInfo entries. The
 * constructor creates the list with its element class. serialize and unserialize both handle nRet
 * first and the list second, so that order is the layout on the wire.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileOpenGuildBoxResEvent implements ICSerialable {
	public int nRet;
	public CListSerialable<CMobileRewardInfo> mRewards;	//表示宝箱中奖励的id值一定是一个物品类型的id
	public CMobileOpenGuildBoxResEvent()
	{
		mRewards = new CListSerialable<CMobileRewardInfo>(CMobileRewardInfo.class);
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		CSerialize.setInt(nRet, contents, offset);
		mRewards.serialize(contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {
		nRet = CSerialize.getInt(contents, offset);
		mRewards.unserialize(contents, offset);
	}
}
