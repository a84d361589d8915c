/*
 * One message entry: two longs, a GBK C-array sender name, the type int, a Time_Long timestamp and
 * the status int. It is written and read in that order at the shared BytePos. Its type and status
 * codes are listed in the field comments.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

public class CMobileContactMessage implements ICSerialable
{
	public long mMsgID;
	public long mSenderID;
	/**
	 * Starts non-null, so a fresh message can be serialized without first setting a sender name.
	 */
	public String mSenderName = "";
	public int mType;					//0 通知消息、1 模拟运营消息、2 好友消息、3 提示消息、4敬请期待、5自定货币变更信息、6奴隶消息、7家族消息、8喇叭消息
	public Timestamp mCreateTime;
	public int mStatus;					//0 未阅读、1 已阅读、2 申请入团、10删除（客户端自己使用，表示已删除）
	
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		// The name sits between the two ids and the type. Any change here must be made in
		// unserialize too, or mType and every later field is read from the wrong position.
		CSerialize.setLong(mMsgID, bc, pos);
		CSerialize.setLong(mSenderID, bc, pos);
		CSerialize.setStr_CArray_GBK(mSenderName, bc, pos);
		CSerialize.setInt(mType, bc, pos);
		CSerialize.setTime_Long(mCreateTime, bc, pos);
		CSerialize.setInt(mStatus, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException
	{
		mMsgID = CSerialize.getLong(bs, pos);
		mSenderID = CSerialize.getLong(bs, pos);
		mSenderName = CSerialize.getStr_CArray_GBK(bs, pos);
		mType = CSerialize.getInt(bs, pos);
		mCreateTime = CSerialize.getTime_Long(bs, pos);
		mStatus = CSerialize.getInt(bs, pos);
	}

}
