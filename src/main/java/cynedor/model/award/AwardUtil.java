/*
 * Builds display text and lookups for reward entries. Item-backed rewards are resolved through
 * ConfigManager's item table, and getItemExtendTypeInfo maps each item's concrete class to an icon
 * type. That type picks the count suffix in getItemCountText and tells itemIsPetItem whether a
 * reward pair is pet gear. getItemId then chooses between a female and a male variant using the
 * current character's or pet's sex from CharService.
 */
package cynedor.model.award;

import framework.resource.ResourceManager;

import org.apache.log4j.Logger;

import cynedor.config.ConfigManager;
import cynedor.constants.Sex;
import cynedor.constants.enums.X52ConfigType;
import cynedor.model.item.AbstractItem;
import cynedor.model.item.Craft;
import cynedor.model.item.Dress;
import cynedor.model.item.PetDress;
import cynedor.model.item.PetItem;
import cynedor.model.item.Ring;
import cynedor.model.item.X52Item;
import cynedor.service.Char.CharService;
import cynedor.ui.award.AwardConstants.MultipleBonusType;
import cynedor.ui.award.AwardConstants.RewardItemType;

public class AwardUtil {

	private static final Logger logger = Logger.getLogger(AwardUtil.class);

	public static String getItemCountText(long mId,int mItemCount,RewardItemType mType){
		String itemCountText = "";
		// Returns empty text until ResourceManager reports that its resources are initialized.
		if(!ResourceManager.getInstance().IsResInited()){
			return itemCountText;
		}
	
		if(mType==RewardItemType.LRT_TYPE_GB 
				|| mType==RewardItemType.LRT_TYPE_TICKET 
				|| mType==RewardItemType.LRT_TYPE_EXP 
				|| mType==RewardItemType.LRT_TYPE_PET_EXP
				|| mType==RewardItemType.LRT_TYPE_REP
				|| mType==RewardItemType.LRT_TYPE_QB
				|| mType==RewardItemType.LRT_TYPE_LOVEEXP
				|| mType==RewardItemType.LRT_TYPE_MILITARY_EXP
				|| mType==RewardItemType.LRT_TYPE_VOUCHERS){
			// Currency and experience style rewards show a bare number, even when it is 0.
			itemCountText = String.valueOf(mItemCount);
		}else if(0 == mItemCount){
			// Any other reward with count 0 gets this fixed label, so this check runs before the
			// lottery card and item lookups.
			itemCountText = "永久"; 
		}else if(mType == RewardItemType.LRT_TYPE_LOTTERY_CARD){//抽奖卡物品
			itemCountText = String.valueOf(mItemCount)+" 个";
		}else{
			ConfigManager config_Mgr = ConfigManager.getInstance();
			
			if (config_Mgr.isChair(mId)) {
				// Chairs are counted in days, e.g. a count of 7 gives "7 天".
				itemCountText = String.valueOf(mItemCount)+" 天";
			} else {
				X52ConfigType theItemType = AwardUtil.getItemExtendTypeInfo(mId);
				
				// Dress, pet dress and ring items get a day suffix, plain, pet and craft items get
				// a count suffix, and unknown or missing items get only the number.
				if((theItemType == X52ConfigType.DRESS_ICON)||
						(theItemType == X52ConfigType.PETDRESS_ICON)||
						(theItemType == X52ConfigType.RING_ICON)){
					itemCountText = String.valueOf(mItemCount)+" 天";
				} else if((theItemType == X52ConfigType.ITEM_ICON)||
						(theItemType == X52ConfigType.PETITEM_ICON)||
						(theItemType == X52ConfigType.CRAFT_ICON)){
					itemCountText = String.valueOf(mItemCount)+" 个";
				} else {
					itemCountText = String.valueOf(mItemCount);
				}
			}
		}
		
		
		return itemCountText;
	}
	
	private static X52ConfigType getItemExtendTypeInfo(long id){
		ConfigManager configManager = ConfigManager.getInstance();
		AbstractItem item = configManager.getItem(id);
		if (item == null) {
			logger.error("item is null ! item id = " + id);
			return null;
		}
		// Stays null for item classes not listed here; the first instanceof test that matches
		// decides the type.
		X52ConfigType theItemType = null;
		if (item instanceof Dress) {
			theItemType = X52ConfigType.DRESS_ICON;
		} else if (item instanceof PetDress) {
			theItemType = X52ConfigType.PETDRESS_ICON;
		} else if (item instanceof Ring) {
			theItemType = X52ConfigType.RING_ICON;
		} else if (item instanceof X52Item) {
			theItemType = X52ConfigType.ITEM_ICON;
		} else if (item instanceof Craft) {
			theItemType = X52ConfigType.CRAFT_ICON;
		} else if (item instanceof PetItem) {
			theItemType = X52ConfigType.PETITEM_ICON;
		}
		
		return theItemType;
	}
	
