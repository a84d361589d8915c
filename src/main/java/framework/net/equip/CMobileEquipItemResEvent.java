/*
 * Reply to the equip request: a result code followed by the same equip/unequip flag, written and
 * read in that order through one shared offset.
 */
package framework.net.equip;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileEquipItemResEvent implements ICSerialable
{
	/**
	 * Result code, 0 until unserialize fills it.
	 */
	public int	 mRet	= 0;
	public boolean	mEquip	= true;		// true:装备	false:卸载
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset)
	{
		CSerialize.setInt(mRet, buffer, offset);
		CSerialize.setBoolean(mEquip, buffer, offset);
	}
	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
	{
		mRet   = CSerialize.getInt(contents, offset);
		mEquip = CSerialize.getBoolean(contents, offset);
	}
}
