/*
 * Describes one present: a reward list, four UTF-8 strings for title, content, button text and
 * button target, and three ints for the share mode and the puzzle ids. serialize and unserialize
 * walk these fields in the same order with one shared offset, so the list comes first on the wire
 * and the ints last. It is nested inside CMobilePresentRewardNotifyInfo and
 * CMobileSystemPresentInfo, which call these methods as part of their own layout.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobilePresentInfo implements ICSerialable {

	private static Logger logger = Logger
			.getLogger(CMobilePresentInfo.class);
	public CListSerialable<CMobileRewardInfo>		mRewards;						// 奖励内容
	public String											mTitle;								// 标题
	public String 											mContent;							// 内容
	public String 											mCButtonText;					// 按钮文字
	public String 											mCButtonOpenUrl;			// 按钮打开的地址
	public int												mnShareType;					// 0：不显示；1：分享到微信;2:分享到微博
	public int												mnPuzzleBookId;					// 猜字谜的id
	public int												mnPuzzleImageId;					// 猜字谜的图片id

	/**
	 * The list is created up front and the strings start empty, so a fresh object has no null
	 * fields for serialize or logInfo to meet.
	 */
	public CMobilePresentInfo() {
		mRewards = new CListSerialable<CMobileRewardInfo>(CMobileRewardInfo.class);
		mTitle = "";
		mContent = "";
		mCButtonText = "";
		mCButtonOpenUrl = "";
		mnShareType = 0;
		mnPuzzleBookId = 0;
		mnPuzzleImageId = 0;
	}
	
	/**
	 * Logs each reward through its own logInfo, then the scalar fields, in the same order they
	 * appear on the wire.
	 */
	public void logInfo(){
		logger.debug("CMobileSystemBonusAllPresentInfo信息内容：");
		for(CMobileRewardInfo t:this.mRewards.ListContent){
			t.logInfo();
		}
		logger.debug("mTitle:"+mTitle);
		logger.debug("mContent:"+mContent);
		logger.debug("mCButtonText:"+mCButtonText);
		logger.debug("mCButtonOpenUrl:"+mCButtonOpenUrl);
		logger.debug("mnShareType:"+mnShareType);
		logger.debug("mnPuzzleBookId:"+mnPuzzleBookId);
		logger.debug("mnPuzzleImageId:"+mnPuzzleImageId);
		
		
		logger.debug("CMobileSystemBonusAllPresentInfo信息结束");
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		mRewards.serialize(contents, offset);
		// Strings are written with setStr_CArray_UTF8 and must be read back with
		// getStr_CArray_UTF8 at the same position.
		CSerialize.setStr_CArray_UTF8(mTitle, contents, offset);
		CSerialize.setStr_CArray_UTF8(mContent, contents, offset);
		CSerialize.setStr_CArray_UTF8(mCButtonText, contents, offset);
		CSerialize.setStr_CArray_UTF8(mCButtonOpenUrl, contents, offset);
		CSerialize.setInt(mnShareType, contents, offset);
		CSerialize.setInt(mnPuzzleBookId, contents, offset);
		CSerialize.setInt(mnPuzzleImageId, contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		mRewards.unserialize(contents, offset);
		mTitle = CSerialize.getStr_CArray_UTF8(contents, offset);
		mContent = CSerialize.getStr_CArray_UTF8(contents, offset);
		mCButtonText = CSerialize.getStr_CArray_UTF8(contents, offset);
		mCButtonOpenUrl = CSerialize.getStr_CArray_UTF8(contents, offset);
		mnShareType = CSerialize.getInt(contents, offset);
		mnPuzzleBookId = CSerialize.getInt(contents, offset);
		mnPuzzleImageId = CSerialize.getInt(contents, offset);
	}
}
