/*
 * Shorter pet record. It writes the same leading fields as CMobilePetInfo, in the same order,
 * through the appearance values, then stops, leaving out the init values and the later experience
 * ints.
 */
package framework.net.pet;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.Sex;

public class CMobilePetSimpleInfo implements ICSerialable{

	/**
	 * Unlike in CMobilePetInfo, these fields have no initializers, so mPetNick and mPetSex start
	 * as null until they are set or filled by unserialize.
	 */
	public long mPetID;
	public long mPstID;
	public long mQQ;
	public String mPetNick;
	public Sex mPetSex;
	public int mPetExp;
	public int mVersion;
	/**
	 * Sized by CMobilePetInfo's count, so both classes send the same number of appearance values.
	 */
	public long[] mPetAppearacne = new long[CMobilePetInfo.PetAppearanceItemCount];
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		CSerialize.setLong(mPetID, buffer, offset);
		CSerialize.setLong(mPstID, buffer, offset);
		CSerialize.setLong(mQQ, buffer, offset);
		CSerialize.setStr_CArray_GBK(mPetNick, buffer, offset);
		CSerialize.setSex_Int(mPetSex, buffer, offset);
		CSerialize.setInt(mPetExp, buffer, offset);
		CSerialize.setInt(mVersion, buffer, offset);
		// The loop bound comes from CMobilePetInfo, not from this array's length, so the array
		// must have at least that many entries.
		for (int i = 0; i < CMobilePetInfo.PetAppearanceItemCount; ++i) {
			CSerialize.setLong(mPetAppearacne[i], buffer, offset);
		}
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		mPetID = CSerialize.getLong(buffer, offset);
		mPstID = CSerialize.getLong(buffer, offset);
		mQQ = CSerialize.getLong(buffer, offset);
		mPetNick = CSerialize.getStr_CArray_GBK(buffer, offset);
		mPetSex = CSerialize.getSex_Int(buffer, offset);
		mPetExp = CSerialize.getInt(buffer, offset);
		mVersion = CSerialize.getInt(buffer, offset);
		for (int i = 0; i < CMobilePetInfo.PetAppearanceItemCount; ++i) {
			mPetAppearacne[i] = CSerialize.getLong(buffer, offset);
		}
	}
	
}
