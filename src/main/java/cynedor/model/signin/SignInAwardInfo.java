/*
 * Turns a sign-in server response into per-day reward lists for the UI. buildFromNetworkData reads
 * the result code and counts the signed days, then buildItemInfosFromNetworkData walks the reward
 * vector in order. It gives each day a status by comparing the day's position with that count, and
 * converts each reward through LogicSignInAwardItemInfo into a UISignInAwardItemInfo. The
 * no-argument buildFromNetworkData fills fixed test data instead of reading a response.
 */
package cynedor.model.signin;

import framework.net.reward.CMobileRewardInfo;
import framework.net.signin.MobileSignInResEvent;
import framework.net.signin.MobileSignRewardInfoVec;
import framework.net.signin.MobileSignTotalData;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.enums.SignInErrorCode;

public class SignInAwardInfo
{
	private static final Logger logger = Logger.getLogger(SignInAwardInfo.class);

	public SignInErrorCode signInErrorCode;
	public List<UISignInAwardOneDayItems> mItemInfos;
	public int signInCount;	// 签到的次数
	public int signInMonth;
	public int signInYear;
	
	public SignInAwardInfo() {
	}
	
	public void buildFromNetworkData(MobileSignInResEvent netData){

		MobileSignTotalData mobileSignTotalData = netData.signData;
		signInErrorCode = SignInErrorCode.get(netData.nRet);
		// This must be set before the item loop, because each day's status is derived from it. It
		// sums both lists, so every entry in either list counts as one signed day.
		signInCount = mobileSignTotalData.signDays.size() +  mobileSignTotalData.budays.size();
		signInMonth = mobileSignTotalData.month;
		signInYear = mobileSignTotalData.year;
		
		mItemInfos = new ArrayList<UISignInAwardOneDayItems>();
		buildItemInfosFromNetworkData(mItemInfos, mobileSignTotalData);
	}

	private void buildItemInfosFromNetworkData( List<UISignInAwardOneDayItems> infos,
			MobileSignTotalData mobileSignTotalData) {
		if ( infos == null )
		{
			infos = new ArrayList<UISignInAwardOneDayItems>();
		}
		// Clearing makes the call replace the list's contents rather than append to them.
		infos.clear();
		
		int i = 0;
		for (MobileSignRewardInfoVec msriv : mobileSignTotalData.signReward.ListContent) {
			// i is incremented first, so the first day is 1. With signInCount 5 and
			// SIGNIN_SUCCESS, days 1 to 4 get SIGNINED, day 5 gets SIGNIN_SUCCESS and later days
			// keep DEFAULT; a code other than those two leaves day 5 at DEFAULT.
			i ++;
			UISignInAwardOneDayItems oneDayItems = new UISignInAwardOneDayItems();
			
			//判断状态
			if (i < signInCount) {
				oneDayItems.mSignInErrorCode = SignInErrorCode.SIGNINED;
			}
			else if (i == signInCount && signInErrorCode == SignInErrorCode.SIGNIN_SUCCESS) {
				oneDayItems.mSignInErrorCode = SignInErrorCode.SIGNIN_SUCCESS;
			}
			else if (i == signInCount && signInErrorCode == SignInErrorCode.SIGNINED) {
				oneDayItems.mSignInErrorCode = SignInErrorCode.SIGNINED;
			} 
			
			
 			for (CMobileRewardInfo netInfo : msriv.mobileRewardInfoVector.ListContent ) {
				
 				LogicSignInAwardItemInfo logicInfo = new LogicSignInAwardItemInfo();
				logicInfo.itemSigninCount = msriv.sign_count;
				logicInfo.buildFromNetworkData(netInfo);
				
				
				UISignInAwardItemInfo uiInfo = new UISignInAwardItemInfo();
				uiInfo.buildDataFromLogic(logicInfo);
				// Each item copies its day's status so the item view can show it on its own.
				uiInfo.mSignInErrorCode = oneDayItems.mSignInErrorCode;
				// The day's count is only set inside this loop, so a day with no rewards keeps 0.
				oneDayItems.itemSigninCount = msriv.sign_count;
				oneDayItems.mItemsList.add( uiInfo );
			}
			
			
			infos.add( oneDayItems );
			
		}
	}

	/**
	 * 构造死数据，测试使用
	 */
	public SignInAwardInfo buildFromNetworkData()
	{
		
		this.signInErrorCode = SignInErrorCode.get( 0 );
		this.signInCount = 18;
		this.signInMonth = 11;
		
		mItemInfos = new ArrayList<UISignInAwardOneDayItems>();
		mItemInfos.clear();
		
		// Indexes run from 0 here, unlike the 1-based network loop. With signInCount 18, items 0
		// to 17 get SIGNINED, and item 18 gets a status only if SignInErrorCode.get(0) is
		// SIGNIN_SUCCESS or SIGNINED. The status goes on the item, so each day keeps DEFAULT.
		for (int i = 0; i < 31; ++i)
		{
			CMobileRewardInfo netInfo = new CMobileRewardInfo();
			netInfo.mlBoyTypeId = 104220003L;
			netInfo.mlGirlTypeId = 104220003L;
			netInfo.miconQuality = i % 2;
			netInfo.mnType = 2;
			netInfo.mnItemCount = 300 + i;
			LogicSignInAwardItemInfo logicInfo = new LogicSignInAwardItemInfo();
			logicInfo.buildFromNetworkData( netInfo );
			logicInfo.itemSigninCount = i+1;
			UISignInAwardItemInfo uiInfo = new UISignInAwardItemInfo();
			uiInfo.buildDataFromLogic( logicInfo );
			
 			
			UISignInAwardOneDayItems items = new UISignInAwardOneDayItems();
			
			items.mItemsList.add(uiInfo);
			
			//判断状态
			if (i < signInCount) {
				uiInfo.mSignInErrorCode = SignInErrorCode.SIGNINED;
			}
			else if (i == signInCount && signInErrorCode == SignInErrorCode.SIGNIN_SUCCESS) {
				uiInfo.mSignInErrorCode = SignInErrorCode.SIGNIN_SUCCESS;
			}
			else if (i == signInCount && signInErrorCode == SignInErrorCode.SIGNINED) {
				uiInfo.mSignInErrorCode = SignInErrorCode.SIGNINED;
			} 
			
			mItemInfos.add( items );
		}
		
		// 配置需要显示的时间
		this.signInMonth = 8;
		
		return this;
	}
}
