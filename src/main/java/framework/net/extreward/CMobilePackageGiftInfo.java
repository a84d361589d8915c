/*
 * Describes one gift package: ids and display fields, shelf and countdown times, text strings, an
 * auto-reward flag, a list of requirements, the present contents and status fields. serialize and
 * unserialize walk these in declaration order through one shared offset, handing the nested list
 * and present object the same buffer so their bytes sit inline between the scalar fields. logInfo
 * prints each field and calls logInfo on every requirement and on the present.
 */
package framework.net.extreward;

import framework.net.reward.CMobilePresentInfo;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class CMobilePackageGiftInfo implements ICSerialable
{	
	private static final Logger logger = Logger.getLogger(CMobilePackageGiftInfo.class);
	
	public int mId = 0;//    id
	public int mType = 0;//    礼包类型
	public int mTag = 0;//    标签
	public int mShowPri = 0;//    优先级
	public int mRepeatType = 0;//    重复类型
	/**
	 * The three times start at the zero epoch instant instead of null, so a fresh object can be
	 * written; unserialize assigns new objects in their place.
	 */
	public Timestamp mOnShelf = new Timestamp(0);//    上架时间
	public Timestamp mOffShelf = new Timestamp(0);//    下架时间
	public Timestamp mCountDownTime = new Timestamp(0);//    倒计时
	public int mLoginSource = 0;//    渠道限制
	/**
	 * Strings start empty rather than null and go through the UTF-8 string helper, once each in
	 * the order listed below.
	 */
	public String mName = new String();//    名字
	public String mSimpleName = new String();//    简要名字
	public String mDesc = new String();//    描述
	public String mIcon = new String();//    图标
	public String mUrl = new String();//    url
	public String mCountDownDesc = new String();//    倒计时描述
	public boolean mAutoReward = false;//    是否为自动奖励
	/**
	 * Elements are written by CMobilePackageGiftRequirement's own serialize, so a change to that
	 * class shifts every field that follows this list in the bytes.
	 */
	public CListSerialable<CMobilePackageGiftRequirement> mPackageGiftRequirementsList = new CListSerialable<CMobilePackageGiftRequirement>(CMobilePackageGiftRequirement.class);//    礼包需求列表
	/**
	 * Filled in place by unserialize rather than replaced, unlike the times and strings.
	 */
	public CMobilePresentInfo mPresentInfo = new CMobilePresentInfo();//    礼包内容
	/**
	 * Defaults come from constants in EPackageGiftStatus and EPackageGiftCategory, but the fields
	 * are plain ints, so whatever int is read is stored as is.
	 */
	public int mStatus = EPackageGiftStatus.EPGS_CANNOT_GET.value;//    取值见EPackageGiftStatus
	public int mCategory = EPackageGiftCategory.EPGC_LOGIN.value;//    取值见EPackageGiftCategory
	public int mMainShowPri = 0;//    主界面展示优先级
	
	public void logInfo()
	{
		logger.debug("CMobilePackageGiftInfo信息内容：");
		logger.debug("mId:" + mId);
		logger.debug("mType:" + mType);
		logger.debug("mTag:" + mTag);
		logger.debug("mShowPri:" + mShowPri);
		logger.debug("mRepeatType:" + mRepeatType);
		logger.debug("mOnShelf:" + mOnShelf);
		logger.debug("mOffShelf:" + mOffShelf);
		logger.debug("mCountDownTime:" + mCountDownTime);
		logger.debug("mLoginSource:" + mLoginSource);
		logger.debug("mName:" + mName);
		logger.debug("mSimpleName:" + mSimpleName);
		logger.debug("mDesc:" + mDesc);
		logger.debug("mIcon:" + mIcon);
		logger.debug("mUrl:" + mUrl);
		logger.debug("mCountDownDesc:" + mCountDownDesc);
		logger.debug("mAutoReward:" + mAutoReward);
		// Requirements are logged in list order, then the present, before the trailing status
		// fields.
		for(CMobilePackageGiftRequirement tmp : mPackageGiftRequirementsList.ListContent)
		{
			tmp.logInfo();
		}
		mPresentInfo.logInfo();
		logger.debug("mStatus:" + mStatus);
		logger.debug("mCategory:" + mCategory);
		logger.debug("mMainShowPri:" + mMainShowPri);
		logger.debug("CMobileSystemBonusAllPresentInfo信息结束");
	}
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset)
	{
		CSerialize.setInt(mId, buffer, offset);
		CSerialize.setInt(mType, buffer, offset);
		CSerialize.setInt(mTag, buffer, offset);
		CSerialize.setInt(mShowPri, buffer, offset);
		CSerialize.setInt(mRepeatType, buffer, offset);
		CSerialize.setTime_Long(mOnShelf, buffer, offset);
		CSerialize.setTime_Long(mOffShelf, buffer, offset);
		CSerialize.setTime_Long(mCountDownTime, buffer, offset);
		CSerialize.setInt(mLoginSource, buffer, offset);
		CSerialize.setStr_CArray_UTF8(mName, buffer, offset);
		CSerialize.setStr_CArray_UTF8(mSimpleName, buffer, offset);
		CSerialize.setStr_CArray_UTF8(mDesc, buffer, offset);
		CSerialize.setStr_CArray_UTF8(mIcon, buffer, offset);
		CSerialize.setStr_CArray_UTF8(mUrl, buffer, offset);
		CSerialize.setStr_CArray_UTF8(mCountDownDesc, buffer, offset);
		CSerialize.setBoolean(mAutoReward, buffer, offset);
		// The list and present sit between mAutoReward and mStatus; moving them changes where
		// every later field lands.
		mPackageGiftRequirementsList.serialize(buffer, offset);
		mPresentInfo.serialize(buffer, offset);
		CSerialize.setInt(mStatus, buffer, offset);
		CSerialize.setInt(mCategory, buffer, offset);
		CSerialize.setInt(mMainShowPri, buffer, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
	{
		mId = CSerialize.getInt(contents, offset);
		mType = CSerialize.getInt(contents, offset);
		mTag = CSerialize.getInt(contents, offset);
		mShowPri = CSerialize.getInt(contents, offset);
		mRepeatType = CSerialize.getInt(contents, offset);
		mOnShelf = CSerialize.getTime_Long(contents, offset);
		mOffShelf = CSerialize.getTime_Long(contents, offset);
		mCountDownTime = CSerialize.getTime_Long(contents, offset);
		mLoginSource = CSerialize.getInt(contents, offset);
		mName = CSerialize.getStr_CArray_UTF8(contents, offset);
		mSimpleName = CSerialize.getStr_CArray_UTF8(contents, offset);
		mDesc = CSerialize.getStr_CArray_UTF8(contents, offset);
		mIcon = CSerialize.getStr_CArray_UTF8(contents, offset);
		mUrl = CSerialize.getStr_CArray_UTF8(contents, offset);
		mCountDownDesc = CSerialize.getStr_CArray_UTF8(contents, offset);
		mAutoReward = CSerialize.getBoolean(contents, offset);
		// Reads in exactly the order serialize writes; swapping any two lines misreads everything
		// after them.
		mPackageGiftRequirementsList.unserialize(contents, offset);
		mPresentInfo.unserialize(contents, offset);
		mStatus = CSerialize.getInt(contents, offset);
		mCategory = CSerialize.getInt(contents, offset);
		mMainShowPri = CSerialize.getInt(contents, offset);
	}

}
