/*
 * One prize-draw forecast announcement: a title, a display window given as two Timestamps, a
 * description and a list of reward items. Both directions go through CSerialize in that exact
 * field order. The timestamps travel through setTime_Long and getTime_Long, and the rewards list
 * writes and reads its own elements at the shared position.
 */
package framework.net.award_future;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

public class MobileActivityForecastInfo implements ICSerialable {
	public String title; // 开奖预告标题
	public Timestamp startTime; // 公告开始时间
	public Timestamp endTime; // 公告结束时间
	public String activityDes;
	public CListSerialable<MobileActivityForecastReward> rewards; // 物品列表

	/**
	 * The rewards list is created here so unserialize can fill it on a freshly built object
	 * without a null check.
	 */
	public MobileActivityForecastInfo() {
		this.rewards = new CListSerialable<MobileActivityForecastReward>(
				MobileActivityForecastReward.class);
	}

	@Override
	public void serialize(DynamicBytes _arrData, BytePos _pos) {
		CSerialize.setStr_CArray_UTF8(this.title, _arrData, _pos);
		CSerialize.setTime_Long(this.startTime, _arrData, _pos);
		CSerialize.setTime_Long(this.endTime, _arrData, _pos);
		CSerialize.setStr_CArray_UTF8(this.activityDes, _arrData, _pos);
		this.rewards.serialize(_arrData, _pos);
	}

	@Override
	public void unserialize(byte[] _arrData, BytePos _pos)
			throws CSerilizeException {
		this.title = CSerialize.getStr_CArray_UTF8(_arrData, _pos);
		this.startTime = CSerialize.getTime_Long(_arrData, _pos);
		this.endTime = CSerialize.getTime_Long(_arrData, _pos);
		this.activityDes = CSerialize.getStr_CArray_UTF8(_arrData, _pos);
		this.rewards.unserialize(_arrData, _pos);
	}
}
