/*
 * Holds a result code, the current MobileExploreInfo, a list of map summaries, and two ints named
 * qb and vouchers. serialize writes these five parts in that order and unserialize reads them back
 * the same way. This means qb and vouchers are reached only after the nested info and the whole
 * map list have been consumed.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileGetExploreInfoResEvent implements ICSerialable
{
	public int nRet;
	public MobileExploreInfo info;
	public CListSerialable<MobileExploreMapSimpleInfo> map_simple_infos;
	public int qb;
	public int vouchers;
	
	/**
	 * The nested parts are built here so unserialize can fill them in place.
	 */
	public MobileGetExploreInfoResEvent()
	{
		info = new MobileExploreInfo();
		map_simple_infos = new CListSerialable<MobileExploreMapSimpleInfo>(MobileExploreMapSimpleInfo.class);
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(nRet, bytes, offset);
		info.serialize(bytes, offset);
		map_simple_infos.serialize(bytes, offset);
		CSerialize.setInt(qb, bytes, offset);
		CSerialize.setInt(vouchers, bytes, offset);
		
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		nRet = CSerialize.getInt(contents, offset);
		info.unserialize(contents, offset);
		map_simple_infos.unserialize(contents, offset);	
		qb = CSerialize.getInt(contents, offset);
		vouchers = CSerialize.getInt(contents, offset);
		
	}	

}
