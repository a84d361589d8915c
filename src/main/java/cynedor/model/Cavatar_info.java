/*
 * Appearance record: a version int plus 48 item-id slots, where the value -1 marks an unusable
 * slot. The helpers scan the slots to clear, detect or find items. serialize writes the version,
 * then all 48 longs in slot order, and unserialize reads them back the same way.
 */
package cynedor.model;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.Sex;

public class Cavatar_info implements ICSerialable {
	public int version;
	 public long[] AppearanceItem = new long[48];

	public void MakeAppearanceAvaliable() { //将不可用的装备置零
		for (int i = 0; i < 48; i++) {
			if (AppearanceItem[i] == -1) {
				AppearanceItem[i] = 0;
			}
		}
	}

	/**
	 * Returns true when any slot is -1, and also when all 48 slots are 0. For example, a fresh
	 * array returns true, but one nonzero slot with no -1 returns false.
	 */
	public boolean HasInvalidValue_App() { //是否有不可用的装备
		for (int i = 0; i < 48; i++) {
			if (AppearanceItem[i] == -1) {
				return true;
			}
		}
		boolean isAvatarZero = true;
		for (int i = 0; i < 48; i++) {
			if (AppearanceItem[i]!=0) {
				isAvatarZero = false;
				break;
			}
		}
		return isAvatarZero;
	}

	/**
	 * Stops at the first match. Passing 0 returns true whenever any slot is empty.
	 */
	public boolean IsEquipAppearance(long itemID){
		boolean result =false;
		for(int i =0;i<48;i++){
			if(AppearanceItem[i] == itemID){
				result = true;
				break;
			}
		}
		return result;
	}

	public void serialize(DynamicBytes content, BytePos offset) {
		CSerialize.setInt(version, content, offset);
		// The loop count of 48 must match the read loop and the array size, or the two sides drift
		// apart.
		for (int i = 0; i < 48; i++)
			CSerialize.setLong(AppearanceItem[i], content, offset);

	}

	public void unserialize(byte[] content, BytePos offset) throws CSerilizeException {
		version = CSerialize.getInt(content, offset);
		for (int i = 0; i < 48; i++) {
			AppearanceItem[i] = CSerialize.getLong(content, offset);
		}
	}
	
	/**
	 * Scans by the array's length rather than a fixed 48, which gives the same result while the
	 * array keeps 48 slots.
	 */
	public boolean IsInCurrentAppearance(long itemID){
		for(int i = 0; i < AppearanceItem.length; i++){
			if(AppearanceItem[i] == itemID){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 初始化默认时装ID
	 * @param sex
	 */
	public void GenDefaultItems(Sex sex){
		// Fills only slots 0 through 6 and leaves the other 41 untouched. Any sex other than MALE,
		// including null, gets the second set.
		if(sex == Sex.MALE){
			AppearanceItem[0] = 102000000;
			AppearanceItem[1] = 103001001;
			AppearanceItem[2] = 104033001;
			AppearanceItem[3] = 105000000;
			AppearanceItem[4] = 106002001;
			AppearanceItem[5] = 107000000;
			AppearanceItem[6] = 108008001;
		}else{
			AppearanceItem[0] = 112003001;
			AppearanceItem[1] = 113016001;
			AppearanceItem[2] = 114004001;
			AppearanceItem[3] = 115000000;
			AppearanceItem[4] = 116005001;
			AppearanceItem[5] = 117000000;
			AppearanceItem[6] = 118009001;
		}
	}
}
