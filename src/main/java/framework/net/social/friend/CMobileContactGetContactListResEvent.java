/*
 * The contact-list reply starts with the nested contact list result, inline. Four ints follow:
 * online count, total, status and list type. unserialize reads them in that same order at the
 * shared BytePos.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactGetContactListResEvent implements ICSerialable{
	/**
	 * Created up front so unserialize can fill it in place.
	 */
	public CMobileContactListResult result = new CMobileContactListResult();
	public int	mOnline;		//上线
	public int	mTotal;
	public int nRet;
	public int ctype;			//类型：0 好友、1 黑名单、2 最近游玩、3 在线好友、4陌生人
	
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		// The nested result is written first and its length is decided by its own encoding. The
		// four ints only line up if the reader decodes the result first as well.
		result.serialize(bc, pos);
		CSerialize.setInt(mOnline, bc, pos);
		CSerialize.setInt(mTotal, bc, pos);
		CSerialize.setInt(nRet, bc, pos);
		CSerialize.setInt(ctype, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		result.unserialize(bs, pos);
		mOnline = CSerialize.getInt(bs, pos);
		mTotal 	= CSerialize.getInt(bs, pos);
		nRet 	= CSerialize.getInt(bs, pos);
		ctype   = CSerialize.getInt(bs, pos);
	}

}
