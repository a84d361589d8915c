/*
 * Reply to a present request. Its reading side takes three ints in a row: the error code, the
 * present type and the present id, each moving the shared offset forward.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 领取赠品
 */
public class CMobileBonusGetMobilePresentResEvent implements ICSerialable{

	/**
	 * 错误码
	 */
	public int nRet = 0;
	
	/**
	 * 赠品类型
	 */
	public int nType = 0;
	
	/**
	 * 赠品pk id
	 */
	public int nPresentId = 0;
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		
		// This order is the wire order, with nType between the code and the id.
		nRet = CSerialize.getInt(buffer, offset);
		nType = CSerialize.getInt(buffer, offset);
		nPresentId = CSerialize.getInt(buffer, offset);
		
	}

}
