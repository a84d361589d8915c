/*
 * Bundles an activity status, a ticket reward info and a daily salary record, followed by an int
 * result code, into one reply. The constructor creates all three parts so that unserialize can
 * fill them in place and logInfo can call into them without null checks. serialize and unserialize
 * walk the parts in the same order, each passing the shared offset on to the next.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileLoadActivityStatusInfoAllResEvent implements ICSerialable {
	private static final Logger logger = Logger
			.getLogger(CMobileLoadActivityStatusInfoAllResEvent.class);
	
	public CMobileActivityStatusInfo info;
	public CMobileTicketRewardInfo reward_info;
	public CMobileDailySalary daily_salary;
	public int nRet;
	
	public CMobileLoadActivityStatusInfoAllResEvent()
	{
		info = new CMobileActivityStatusInfo();
		reward_info = new CMobileTicketRewardInfo();
		daily_salary = new CMobileDailySalary();
	}
	
	public void logInfo(){
		logger.debug("CMobileLoadActivityStatusInfoAllResEvent信息内容：");
		info.logInfo();
		reward_info.logInfo();
		daily_salary.logInfo();
		logger.debug("nRet:"+nRet);
		logger.debug("CMobileActivityStatusInfo信息内容结束");
	}
	
	
	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		info.serialize(contents, offset);
		reward_info.serialize(contents, offset);
		daily_salary.serialize(contents, offset);
		CSerialize.setInt(nRet, contents, offset);
	}

	/**
	 * The order must mirror serialize, with nRet last after the three nested records.
	 */
	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		info.unserialize(contents, offset);
		reward_info.unserialize(contents, offset);
		daily_salary.unserialize(contents, offset);
		nRet = CSerialize.getInt(contents, offset);
	}
}
