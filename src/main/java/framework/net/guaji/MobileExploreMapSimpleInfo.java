/*
 * Holds a summary of one explore map in seven fields. Three are UTF-8 strings (name, icon,
 * reward_desc) and four are ints (id, time, consume_type, consume_count). Strings and ints are
 * interleaved in the order id, name, icon, time, reward_desc, consume_type, consume_count.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileExploreMapSimpleInfo implements ICSerialable
{
	public int id;
	public String name;
	public String icon;
	public int time;
	public String reward_desc;	
	public int consume_type;
	public int consume_count;
	
	public MobileExploreMapSimpleInfo()
	{		
		
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(id, bytes, offset);
		CSerialize.setStr_CArray_UTF8(name, bytes, offset);
		CSerialize.setStr_CArray_UTF8(icon, bytes, offset);
		CSerialize.setInt(time, bytes, offset);
		CSerialize.setStr_CArray_UTF8(reward_desc, bytes, offset);
		CSerialize.setInt(consume_type, bytes, offset);
		CSerialize.setInt(consume_count, bytes, offset);
		
	}
	
	/**
	 * unserialize reads the seven fields in exactly the order serialize wrote them. A new field
	 * must be added at the same position in both methods.
	 */
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		id = CSerialize.getInt(contents, offset);
		name = CSerialize.getStr_CArray_UTF8(contents, offset);
		icon = CSerialize.getStr_CArray_UTF8(contents, offset);		
		time = CSerialize.getInt(contents, offset);
		reward_desc = CSerialize.getStr_CArray_UTF8(contents, offset);
		consume_type = CSerialize.getInt(contents, offset);
		consume_count = CSerialize.getInt(contents, offset);
	}	

}
