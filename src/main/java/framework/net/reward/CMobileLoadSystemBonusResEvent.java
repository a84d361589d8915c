/*
 * Wraps a CMobileSystemBonusResult followed by an int result code, mnRet. The constructor creates
 * the nested result so that unserialize can fill it in place. In both directions the nested list
 * comes first and the int after it, sharing one offset.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadSystemBonusResEvent implements ICSerialable {
	public CMobileSystemBonusResult mAllSystemBonusInfo;
	public int mnRet = 0;
	
	public CMobileLoadSystemBonusResEvent()
	{
		mAllSystemBonusInfo = new CMobileSystemBonusResult();
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		mAllSystemBonusInfo.serialize(contents, offset);
		CSerialize.setInt(mnRet, contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {
		mAllSystemBonusInfo.unserialize(contents, offset);
		mnRet = CSerialize.getInt(contents, offset);
	}

}
