/*
 * Maps reward item types to built-in drawable resource ids for award icons. isDefaultPresent
 * reports whether a type has such an icon, and getDefaultResIdByType returns it. Both test the
 * same eleven types, so adding a type means editing both. The lottery card icon is not fixed: it
 * is picked by the current month from the server time service, so its id can change between calls.
 */
package cynedor.utils.article;

import com.h3d.qqx52.R;

import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.award.AwardConstants;

public class ArticleImageTypeUtils {
	/**
	 * True only for the eleven types that getDefaultResIdByType maps to a drawable; a null type
	 * matches none of them and gives false.
	 */
	public static boolean isDefaultPresent(AwardConstants.RewardItemType rewardItemType) {
		return (rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_GB ||
				rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_TICKET ||
				rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_EXP ||
				rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_PET_EXP ||
				rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_REP ||
				rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_QB ||
                rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_VOUCHERS || 
                rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_LOVEEXP ||
                rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_MILITARY_EXP ||
                rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_RANDOM_AWARD ||
                rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_LOTTERY_CARD);
	}
	
	/**
	 * Runs a chain of equality tests and returns the first matching drawable id, or 0 for any
	 * other type, including null; the lottery card branch calls getHuiguilibaoMonthIconId instead
	 * of using a constant.
	 */
	public static int getDefaultResIdByType(AwardConstants.RewardItemType rewardItemType) {
		return rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_GB ? R.drawable.award_gold_default :
			rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_TICKET ? R.drawable.award_ticket_default:
				rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_EXP ? R.drawable.award_exp_default :
					rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_PET_EXP ? R.drawable.award_pet_exp_default :
						rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_REP ? R.drawable.award_reputation_default :
							rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_QB ? R.drawable.award_qb_default :
				                rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_VOUCHERS ? R.drawable.award_vouchers_default :
				                	rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_LOVEEXP ? R.drawable.award_love_exp_default :
				                		rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_MILITARY_EXP ? R.drawable.award_pve_exp_default :
				                			rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_RANDOM_AWARD ? R.drawable.random_reward_package :
				                				rewardItemType == AwardConstants.RewardItemType.LRT_TYPE_LOTTERY_CARD ? getHuiguilibaoMonthIconId() :
				                			0; 
	}

	/**
	 * Picks one of twelve icons by the month number from the server time service, so month 3 gives
	 * x52_quan_item3. Any value outside 1 to 12 returns 0, the same value callers get for unmapped
	 * types.
	 */
	private static int getHuiguilibaoMonthIconId() {
		int id = 0;
		switch (ServerTimeService.Ins().GetCurrentMonth()) {
		case 1:
			id = R.drawable.x52_quan_item1;
			break;
		case 2:
			id = R.drawable.x52_quan_item2;
			break;
		case 3:
			id = R.drawable.x52_quan_item3;
			break;
		case 4:
			id = R.drawable.x52_quan_item4;
			break;
		case 5:
			id = R.drawable.x52_quan_item5;
			break;
		case 6:
			id = R.drawable.x52_quan_item6;
			break;
		case 7:
			id = R.drawable.x52_quan_item7;
			break;
		case 8:
			id = R.drawable.x52_quan_item8;
			break;
		case 9:
			id = R.drawable.x52_quan_item9;
			break;
		case 10:
			id = R.drawable.x52_quan_item10;
			break;
		case 11:
			id = R.drawable.x52_quan_item11;
			break;
		case 12:
			id = R.drawable.x52_quan_item12;
			break;
		default:
			id = 0;
		}
		return id;
	}
}
