/*
 * Lists result codes for item use and equip requests, and turns a raw result code back into its
 * constant. The values 99 and 98 mark connection and timeout outcomes. The 0x001xxxxx values are
 * item identity errors, and the 0x005xxxxx values are equip errors.
 */
package cynedor.constants.enums;

public enum ChangeItemCode {

	NET_CANT_CNNT(99), TIME_OUT(98),

	/**
	 * X5_ITEM_SUCCEED is 0, so any comparison against it tests for success.
	 */
	X5_ITEM_SUCCEED(0), X5_ITEM_FAILED(0x00000001),

	// 请求使用的物品不能识别
	X5_ITEM_INVALIDITEM(0x00100000),
	// 物品不属于你所有
	X5_ITEM_ERROR_NOT_OWN(0x00100001),

	X5_ITEM_EQUIP_FAILED(0x00500000),
	// 装备不能装备
	X5_ITEM_CANNOT_EQUIP(0x00500001),
	// 当前装备部位已经装备了这件物品
	X5_ITEM_ALREADY_EQUIPPED(0x00500002),
	// 装备不能被解除
	X5_ITEM_CANNOT_REMOVEEQUIPMENT(0x00500003),
	X5_ITEM_UNEQUIPPED(0x00500004),
	X5_ITEM_NOSPACETOEQUIPMENT(0x00500005),
	// 爵位没有达到
	X5_ITEM_EQUIP_FAILD_PEERAGE(0x00500006),
	X5_ITEM_EQUIP_SINGLE(0x00500007),
	// 结婚戒指破碎
	X5_ITEM_WEDDING_RING_BROKEN(0x00500008)

	;

	public int mCode;

	private ChangeItemCode(int value) {
		mCode = value;

	}

	/**
	 * Compares the code against each constant in declaration order and returns the first match,
	 * for example 0x00500002 gives X5_ITEM_ALREADY_EQUIPPED. Any code that matches nothing, such
	 * as 0x00100002, is reported as the generic X5_ITEM_EQUIP_FAILED rather than null, so callers
	 * always get a failure constant for unknown codes.
	 */
	public static ChangeItemCode ToCode(int index) {

		if (index == NET_CANT_CNNT.mCode)
			return NET_CANT_CNNT;
		if (index == TIME_OUT.mCode)
			return TIME_OUT;
		if (index == X5_ITEM_SUCCEED.mCode)
			return X5_ITEM_SUCCEED;
		if (index == X5_ITEM_FAILED.mCode)
			return X5_ITEM_FAILED;
		if (index == X5_ITEM_INVALIDITEM.mCode)
			return X5_ITEM_INVALIDITEM;
		if (index == X5_ITEM_ERROR_NOT_OWN.mCode)
			return X5_ITEM_ERROR_NOT_OWN;
		if (index == X5_ITEM_EQUIP_FAILED.mCode)
			return X5_ITEM_EQUIP_FAILED;
		if (index == X5_ITEM_CANNOT_EQUIP.mCode)
			return X5_ITEM_CANNOT_EQUIP;
		if (index == X5_ITEM_ALREADY_EQUIPPED.mCode)
			return X5_ITEM_ALREADY_EQUIPPED;
		if (index == X5_ITEM_CANNOT_REMOVEEQUIPMENT.mCode)
			return X5_ITEM_CANNOT_REMOVEEQUIPMENT;
		if (index == X5_ITEM_UNEQUIPPED.mCode)
			return X5_ITEM_UNEQUIPPED;
		if (index == X5_ITEM_NOSPACETOEQUIPMENT.mCode)
			return X5_ITEM_NOSPACETOEQUIPMENT;
		if (index == X5_ITEM_EQUIP_FAILD_PEERAGE.mCode)
			return X5_ITEM_EQUIP_FAILD_PEERAGE;
		if (index == X5_ITEM_EQUIP_SINGLE.mCode)
			return X5_ITEM_EQUIP_SINGLE;
		if (index == X5_ITEM_WEDDING_RING_BROKEN.mCode)
			return X5_ITEM_WEDDING_RING_BROKEN;

		return X5_ITEM_EQUIP_FAILED;
	}

}
