/*
 * Wraps a list of CMobileRewardInfo in its own ICSerialable type so it can serve as the value
 * class of a CMapSerialable, as in the guild bonus reply. Both methods pass straight through to
 * the list in V.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileRewardInfoVec implements ICSerialable {
	public CListSerialable<CMobileRewardInfo> V;
	public CMobileRewardInfoVec()
	{
		V = new  CListSerialable<CMobileRewardInfo>(CMobileRewardInfo.class);
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		V.serialize(contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {
		V.unserialize(contents, offset);
	}
}
