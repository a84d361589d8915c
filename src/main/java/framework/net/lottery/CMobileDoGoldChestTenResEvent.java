/*
 * Reply to a ten-draw gold chest request, laid out as an int result code followed by a nested
 * CMobileGoldChestResult on the same BytePos cursor.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

// 金宝箱寻宝10次返回
public class CMobileDoGoldChestTenResEvent implements ICSerialable {
	private Logger logger = Logger.getLogger(CMobileDoGoldChestTenResEvent.class);
	public int nRet;
	public CMobileGoldChestResult result = new CMobileGoldChestResult();
	@Override
	public void serialize(DynamicBytes out, BytePos pos) {
		// The result code must come before the nested result in both directions, because
		// unserialize depends on the matching order to find each field.
		CSerialize.setInt(nRet, out, pos);
		result.serialize(out, pos);
	}

	@Override
	public void unserialize(byte[] in, BytePos pos) throws CSerilizeException {
		nRet = CSerialize.getInt(in, pos);
		result.unserialize(in, pos);
	}
	
	/**
	 * Places the nested result's debug output between start and end markers.
	 */
	public void logInfo(){
		logger.debug("CMobileDoGoldChestTenResEvent    开始");
		logger.debug("mnRet:"+nRet);
		result.logInfo();
		logger.debug("CMobileDoGoldChestTenResEvent    结束");
	}
}
