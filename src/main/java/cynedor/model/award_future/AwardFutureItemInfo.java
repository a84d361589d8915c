/*
 * Builds one display entry for a forecast reward, which is either an item with a count or a
 * multiple bonus. The isMultipleBonus flag decides whether mType or mMultipleType is read from the
 * reward's type code, and the other keeps its invalid default. The image check and the name choice
 * then use whichever type applies.
 */
package cynedor.model.award_future;

import android.graphics.Bitmap;

import framework.net.award_future.MobileActivityForecastReward;
import framework.resource.ResourceManager;

import org.apache.log4j.Logger;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants.MultipleBonusType;
import cynedor.ui.award.AwardConstants.RewardItemType;

public class AwardFutureItemInfo {
	private final static Logger logger  = Logger.getLogger(AwardFutureItemInfo.class);
    public long mId;					                                 ///<物品id
    public String mName;				                                 ///<物品名字
    public String mCountText;			                                 ///<物品数量转化成文字描述
    public RewardItemType mType = RewardItemType.LRT_TYPE_INVAILD;                  ///<物品类型
    public MultipleBonusType mMultipleType = MultipleBonusType.MBT_INVAILD;
    public float multiple = 1.0f;
    public boolean isMultipleBonus;
    public int iconQuality;

    public boolean mbItemImageNeedDownload;                              ///<物品的图片是否需要下载
    public boolean mbItemImageDownloaded;                                ///<物品的图片是否已经下载
    public Bitmap mItemImage;               ///<物品的图片

    public void buildAwardFutureItemInfo(MobileActivityForecastReward mobileActivityForecastReward)
    {
        // The id comes from the girl and boy type ids together, through AwardUtil.getItemId.
        mId = AwardUtil.getItemId(mobileActivityForecastReward.girlTypeId, mobileActivityForecastReward.boyTypeId);
        mName = "";
        if (ResourceManager.getInstance().IsResInited())
        {
        	String itemName = AwardUtil.getItemName(mId);
        	if (itemName != null && !itemName.equals(""))
        	{
        		mName = itemName;
        	}
        }
        
        isMultipleBonus = mobileActivityForecastReward.isMultipleBonus;
        multiple = mobileActivityForecastReward.multiple;
        if(mobileActivityForecastReward.isMultipleBonus)
        {
        	mMultipleType = MultipleBonusType.get(mobileActivityForecastReward.type);
        	// The multiple is truncated for the text, so 2.5 shows as "2 倍加成", while the exact
        	// float stays in multiple.
        	mCountText = (int)mobileActivityForecastReward.multiple + " 倍加成";
        }
        else
        {
            // Only this branch sets mType, so for a multiple bonus on a new object it stays
            // LRT_TYPE_INVAILD.
            mType = RewardItemType.get(mobileActivityForecastReward.type);
            mCountText = AwardUtil.getItemCountText(mId, mobileActivityForecastReward.itemCount, mType);
        }
        
        //判断是否本地已经是下载好的了
        if (AwardUtil.isItemImageDownloaded(mType) || AwardUtil.isItemImageDownloaded(mMultipleType))
        {
        	// The image counts as local when either type says so, and the shown name then becomes
        	// the des of the type that matches the reward kind.
        	mbItemImageDownloaded = true;
            mbItemImageNeedDownload = false;
            if(mobileActivityForecastReward.isMultipleBonus)
            {
                mName = mMultipleType.des;
            }
            else
            {
                mName = mType.des;
            }
        }
        else
        {
        	mbItemImageDownloaded = false;
            mbItemImageNeedDownload = true;    
        }
        // Unlike UIAwardItemInfo, the puzzle-piece name is applied after the des name, so it wins
        // here.
        if( mType == RewardItemType.LRT_TYPE_PUZZLE_PIECE )
        {
        	mName = "拼图碎片";
        }
        mItemImage = null;
    }
}
