/*
 * Snapshot of one player's ticket and reward states, plus consumption and day counts; most kinds
 * pair a claimed count or flag with a can-claim flag. serialize and unserialize walk the same
 * fixed sequence of ints and booleans through CSerialize, sharing one BytePos that each call moves
 * forward. logInfo prints every field at debug level. Ints and booleans are mixed together, so
 * adding or moving one field shifts everything after it on both sides.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileActivityStatusInfo implements ICSerialable{

	/**
	 * Static, so all instances share one logger named after this class.
	 */
	private static final Logger logger = Logger.getLogger(CMobileActivityStatusInfo.class);
	/**
	 * First value on the wire, before any of the ticket groups.
	 */
	public int mnGetPeerageTicketLevel;
	
	/**
	 * An int, where the register, login and consume groups start with a boolean; the type must
	 * stay int to keep the layout.
	 */
	public int mnGetActivityTicket;
	public boolean mbCanGetActivityTicket;
	
	public int mnGetActivityValueTicket;
	public boolean mbCanGetActivityValueTicket;
	
	public boolean mbGetRegisterTicket;
	public boolean mbCanGetRegisterTicket;

	public boolean mbGetLoginTicket;
	public boolean mbCanGetLoginTicket;
	/**
	 * Third field of the login group, read right after mbCanGetLoginTicket.
	 */
	public boolean mbLoginTicketTimeout;
	
	public boolean mbGetFirstConsumeTicket;
	public boolean mbCanGetFirstConsumeTicket;
	
	public boolean mbGetTotalConsumeTicket;
	/**
	 * Sits between the two total-consume booleans on the wire, not after them.
	 */
	public int mnTotalConsume;
	public boolean mbCanGetTotalConsumeTicket;
 
	public int mnMonthCanGetTicket;
	
	/**
	 * The last three ints follow mnMonthCanGetTicket in declaration order, and back_exp is the
	 * final value written and read.
	 */
	public int total_login_days;
	public int register_days;
	/**
	 * The only field with an explicit initializer; the rest start at 0 or false by Java defaults.
	 */
	public int back_exp = 0;
	
	/**
	 * Emits one debug line per field between a start marker and an end marker. Each argument
	 * string is built before its call, even when debug output is off.
	 */
	public void logInfo() {
		
		logger.debug("CMobileActivityStatusInfo信息内容：");
		logger.debug("mnGetPeerageTicketLevel:" + mnGetPeerageTicketLevel);
		//等级礼券
		logger.debug("mnGetActivityTicket:" + mnGetActivityTicket);
		logger.debug("mbCanGetActivityTicket:" + mbCanGetActivityTicket);
		
		//活跃度礼券
		logger.debug("mnGetActivityValueTicket:" + mnGetActivityValueTicket);
		logger.debug("mbCanGetActivityValueTicket:" + mbCanGetActivityValueTicket);
		
		logger.debug("mbGetRegisterTicket:" + mbGetRegisterTicket);
		logger.debug("mbCanGetRegisterTicket:" + mbCanGetRegisterTicket);
		
		logger.debug("mbGetLoginTicket:" + mbGetLoginTicket);
		logger.debug("mbCanGetLoginTicket:" + mbCanGetLoginTicket);
		logger.debug("mbLoginTicketTimeout:" + mbLoginTicketTimeout);
		
		logger.debug("mbGetFirstConsumeTicket:" + mbGetFirstConsumeTicket);
		logger.debug("mbCanGetFirstConsumeTicket:" + mbCanGetFirstConsumeTicket);
		
		logger.debug("mbGetTotalConsumeTicket:" + mbGetTotalConsumeTicket);
		logger.debug("mnTotalConsume:" + mnTotalConsume);
		logger.debug("mbCanGetTotalConsumeTicket:" + mbCanGetTotalConsumeTicket);
		logger.debug("mnMonthCanGetTicket:" + mnMonthCanGetTicket);
		logger.debug("total_login_days:" + total_login_days);
		logger.debug("register_days:" + register_days);
		
		logger.debug("back_exp:" + back_exp);
		logger.debug("CMobileActivityStatusInfo信息结束：");
	}
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		
		// The wire order is: peerage level, activity pair, activity-value pair, register pair,
		// login triple, first-consume pair, total-consume group, then month, login days, register
		// days and back_exp.
		CSerialize.setInt(mnGetPeerageTicketLevel, buffer, offset);
		
		CSerialize.setInt(mnGetActivityTicket, buffer, offset);
		CSerialize.setBoolean(mbCanGetActivityTicket, buffer, offset);
		
		CSerialize.setInt(mnGetActivityValueTicket, buffer, offset);
		CSerialize.setBoolean(mbCanGetActivityValueTicket, buffer, offset);
		
		CSerialize.setBoolean(mbGetRegisterTicket, buffer, offset);
		CSerialize.setBoolean(mbCanGetRegisterTicket, buffer, offset);
		
		CSerialize.setBoolean(mbGetLoginTicket, buffer, offset);
		CSerialize.setBoolean(mbCanGetLoginTicket, buffer, offset);
		CSerialize.setBoolean(mbLoginTicketTimeout, buffer, offset);
		
		CSerialize.setBoolean(mbGetFirstConsumeTicket, buffer, offset);
		CSerialize.setBoolean(mbCanGetFirstConsumeTicket, buffer, offset);
		
		CSerialize.setBoolean(mbGetTotalConsumeTicket, buffer, offset);
		CSerialize.setInt(mnTotalConsume, buffer, offset);
		CSerialize.setBoolean(mbCanGetTotalConsumeTicket, buffer, offset);
		CSerialize.setInt(mnMonthCanGetTicket, buffer, offset);
		CSerialize.setInt(total_login_days, buffer, offset);
		CSerialize.setInt(register_days, buffer, offset);
		
		CSerialize.setInt(back_exp, buffer, offset);

    }

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		// Mirrors serialize read for read; a change in order or type here puts every later field
		// on the wrong bytes.
		mnGetPeerageTicketLevel = CSerialize.getInt(buffer, offset);
		
		mnGetActivityTicket = CSerialize.getInt(buffer, offset);
		mbCanGetActivityTicket = CSerialize.getBoolean(buffer, offset);
		
		mnGetActivityValueTicket = CSerialize.getInt(buffer, offset);
		mbCanGetActivityValueTicket = CSerialize.getBoolean(buffer, offset);
		
		mbGetRegisterTicket = CSerialize.getBoolean(buffer, offset);
		mbCanGetRegisterTicket = CSerialize.getBoolean(buffer, offset);
		
		mbGetLoginTicket = CSerialize.getBoolean(buffer, offset);
		mbCanGetLoginTicket = CSerialize.getBoolean(buffer, offset);
		mbLoginTicketTimeout = CSerialize.getBoolean(buffer, offset);
		
		mbGetFirstConsumeTicket = CSerialize.getBoolean(buffer, offset);
		mbCanGetFirstConsumeTicket = CSerialize.getBoolean(buffer, offset);
		
		mbGetTotalConsumeTicket = CSerialize.getBoolean(buffer, offset);
		mnTotalConsume = CSerialize.getInt(buffer, offset);
		mbCanGetTotalConsumeTicket = CSerialize.getBoolean(buffer, offset);
		mnMonthCanGetTicket = CSerialize.getInt(buffer, offset);
		total_login_days = CSerialize.getInt(buffer, offset);
		register_days = CSerialize.getInt(buffer, offset);
		
		back_exp = CSerialize.getInt(buffer, offset);
	}

}
