/*
 * Holds one login-window activity entry and converts it to and from bytes through CSerialize.
 * serialize and unserialize walk the same five fields in the same order: int id, the long start
 * and end times, then two UTF-8 strings. The shared BytePos advances as each field is read or
 * written, so an entry can sit inside a list of entries.
 */
package framework.net.activity;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

// 启动界面活动信息
public class MobileActivityLoginWindowConfigInfo implements ICSerialable
{
	public MobileActivityLoginWindowConfigInfo()
	{

	}
	
	/**
	 * Copies field by field; the two strings are shared references, which is harmless because Java
	 * strings are immutable.
	 */
	public MobileActivityLoginWindowConfigInfo(MobileActivityLoginWindowConfigInfo activity)
	{
		this.id = activity.id;
		this.start_time = activity.start_time;
		this.end_time = activity.end_time;
		this.picture_url = activity.picture_url;
		this.picture_link = activity.picture_link;
	}
	
	@Override
	public void serialize(DynamicBytes _arrData, BytePos _pos)
	{
		CSerialize.setInt(this.id, _arrData, _pos);
		CSerialize.setLong(this.start_time, _arrData, _pos);
		CSerialize.setLong(this.end_time, _arrData, _pos);
		CSerialize.setStr_CArray_UTF8(this.picture_url, _arrData, _pos);
		CSerialize.setStr_CArray_UTF8(this.picture_link, _arrData, _pos);
	}

	@Override
	public void unserialize(byte[] _arrData, BytePos _pos)
			throws CSerilizeException
	{
		this.id = CSerialize.getInt(_arrData, _pos);
		this.start_time = CSerialize.getLong(_arrData, _pos);
		this.end_time = CSerialize.getLong(_arrData, _pos);
		this.picture_url = CSerialize.getStr_CArray_UTF8(_arrData, _pos);
		this.picture_link = CSerialize.getStr_CArray_UTF8(_arrData, _pos);
	}
	
	
	public int id;				// 活动id
	public long start_time;  	// 活动开始时间
	public long end_time; 		// 活动结束时间
	public String picture_url;	// 背景图片url
	public String picture_link;// 背景图片链接
}
