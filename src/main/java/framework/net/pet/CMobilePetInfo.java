/*
 * Holds the full record of one pet and turns it into a flat byte sequence through CSerialize and
 * back again. serialize and unserialize walk the fields in the same fixed order and share one
 * BytePos, which each call moves forward. The two long arrays are sent as fixed counts with no
 * length of their own, so both sides must agree on those counts. The record begins with the same
 * fields, in the same order, that CMobilePetSimpleInfo sends.
 */
package framework.net.pet;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.Sex;

public class CMobilePetInfo implements ICSerialable{

	public long mPetID = 0;
	public long mPstID = 0;
	public long mQQ = 0;
	public String mPetNick = "";
	public Sex mPetSex = Sex.MALE;
	public int mPetExp = 0;
	public int mVersion = 0;
	/**
	 * Sets how many appearance values go on the wire; the loops here and in CMobilePetSimpleInfo
	 * both use it, so changing it changes the layout of both classes.
	 */
	public static final int PetAppearanceItemCount = 8;
	public long[] mPetAppearanceItems = new long[PetAppearanceItemCount];
	
	//初始化外形信息
	public static final int PetInitItemCount = 2;
	/**
	 * The array must hold at least PetInitItemCount entries; a shorter array assigned here makes
	 * both loops throw ArrayIndexOutOfBoundsException.
	 */
	public long[] mPetInitAvt_PstID = new long[PetInitItemCount];
	
	public int mPetKnowledgeExp = 0;
	public int mPetCraftExp = 0;
	public int mPetGlamourExp = 0;
	
	//力、魔的祝福经验
	public int mPetPower = 0;		//力量
	public int mPetMagic = 0;		//魔法
	
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		// Each call moves offset past what it wrote, so the next field starts right after it; any
		// reordering here must be mirrored in unserialize.
		CSerialize.setLong(mPetID, buffer, offset);
		CSerialize.setLong(mPstID, buffer, offset);
		CSerialize.setLong(mQQ, buffer, offset);
		CSerialize.setStr_CArray_GBK(mPetNick, buffer, offset);
		CSerialize.setSex_Int(mPetSex, buffer, offset);
		CSerialize.setInt(mPetExp, buffer, offset);
		CSerialize.setInt(mVersion, buffer, offset);
		// The eight appearance values go first, then the two init values: ten longs in a row with
		// no count before them.
		for (int i = 0; i < PetAppearanceItemCount; ++i) {
			CSerialize.setLong(mPetAppearanceItems[i], buffer, offset);
		}
		for (int i = 0; i < PetInitItemCount; ++i) {
			CSerialize.setLong(mPetInitAvt_PstID[i], buffer, offset);
		}
		CSerialize.setInt(mPetKnowledgeExp, buffer, offset);
		CSerialize.setInt(mPetCraftExp, buffer, offset);
		CSerialize.setInt(mPetGlamourExp, buffer, offset);
		CSerialize.setInt(mPetPower, buffer, offset);
		CSerialize.setInt(mPetMagic, buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		// Reads follow exactly the order of serialize. If a read throws, fields already read keep
		// their new values and the rest keep their old ones.
		mPetID = CSerialize.getLong(buffer, offset);
		mPstID = CSerialize.getLong(buffer, offset);
		mQQ = CSerialize.getLong(buffer, offset);
		mPetNick = CSerialize.getStr_CArray_GBK(buffer, offset);
		mPetSex = CSerialize.getSex_Int(buffer, offset);
		mPetExp = CSerialize.getInt(buffer, offset);
		mVersion = CSerialize.getInt(buffer, offset);
		for (int i = 0; i < PetAppearanceItemCount; ++i) {
			mPetAppearanceItems[i] = CSerialize.getLong(buffer, offset);
		}
		for (int i = 0; i < PetInitItemCount; ++i) {
			mPetInitAvt_PstID[i] = CSerialize.getLong(buffer, offset);
		}
		mPetKnowledgeExp = CSerialize.getInt(buffer, offset);
		mPetCraftExp = CSerialize.getInt(buffer, offset);
		mPetGlamourExp = CSerialize.getInt(buffer, offset);
		mPetPower = CSerialize.getInt(buffer, offset);
		mPetMagic = CSerialize.getInt(buffer, offset);
	}
	
}
