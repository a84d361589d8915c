/*
 * One condition of a gift package: a type, a target count, six long parameters, a description, a
 * running counter and an extra condition value. serialize and unserialize handle them in
 * declaration order through the shared offset, and logInfo prints each one.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobilePackageGiftRequirement implements ICSerialable
{	
	private static final Logger logger = Logger.getLogger(CMobilePackageGiftRequirement.class);
	
	public int mType = 0;//    类型
	public int mCount = 0;//    目标数量
	/**
	 * All six parameters are always written and read, whatever mType holds.
	 */
	public long mParam1 = 0;//    参数
	public long mParam2 = 0;//    参数
	public long mParam3 = 0;//    参数
	public long mParam4 = 0;//    参数
	public long mParam5 = 0;//    参数
	public long mParam6 = 0;//    参数
	/**
	 * Starts as an empty string, so a fresh object has text to write.
	 */
	public String mDesc = new String();//    描述
	/**
	 * mCount and mCounter sit apart in the byte order: mCount right after mType, mCounter after
	 * the description.
	 */
	public int mCounter = 0;//    累计计数器
	public int mAddition = 0;//    附加条件

	public void logInfo()
	{
		logger.debug("CMobilePackageGiftRequirement信息内容：");
		logger.debug("mType:" + mType);
		logger.debug("mCount:" + mCount);
		logger.debug("mParam1:" + mParam1);
		logger.debug("mParam2:" + mParam2);
		logger.debug("mParam3:" + mParam3);
		logger.debug("mParam4:" + mParam4);
		logger.debug("mParam5:" + mParam5);
		logger.debug("mParam6:" + mParam6);
		logger.debug("mDesc:" + mDesc);
		logger.debug("mCounter:" + mCounter);
		logger.debug("mAddition:" + mAddition);
		logger.debug("CMobilePackageGiftRequirement信息结束");
	}

	@Override
	public void serialize(DynamicBytes buffer, BytePos offset)
	{
		CSerialize.setInt(mType, buffer, offset);
		CSerialize.setInt(mCount, buffer, offset);
		CSerialize.setLong(mParam1, buffer, offset);
		CSerialize.setLong(mParam2, buffer, offset);
		CSerialize.setLong(mParam3, buffer, offset);
		CSerialize.setLong(mParam4, buffer, offset);
		CSerialize.setLong(mParam5, buffer, offset);
		CSerialize.setLong(mParam6, buffer, offset);
		// The description goes through the UTF-8 string helper; the two ints after it are read
		// from wherever that string ends.
		CSerialize.setStr_CArray_UTF8(mDesc, buffer, offset);
		CSerialize.setInt(mCounter, buffer, offset);
		CSerialize.setInt(mAddition, buffer, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
	{
		// Mirrors serialize field by field; a change in one method must be made in the other.
		mType = CSerialize.getInt(contents, offset);
		mCount = CSerialize.getInt(contents, offset);
		mParam1 = CSerialize.getLong(contents, offset);
		mParam2 = CSerialize.getLong(contents, offset);
		mParam3 = CSerialize.getLong(contents, offset);
		mParam4 = CSerialize.getLong(contents, offset);
		mParam5 = CSerialize.getLong(contents, offset);
		mParam6 = CSerialize.getLong(contents, offset);
		mDesc = CSerialize.getStr_CArray_UTF8(contents, offset);
		mCounter = CSerialize.getInt(contents, offset);
		mAddition = CSerialize.getInt(contents, offset);
	}

}
