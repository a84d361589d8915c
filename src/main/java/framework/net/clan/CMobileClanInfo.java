/*
 * Decodes one clan's record from a byte array in fixed order: id, GBK name, chief id, chief name,
 * chiefQq, creation time, current tree id and capacity.
 */
package framework.net.clan;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

public class CMobileClanInfo implements ICSerialable{
	public long clanId;
	public String name;
	public long chiefId;
	public String chiefName;
	public long chiefQq;
	public Timestamp createTime;
	public int curTreeId;
	public int capacity;
	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
	}
	@Override
	public void unserialize(byte[] source, BytePos offset)
			throws CSerilizeException {
		clanId = CSerialize.getLong(source, offset);
		name = CSerialize.getStr_CArray_GBK(source, offset);
		chiefId = CSerialize.getLong(source, offset);
		chiefName = CSerialize.getStr_CArray_GBK(source, offset);
		chiefQq = CSerialize.getLong(source, offset);
		// createTime comes from a long on the wire, which CSerialize.getTime_Long turns into a
		// Timestamp.
		createTime = CSerialize.getTime_Long(source, offset);
		curTreeId = CSerialize.getInt(source, offset);
		capacity = CSerialize.getInt(source, offset);
	}
}
