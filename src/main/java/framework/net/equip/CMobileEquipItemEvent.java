/*
 * Request body that names a set of item IDs and whether to equip or unequip them, written and read
 * in one order: the ID list first, then the flag.
 */
package framework.net.equip;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CLongSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileEquipItemEvent implements ICSerialable
{
	public CListSerialable<CLongSerialable>	mItemIDs	= new CListSerialable<CLongSerialable>(CLongSerialable.class);
	public boolean							mEquip	    = true;		// true:装备	false:卸载
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset)
	{
		mItemIDs.serialize(buffer, offset);
		// Must follow the list here and in unserialize, since both methods share one offset.
		CSerialize.setBoolean(mEquip, buffer, offset);
	}
	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
	{
		mItemIDs.unserialize(contents, offset);
		mEquip = CSerialize.getBoolean(contents, offset);
	}
}
