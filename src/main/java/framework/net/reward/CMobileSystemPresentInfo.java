/*
 * Describes one system present together with its time window, contents, claim requirements and
 * display text. serialize and unserialize walk the same sequence: two ints, two Timestamps, the
 * nested CMobilePresentInfo, the requirement list, four UTF-8 strings, then int, boolean, int,
 * boolean and int. The constructor creates the nested present and requirement list so that reads
 * fill them in place, while each read replaces the strings and times. logInfo prints the fields in
 * a different order from the wire layout, so it is no guide to the byte order.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class CMobileSystemPresentInfo implements ICSerialable {

	private static final Logger logger = Logger
			.getLogger(CMobileSystemPresentInfo.class);
	public int 												mnPresentId;						// 赠品id
	public int 												mnPresentType;					// 赠品类型
	public Timestamp										mStartTime;					// 开始时间
	public Timestamp 										mEndTime;						// 结束时间
	public CMobilePresentInfo											mPresentInfo;					// 赠品内容
	public CListSerialable<CMobileSystemPresentRequirement>			mRequirements;				// 领取条件
	public int 												mBonusStatus;						// 奖励审核状态,表示的是该奖励当前的审核状态，情况作用
	public String 											mImageUrl;						// 图片地址
	public String 											mTitle;								// 标题
	public String 											mDesc;								// 描述
	public String 											mProgressDesc;				// 进度描述
	public int 												mnFlag;								// 标识:1:领取;0:可领取;-1:过期
	public boolean 											mbKeepWhenOver;				// 改奖励活动过期后是否保持
	public int												mnFreeLotteryNum;			// 可以免费抽奖的次数;
	public boolean											mbIsFinished;
	/**
	 * Strings start as new empty instances and both booleans as false, so a fresh object can be
	 * serialized or logged without null fields; mBonusStatus is left at Java's default of 0.
	 */
	public CMobileSystemPresentInfo() {
		mnPresentId = 0;
		mnPresentType = 0;
		// Timestamp(0) is the epoch, which serves as the start and end until a read replaces them.
		mStartTime = new Timestamp(0);
		mEndTime  = new Timestamp(0);
		mPresentInfo= new CMobilePresentInfo();
		mRequirements = new CListSerialable<CMobileSystemPresentRequirement>(CMobileSystemPresentRequirement.class);
		mImageUrl = new String();
		mDesc = new String();
		mTitle = new String();
		mProgressDesc = new String();
		mnFlag = 0;
		mbKeepWhenOver = false;
		mnFreeLotteryNum = 0;
		mbIsFinished = false;
	}
	
	public void logInfo(){
		logger.debug("CMobileSystemBonusInfo信息内容：");
		logger.debug("mnPresentId:"+ mnPresentId);
		logger.debug("mnPresentType:"+ mnPresentType);
		logger.debug("mStartTime:"+ mStartTime);
		logger.debug("mEndTime:"+ mEndTime);
		mPresentInfo.logInfo();
		for(CMobileSystemPresentRequirement re: this.mRequirements.ListContent){
			re.logInfo();
		}
		logger.debug("mImageUrl:"+ mImageUrl);
		logger.debug("mTitle:"+ mTitle);
		logger.debug("mDesc:"+ mDesc);
		logger.debug("mProgressDesc:"+ mProgressDesc);
		logger.debug("mnFlag:"+ mnFlag);
		logger.debug("mbKeepWhenOver:"+ mbKeepWhenOver);
		logger.debug("mnFreeLotteryNum:"+ mnFreeLotteryNum);
		logger.debug("mbIsFinished:"+ mbIsFinished);
		logger.debug("mBonusStatus:"+ mBonusStatus);
		logger.debug("CMobileSystemBonusInfo信息结束");
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		CSerialize.setInt(mnPresentId, contents, offset);
		CSerialize.setInt(mnPresentType, contents, offset);
		CSerialize.setTime_Long(mStartTime, contents, offset);
		CSerialize.setTime_Long(mEndTime, contents, offset);
		mPresentInfo.serialize(contents, offset);
		mRequirements.serialize(contents, offset);
		// The wire order is image URL, description, title, progress text; mDesc comes before
		// mTitle here, unlike the field declarations, and the read side matches this.
		CSerialize.setStr_CArray_UTF8(mImageUrl, contents, offset);
		CSerialize.setStr_CArray_UTF8(mDesc, contents, offset);
		CSerialize.setStr_CArray_UTF8(mTitle, contents, offset);
		CSerialize.setStr_CArray_UTF8(mProgressDesc, contents, offset);
		CSerialize.setInt(mnFlag, contents, offset);
		CSerialize.setBoolean(mbKeepWhenOver, contents, offset);
		CSerialize.setInt(mnFreeLotteryNum, contents, offset);
		CSerialize.setBoolean(mbIsFinished, contents, offset);
		// mBonusStatus goes last even though it is declared among the middle fields, and
		// unserialize reads it last to match.
		CSerialize.setInt(mBonusStatus, contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		mnPresentId = CSerialize.getInt(contents, offset);
		mnPresentType = CSerialize.getInt(contents, offset);
		// The value read here replaces the epoch time set in the constructor.
		mStartTime = CSerialize.getTime_Long(contents, offset);
		mEndTime = CSerialize.getTime_Long(contents, offset);
		mPresentInfo.unserialize(contents, offset);
		mRequirements.unserialize(contents, offset);
		mImageUrl = CSerialize.getStr_CArray_UTF8(contents, offset);
		mDesc = CSerialize.getStr_CArray_UTF8(contents, offset);
		mTitle = CSerialize.getStr_CArray_UTF8(contents, offset);
		mProgressDesc = CSerialize.getStr_CArray_UTF8(contents, offset);
		mnFlag = CSerialize.getInt(contents, offset);
		mbKeepWhenOver = CSerialize.getBoolean(contents, offset);
		mnFreeLotteryNum = CSerialize.getInt(contents, offset);
		mbIsFinished = CSerialize.getBoolean(contents, offset);
		mBonusStatus = CSerialize.getInt(contents, offset);
	}
}
