/*
 * Carries one room's summary (a long id, then int fields and a GBK room name) to and from the byte
 * stream. serialize and unserialize walk the same fields in the same order while advancing the
 * shared BytePos.
 */
package framework.net.card;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileRoomViewInfo implements ICSerialable{
	public long id;
	public int show_id;
	public String room_name;
	public int status;
	public int mode;
	public int room_type;
	public int room_sub_type;
	
	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
		CSerialize.setLong(id, source, offset);
		CSerialize.setInt(show_id, source, offset);
		CSerialize.setStr_CArray_GBK(room_name, source, offset);
		CSerialize.setInt(status, source, offset);
		CSerialize.setInt(mode, source, offset);
		CSerialize.setInt(room_type, source, offset);
		CSerialize.setInt(room_sub_type, source, offset);
		
	}

	@Override
	public void unserialize(byte[] source, BytePos offset)
			throws CSerilizeException {
		id = CSerialize.getLong(source, offset);
		show_id = CSerialize.getInt(source, offset);
		room_name = CSerialize.getStr_CArray_GBK(source, offset);
		status = CSerialize.getInt(source, offset);
		mode = CSerialize.getInt(source, offset);
		room_type = CSerialize.getInt(source, offset);
		room_sub_type = CSerialize.getInt(source, offset);
		
	}

}
