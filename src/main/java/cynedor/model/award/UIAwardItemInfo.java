/*
 * Fills one display entry for a reward item from a LogicAwardItemInfo: its id, type, shown name,
 * count text and image download flags. The name is resolved in steps, and each later step
 * overrides the earlier one.
 */
package cynedor.model.award;

import android.graphics.Bitmap;

import framework.resource.ResourceManager;

import org.apache.log4j.Logger;

import cynedor.ui.award.AwardConstants.RewardItemType;

public class UIAwardItemInfo
{
	private final static Logger logger  = Logger.getLogger(UIAwardItemInfo.class);
	
    public long mId;					                                 ///<物品id
    public String mName;				                                 ///<物品名字
    public String mCountText;			                                 ///<物品数量转化成文字描述
    public RewardItemType mType;				                         ///<物品类型

    public boolean mbItemImageNeedDownload;                              ///<物品的图片是否需要下载
    public boolean mbItemImageDownloaded;                                ///<物品的图片是否已经下载
    public Bitmap mItemImage;               ///<物品的图片

    public void buildDataFromLogic(LogicAwardItemInfo logicInfo)
    {
        mId = logicInfo.mId;
        mType = logicInfo.mType;
        mName = "";
        // Without initialised resources no lookup is made and the name stays empty; a null or
        // empty lookup result also leaves it empty.
        if (ResourceManager.getInstance().IsResInited())
        {
        	String itemName = AwardUtil.getItemName(mId);
        	if (itemName != null && !itemName.equals(""))
        	{
        		mName = itemName;
        	}
        } 
        
        if( logicInfo.mType == RewardItemType.LRT_TYPE_PUZZLE_PIECE )
        {
        	mName = "拼图碎片";
        }
        
        mCountText = AwardUtil.getItemCountText(mId, logicInfo.mCount, logicInfo.mType);
        
        //判断是否本地已经是下载好的了
        if (AwardUtil.isItemImageDownloaded(mType))
        {
        	// A locally available image replaces the name with the type's des. Because this runs
        	// after the puzzle-piece step, it does so even for puzzle pieces.
        	mbItemImageDownloaded = true;
            mbItemImageNeedDownload = false;
            mName = mType.des;
        }
        else
        {
        	mbItemImageDownloaded = false;
            mbItemImageNeedDownload = true;
        }
        
        // Any bitmap from an earlier build is dropped.
        mItemImage = null;
    }
}
