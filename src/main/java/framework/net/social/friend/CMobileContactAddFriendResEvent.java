/*
 * The reply to the add-friend request: a single int, ret, written and read at the shared BytePos.
 * This class gives no meaning to its values.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactAddFriendResEvent  implements ICSerialable{
	public int ret;
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) {
		CSerialize.setInt(ret, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException {
		ret = CSerialize.getInt(bs, pos);
	}

}
