/*
 * Requests the activity forecast from the server and turns the reply into AwardFutureInfo models.
 * requestAwardFuture_Not_UI resets the success flag, sends the request and, when the send result
 * calls for waiting, blocks on that flag. OnReceiveAwardFuture, reached through the observer
 * registered in the constructor, stores the raw reply, rebuilds the list and sets the flag only
 * when nRet is 0. getResponseStatus reads nRet from the stored reply, and logout puts reply, flag
 * and list back to their starting state.
 */
package cynedor.service.award_future;

import com.h3d.qqx52.R;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.award_future.MobileActivityForecastInfo;
import framework.net.award_future.MobileActivityForecastInfoEvent;
import framework.net.award_future.MobileActivityForecastInfoResEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.model.award_future.AwardFutureInfo;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IAwardFutureObv;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.ui.award.AwardConstants;

public class AwardFutureService implements IService,IAwardFutureObv{
	/**
	 * Singleton created on the first getInstance call; volatile for the unlocked null check there.
	 */
	private static volatile AwardFutureService awardFutureService;
	
	private static Logger logger=Logger.getLogger(AwardFutureService.class);
	
	//请求成功返回0
	private static int RESPONSE_SUCCESS=0;
	
	/**
	 * Starts as an empty reply so getResponseStatus has an object to read before any response
	 * arrives.
	 */
	private MobileActivityForecastInfoResEvent response= new MobileActivityForecastInfoResEvent();
	
	public AtomicBoolean isRequestSuccess=new AtomicBoolean(false);
	
	/**
	 * Copy-on-write, so a reader iterating the list keeps its snapshot while a reply clears and
	 * refills it.
	 */
	private List<AwardFutureInfo> awardFutureInfoList = new CopyOnWriteArrayList<AwardFutureInfo>();
	
	public static AwardFutureService getInstance() {
		if (awardFutureService == null) {
			create();
		}
		return awardFutureService;
	}

	private static synchronized void create() {
		if (awardFutureService == null) {
			awardFutureService = new AwardFutureService();
		}
	}

	private AwardFutureService() {
		AllNetObvs.getIns().getAwardFutureObvMgr().regAwardFutureObv(this);
	}

	public SocketCnntCode requestAwardFuture_Not_UI() {
		logger.info("发送活动预告请求");
		isRequestSuccess.set(false);
		MobileActivityForecastInfoEvent request = new MobileActivityForecastInfoEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileAwardCenterFutureEventReq, request);
		if(SocketCnntCode.ShouldWaiting(code)){
			BaseFunc.Waiting(isRequestSuccess);
			// A failed reply leaves the flag false, so a server error comes back as TIME_OUT
			// rather than CONNECTED.
			if(isRequestSuccess.get()){
				code = SocketCnntCode.CONNECTED;
			}else{
				code=SocketCnntCode.TIME_OUT;
			}
		}
		return code;
	}

	@Override
	public void OnReceiveAwardFuture(MobileActivityForecastInfoResEvent response) {
		this.response=response;
		
		// Cleared on every reply, so an error reply leaves the list empty instead of holding older
		// entries.
		awardFutureInfoList.clear();
		
		if(response.nRet==RESPONSE_SUCCESS){
			logger.info("活动预告数据加载成功");
			setAwardFutureInfoList();
			isRequestSuccess.set(true);
		}else{
			logger.info("活动预告数据加载失败");
			isRequestSuccess.set(false);
		}
	}
	
	private void setAwardFutureInfoList(){
		AwardFutureInfo awardFutureInfo;
		// Each forecast entry becomes one AwardFutureInfo, appended in reply order after the
		// clear.
		for(MobileActivityForecastInfo info:response.mobileActivityForecastInfoList.ListContent){
			awardFutureInfo = new AwardFutureInfo();
			awardFutureInfo.buildAwardFutureInfo(info);
			awardFutureInfoList.add(awardFutureInfo);
		}
	}

	public List<AwardFutureInfo> getAwardFutureInfoList() {
		return awardFutureInfoList;
	}

	public void setAwardFutureInfoList(List<AwardFutureInfo> awardFutureInfoList) {
		this.awardFutureInfoList = awardFutureInfoList;
	}
	
	//获取请求状态
	public int getResponseStatus(){
		return response.nRet;
	}


	/**
	 * Maps a bonus type to its default drawable; a null or unlisted type gives 0.
	 */
	public int getDefaultResIdByType(AwardConstants.MultipleBonusType type){
		if(type == AwardConstants.MultipleBonusType.MBT_EXP ){
			return R.drawable.award_exp_default;
		}else if(type == AwardConstants.MultipleBonusType.MBT_GB ){
			return R.drawable.award_gold_default;
		}else if(type == AwardConstants.MultipleBonusType.MBT_REPUTATION ){
			return R.drawable.award_reputation_default;
		}else if(type == AwardConstants.MultipleBonusType.MBT_GUILD_RESOURCE ){
			return R.drawable.award_guild_res_default;
		}else if(type == AwardConstants.MultipleBonusType.MBT_LOVE_EXP ){
			return R.drawable.award_love_exp_default;
		}else if(type== AwardConstants.MultipleBonusType.MBT_PVE_EXP){
			return R.drawable.award_pve_exp_default;
		}else if(type== AwardConstants.MultipleBonusType.MBT_PET_EXP){
			return R.drawable.award_pet_exp_default;
		}
		return 0;
	}

	@Override
	public void logout() {
		response = new MobileActivityForecastInfoResEvent();
		isRequestSuccess.set(false);
		awardFutureInfoList.clear();
	}
}
