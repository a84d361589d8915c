/*
 * Display form of one sign-in reward. buildDataFromLogic copies the id, type, quality and sign-in
 * count from a LogicSignInAwardItemInfo, then picks a name and a count text and decides whether
 * the item image still has to be fetched. mSignInErrorCode is not set here; SignInAwardInfo
 * assigns it afterwards.
 */
package cynedor.model.signin;

import android.graphics.Bitmap;

import framework.resource.ResourceManager;

import org.apache.log4j.Logger;

import cynedor.constants.enums.SignInErrorCode;
import cynedor.constants.enums.SignInIconType;
import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants;

/**
 * 签到信息
 */
public class UISignInAwardItemInfo
{
	private static final Logger logger = Logger.getLogger(UISignInAwardItemInfo.class);

	// 物品id
	public long mId;
	// 物品类别
	public AwardConstants.RewardItemType mType;
	// 物品名称
	public String mName;
	// 物品数量文本
	public String mCountText;
	// 物品图标品质
	public SignInIconType iconQuality;
	// item 是否需要下载图片
	public boolean mbItemImageNeedDownload;
	// item 是否已经下载好了图片
	public boolean mbItemImageDownloaded;
	// 已经下载完图片，就不需要再设置啦
	public Bitmap mItemImage;
	// 签到 显示的物品签到类型
	public SignInErrorCode mSignInErrorCode = SignInErrorCode.DEFAULT;
	
	// 物品签到次数 多少次的物品
	public int itemSigninCount;
	
	public UISignInAwardItemInfo()
	{
	}

	/**
	 * 通过逻辑数据构建界面数据
	 */
	public void buildDataFromLogic(LogicSignInAwardItemInfo logicInfo)
	{

		mId = logicInfo.mId;
		mType = logicInfo.mType;
		
	
		iconQuality = SignInIconType.get( logicInfo.iconQuality );
		itemSigninCount = logicInfo.itemSigninCount;
		//如果是道具，显示道具名称
		mName = "";
		if ( ResourceManager.getInstance().IsResInited() )
		{
			String itemName = AwardUtil.getItemName(mId);
			if ( itemName != null && !itemName.equals("") )
			{
				mName = itemName;
			}
		}
		
		// 如果是拼图， 显示拼图的名字
		if ( logicInfo.mType == AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE)
		{
			mName = "拼图碎片";
		}

		//数量文本
		mCountText = AwardUtil.getItemCountText( mId, logicInfo.mCount, logicInfo.mType );
		
		//不需要下载立即显示的图片(始终不需要下载)
		if ( AwardUtil.isItemImageDownloaded(mType))
		{
			// The two image flags are always set opposite to each other.
			mbItemImageDownloaded = true;
			mbItemImageNeedDownload = false;
			//显示类型描述作为名称
			mName = mType.des;
		}
		else
		{
			mbItemImageDownloaded = false;
			mbItemImageNeedDownload = true;
		}

		// The bitmap is cleared so a reused object shows no stale image until a new one is loaded.
		mItemImage = null;
	}
}
