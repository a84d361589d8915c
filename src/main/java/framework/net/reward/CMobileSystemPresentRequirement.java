/*
 * Holds one filter condition for issuing system red packets: a type with a lower and an upper
 * bound. The condition travels as three consecutive ints, and serialize and unserialize use the
 * same order, so both ends of the connection must agree on it.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 发放系统红包的筛选条件
 */
public class CMobileSystemPresentRequirement implements ICSerialable {
	private static final Logger logger = Logger.getLogger(CMobileSystemPresentRequirement.class);
	public int mnType; // 类型
	public int mnMinValue; // 下限
	public int mnMaxValue; // 上限

	public void logInfo() {
		logger.debug("CMobileSystemPresentRequirement信息内容：");
		logger.debug("mnType:" + mnType);
		logger.debug("mnMinValue:" + mnMinValue);
		logger.debug("mnMaxValue:" + mnMaxValue);
		logger.debug("CMobileSystemPresentRequirement信息结束");
	}

	@Override
	public void serialize(DynamicBytes byteBuffer, BytePos nPos) {
		CSerialize.setInt(mnType, byteBuffer, nPos);
		CSerialize.setInt(mnMinValue, byteBuffer, nPos);
		CSerialize.setInt(mnMaxValue, byteBuffer, nPos);
	}

	@Override
	public void unserialize(byte[] byteBuffer, BytePos nPos) throws CSerilizeException {
		mnType = CSerialize.getInt(byteBuffer, nPos);
		mnMinValue = CSerialize.getInt(byteBuffer, nPos);
		mnMaxValue = CSerialize.getInt(byteBuffer, nPos);
	}
}
