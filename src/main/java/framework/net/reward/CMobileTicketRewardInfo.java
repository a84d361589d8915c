/*
 * Carries the ticket rewards a character can claim: an int-to-int map, then threshold and reward
 * pairs for activity days, activity value, registration day, login days, first spend, and total
 * spend within a time window. serialize and unserialize walk the fields in one fixed wire order,
 * sharing a BytePos cursor that each helper advances: the map first, then twelve ints, then the
 * two timestamps. Any field that is added or moved must change identically in both methods, or
 * every later field is read from the wrong offset.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CIntSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * 角色可以领取的入场券数量
 */
public class CMobileTicketRewardInfo implements ICSerialable{
	private static final Logger logger = Logger.getLogger(CMobileTicketRewardInfo.class);
	/**
	 * Int-to-int map written ahead of every other field, so its encoded length decides where the
	 * ints begin.
	 */
	public CMapSerialable<CIntSerialable, CIntSerialable> peerage_ticket_reward = new CMapSerialable<CIntSerialable, CIntSerialable>
		(CIntSerialable.class, CIntSerialable.class);
	public int activity_days = 0; //活动为N天
	public int activity_days_ticket = 0;
	public int activity_value = 0;
	public int activity_value_ticket = 0;
	public int register_day = 0; //注册第N天
	public int register_ticket_reward = 0;
	public int login_days = 0; //登陆为N天
	public int login_ticket_reward = 0;
	public int first_consume_coin = 0; //首次消费的金额
	public int first_consume_ticket_reward = 0;
	/**
	 * Both window bounds default to epoch millisecond 0 rather than null.
	 */
	public Timestamp consume_start = new Timestamp(0L); //开始计算的时间
	public Timestamp consume_end = new Timestamp(0L); //结束计算的时间
	public int total_consume_coin = 0;
	public int total_consume_ticket_reward = 0;
	
	@Override
	public void serialize(DynamicBytes byteBuffer, BytePos nPos) {
		peerage_ticket_reward.serialize(byteBuffer, nPos);
		CSerialize.setInt(activity_days, byteBuffer, nPos);
		CSerialize.setInt(activity_days_ticket, byteBuffer, nPos);
		CSerialize.setInt(activity_value, byteBuffer, nPos);
		CSerialize.setInt(activity_value_ticket, byteBuffer, nPos);
		CSerialize.setInt(register_day, byteBuffer, nPos);
		CSerialize.setInt(register_ticket_reward, byteBuffer, nPos);
		CSerialize.setInt(login_days, byteBuffer, nPos);
		CSerialize.setInt(login_ticket_reward, byteBuffer, nPos);
		CSerialize.setInt(first_consume_coin, byteBuffer, nPos);
		CSerialize.setInt(first_consume_ticket_reward, byteBuffer, nPos);
		// The two total-spend ints go out here, before the timestamps, even though they are
		// declared after them; unserialize reads them at this same spot.
		CSerialize.setInt(total_consume_coin, byteBuffer, nPos);
		CSerialize.setInt(total_consume_ticket_reward, byteBuffer, nPos);
		// Timestamps come last, start before end, through setTime_Long.
		CSerialize.setTime_Long(consume_start, byteBuffer, nPos);
		CSerialize.setTime_Long(consume_end, byteBuffer, nPos);
	}

	/**
	 * Prints every scalar field and both timestamps at debug level; the map is not printed.
	 */
	public void logInfo() {
		logger.debug("CMobileTicketRewardInfo信息内容：");
		logger.debug("activity_days:" + activity_days);
		logger.debug("activity_days_ticket:" + activity_days_ticket);
		logger.debug("activity_value:" + activity_value);
		logger.debug("activity_value_ticket:" + activity_value_ticket);
		logger.debug("register_day:" + register_day);
		logger.debug("register_ticket_reward:" + register_ticket_reward);
		logger.debug("login_days:" + login_days);
		logger.debug("login_ticket_reward:" + login_ticket_reward);
		logger.debug("first_consume_coin:" + first_consume_coin);
		logger.debug("first_consume_ticket_reward:" + first_consume_ticket_reward);
		logger.debug("consume_start:" + consume_start);
		logger.debug("consume_end:" + consume_end);
		logger.debug("total_consume_coin:" + total_consume_coin);
		logger.debug("total_consume_ticket_reward:" + total_consume_ticket_reward);
		logger.debug("CMobileTicketRewardInfo信息结束");
	}

	@Override
	public void unserialize(byte[] byteBuffer, BytePos nPos)
			throws CSerilizeException {
		// Reading mirrors serialize step for step. If any helper throws CSerilizeException, it
		// propagates and leaves earlier fields already overwritten and later ones unchanged.
		peerage_ticket_reward.unserialize(byteBuffer, nPos);
		activity_days = CSerialize.getInt(byteBuffer, nPos);
		activity_days_ticket = CSerialize.getInt(byteBuffer, nPos);
		activity_value = CSerialize.getInt(byteBuffer, nPos);
		activity_value_ticket = CSerialize.getInt(byteBuffer, nPos);
		register_day = CSerialize.getInt(byteBuffer, nPos);
		register_ticket_reward = CSerialize.getInt(byteBuffer, nPos);
		login_days = CSerialize.getInt(byteBuffer, nPos);
		login_ticket_reward = CSerialize.getInt(byteBuffer, nPos);
		first_consume_coin = CSerialize.getInt(byteBuffer, nPos);
		first_consume_ticket_reward = CSerialize.getInt(byteBuffer, nPos);
		total_consume_coin = CSerialize.getInt(byteBuffer, nPos);
		total_consume_ticket_reward = CSerialize.getInt(byteBuffer, nPos);
		consume_start = CSerialize.getTime_Long(byteBuffer, nPos);
		consume_end = CSerialize.getTime_Long(byteBuffer, nPos);
	}
}
