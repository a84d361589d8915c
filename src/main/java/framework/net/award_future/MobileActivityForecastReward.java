/*
 * One reward line inside a forecast, holding a multiple-bonus flag, a type, two item type ids, a
 * count, a multiplier and an icon quality. serialize and unserialize handle the seven fields in
 * the same sequence: boolean, int, long, long, int, float, int. Adding or reordering a field
 * therefore has to be done in both methods.
 */
package framework.net.award_future;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileActivityForecastReward implements ICSerialable {
	public boolean isMultipleBonus; // 是否多倍奖励
	public int type; // 奖励类型
	/**
	 * boyTypeId is written before girlTypeId; the two longs are positional, so swapping them in
	 * only one method quietly exchanges the ids.
	 */
	public long boyTypeId;
	public long girlTypeId; // 道具id
	public int itemCount; // 道具数量
	public float multiple; // 加成倍增
	public int iconQuality; // 图标品质

	@Override
	public void serialize(DynamicBytes _arrData, BytePos _pos) {
		CSerialize.setBoolean(this.isMultipleBonus, _arrData, _pos);
		CSerialize.setInt(this.type, _arrData, _pos);
		CSerialize.setLong(this.boyTypeId, _arrData, _pos);
		CSerialize.setLong(this.girlTypeId, _arrData, _pos);
		CSerialize.setInt(this.itemCount, _arrData, _pos);
		CSerialize.setFloat(this.multiple, _arrData, _pos);
		CSerialize.setInt(this.iconQuality, _arrData, _pos);
	}

	@Override
	public void unserialize(byte[] _arrData, BytePos _pos)
			throws CSerilizeException {
		this.isMultipleBonus = CSerialize.getBoolean(_arrData, _pos);
		this.type = CSerialize.getInt(_arrData, _pos);
		this.boyTypeId = CSerialize.getLong(_arrData, _pos);
		this.girlTypeId = CSerialize.getLong(_arrData, _pos);
		this.itemCount = CSerialize.getInt(_arrData, _pos);
		this.multiple = CSerialize.getFloat(_arrData, _pos);
		this.iconQuality = CSerialize.getInt(_arrData, _pos);
	}
}
