/*
 * Daily salary state sent as one int followed by two booleans, in the order serialize writes them
 * and unserialize reads them. logInfo prints the three values at debug level.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileDailySalary implements ICSerialable{
	/**
	  * ”   ”日薪俸
	  */
	public int daily_salary;
	 
	 /**
	 	* 本日此人是否领取“日薪俸”, 是否能领取
	 	*/
	public boolean b_daily_salary;
	public boolean b_daily_status;
	
	/**
	 * Not part of the wire data. As an instance field it is looked up on each construction, and
	 * log4j returns the same logger for the same class name.
	 */
	private final Logger logger = Logger.getLogger(CMobileDailySalary.class);
	
	public void logInfo() {
		
		logger.debug("CMobileDailySalary 信息：");
		logger.debug("daily_salary：" + daily_salary);
		logger.debug("b_daily_salary：" + b_daily_salary);
		logger.debug("b_daily_status：" + b_daily_status);
		logger.debug("CMobileDailySalary 信息结束");
	}
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		// The int must come before both booleans, and b_daily_salary before b_daily_status, to
		// match unserialize.
		CSerialize.setInt(daily_salary, buffer, offset);
		CSerialize.setBoolean(b_daily_salary, buffer, offset);
		CSerialize.setBoolean(b_daily_status, buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		daily_salary = CSerialize.getInt(buffer, offset);
		b_daily_salary = CSerialize.getBoolean(buffer, offset);
		b_daily_status = CSerialize.getBoolean(buffer, offset);
	}
}