	public static String getItemName(long id){
		ConfigManager configManager = ConfigManager.getInstance();
		AbstractItem item = configManager.getItem(id);
		if (item == null) {
			logger.error("item is null ! item id = " + id);
			// A missing id is logged and gives null, which getLotteryName treats like an empty
			// name.
			return null;
		} else {
			String name = item.name;
			return name;
		}
	}
	
	
	public static String getLotteryName(long mId,RewardItemType mType){
		String itemCountText = "";
		if(ResourceManager.getInstance().IsResInited()){
			String strLotteryName = AwardUtil.getItemName(mId);
			if (strLotteryName != null && !strLotteryName.equals("")){
				itemCountText = strLotteryName;
			}
		}
		 // 拼图碎片类型
        if(mType == RewardItemType.LRT_TYPE_PUZZLE_PIECE){
        	itemCountText = "拼图碎片";
        }
		return itemCountText;
	}
	
	/**
	 * True for reward types shown with a fixed image, matching the overload below; it adds random
	 * awards and lottery cards to the bare-number set of getItemCountText.
	 */
	public static boolean isItemImageDownloaded(RewardItemType mType){
		return mType==RewardItemType.LRT_TYPE_GB 
		|| mType==RewardItemType.LRT_TYPE_TICKET 
		|| mType==RewardItemType.LRT_TYPE_EXP
		|| mType==RewardItemType.LRT_TYPE_PET_EXP
		|| mType==RewardItemType.LRT_TYPE_REP
		|| mType==RewardItemType.LRT_TYPE_QB
		|| mType==RewardItemType.LRT_TYPE_LOVEEXP
		|| mType==RewardItemType.LRT_TYPE_MILITARY_EXP
		|| mType==RewardItemType.LRT_TYPE_VOUCHERS
		|| mType==RewardItemType.LRT_TYPE_RANDOM_AWARD
		|| mType == RewardItemType.LRT_TYPE_LOTTERY_CARD;
	}
	
	/**
	 * 当物品是固定图片类型的话，返回true
	 */
	public static boolean isItemImageDownloaded(MultipleBonusType mMutipleType){
		return mMutipleType == MultipleBonusType.MBT_GB 
		|| mMutipleType == MultipleBonusType.MBT_EXP
		|| mMutipleType == MultipleBonusType.MBT_PVE_EXP
		|| mMutipleType == MultipleBonusType.MBT_REPUTATION
		|| mMutipleType == MultipleBonusType.MBT_GUILD_RESOURCE
		|| mMutipleType == MultipleBonusType.MBT_PET_EXP
		|| mMutipleType == MultipleBonusType.MBT_LOVE_EXP;
	}
	
	public static long getItemId(long girlId, long boyId) {
		long itemId = 0;
		Sex sex = CharService.Ins().getCharInf().Sex_2;
		final int pet_sex = CharService.Ins().getCharInf().pet_sex;

		// Pet items follow the pet's sex, compared as the raw int Sex.FEMALE.value, while
		// everything else follows the character's Sex; e.g. pet gear with a female pet returns
		// girlId.
		if (itemIsPetItem(girlId, boyId)) {
			if (pet_sex == Sex.FEMALE.value) {
				itemId = girlId;
			} else {
				itemId = boyId;
			}
		} else {
			if (sex == Sex.FEMALE) {
				itemId = girlId;
			} else {
				itemId = boyId;
			}
		}
		return itemId;
	}
	
	/**
	 * True only when both ids resolve and both are pet dress or pet item; a missing id logs an
	 * error and gives false.
	 */
	static boolean itemIsPetItem(long girlId, long boyId) {
		boolean b = false;
		X52ConfigType configType = getItemExtendTypeInfo(boyId);
		X52ConfigType configType1 = getItemExtendTypeInfo(girlId);
		if (configType != null && configType1 != null) {
			if ((configType == X52ConfigType.PETDRESS_ICON || configType == X52ConfigType.PETITEM_ICON)
					&& (configType1 == X52ConfigType.PETDRESS_ICON || configType1 == X52ConfigType.PETITEM_ICON)) {
				b = true;
			}
		}
		return b;
	}
	
}
