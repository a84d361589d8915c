/*
 * Routes each server message to a handler chosen by its integer event type and turns the raw bytes
 * into a typed message for an observer. The constructor fills a HashMap from CEventID values to
 * handler objects, one per message type. onRecvMobileEvent looks up the type and passes the
 * payload to that handler's OnCallBack. Each handler builds an empty message object, unserializes
 * the bytes into it with a new BytePos, and hands the result to a manager reached through
 * AllNetObvs.getIns(). Failures caught inside a handler are logged or printed and not rethrown.
 * The map is filled only in the constructor and is only read afterwards.
 */
package framework.net.util;

import android.annotation.SuppressLint;

import framework.constants.CEventID;
import framework.net.SocketWrapper;
import framework.net.activity.MobileActivityLoginWindowConfigResEven;
import framework.net.award_future.MobileActivityForecastInfoResEvent;
import framework.net.bag.CMobileGetItemsProcessParamResEvent;
import framework.net.bag.CMobileLoadItemResEvent;
import framework.net.card.CMobileLoadMobileCharInfoResEvent;
import framework.net.card.CMobileLoadPlayerCardResEvent;
import framework.net.character.CMobileLoadAllRolesResEvent;
import framework.net.character.CMobileLoadInitAvatorItemResEvent;
import framework.net.chat.CMobileChatMessage;
import framework.net.clan.CMobileClanGetMemberListResEvent;
import framework.net.clan.CMobileClanInfo;
import framework.net.clan.CMobileClanNotifyMemberInfoChangeEvent;
import framework.net.equip.CMobileEquipItemResEvent;
import framework.net.extreward.CMobileBonusGetMobilePresentExtResEvent;
import framework.net.extreward.CMobileLoadSystemBonusExtResEvent;
import framework.net.guaji.MobileEndExploreResEvent;
import framework.net.guaji.MobileGetExploreInfoResEvent;
import framework.net.guaji.MobileGetExploreMapMoreInfoResEvent;
import framework.net.guaji.MobileStartExploreResEvent;
import framework.net.guild.CMobileGuildGetMemberContactListResEvent;
import framework.net.guild.CMobileGuildNotifyGuildBanishedResEvent;
import framework.net.guild.CMobileGuildNotifyMemberContactInfoChangeEvent;
import framework.net.guild.CMobileGuildNotifyMemberContactListUpdateEvent;
import framework.net.guild.CMobileLoadGuildInfoResEvent;
import framework.net.login.CMobileAccountLoginResEvent;
import framework.net.login.CMobileRegistServerResEvent;
import framework.net.lottery.CMobileDoLotteryResEvent;
import framework.net.lottery.CMobileGetChestSystemConfigResEvent;
import framework.net.lottery.CMobileGetLotterySystemConfigResEvent;
import framework.net.lottery.CMobileGetRaffleRecordResEvent;
import framework.net.lottery.CMobileQueryQBAndVouchersResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenResEvent;
import framework.net.lottery.twisted_egg.MobileCommitTwistedEggResEvent;
import framework.net.lottery.twisted_egg.MobileDoTwistedEggLotteryResEvent;
import framework.net.lottery.twisted_egg.MobileGetTwistedEggConfigResEvent;
import framework.net.notice.CMobileBonusGetCommonConfigResEvent;
import framework.net.opensesame.CMobileOpenSesameConfigResEvent;
import framework.net.opensesame.CMobileOpenSesameRewardResEvent;
import framework.net.option.CMobileLoadCharInfoExtResEvent;
import framework.net.option.CMobileLoadOptionResEvent;
import framework.net.option.CMobileModifyBasicInfoResEvent;
import framework.net.option.CMobileSetOptionResEvent;
import framework.net.peerage.CMobilePeerageFeatureResEvent;
import framework.net.peerage.CMobileQueryItemLimitPeerageResEvent;
import framework.net.peerage.CMobileQueryLimitPeerageLevelResEvent;
import framework.net.pet.CMobilePetLoadResEvent;
import framework.net.pet.CMobilePetSimpleInfo;
import framework.net.reward.CMobileBonusGetManualPresentResEvent;
import framework.net.reward.CMobileBonusGetManualPresentWithDetailResEvent;
import framework.net.reward.CMobileBonusGetMobilePresentResEvent;
import framework.net.reward.CMobileBonusNofityCanGetItemChangedEvent;
import framework.net.reward.CMobileBonusNofityDelayShowRewardEvent;
import framework.net.reward.CMobileBonusNotifySystemPresentEvent;
import framework.net.reward.CMobileGetActivityTicketResEvent;
import framework.net.reward.CMobileGetGuildSalaryResEvent;
import framework.net.reward.CMobileLoadActivityStatusInfoAllResEvent;
import framework.net.reward.CMobileLoadGuildBonusResEvent;
import framework.net.reward.CMobileLoadSystemBonusResEvent;
import framework.net.reward.CMobileOpenGuildBoxResEvent;
import framework.net.shop.CMobileQueryQBResEvent;
import framework.net.shop.CMobileShopLoadCommoditiesResEvent;
import framework.net.shop.CMobileShopLoadShelfResEvent;
import framework.net.shop.CMobileShopPurchaseResEvent;
import framework.net.signin.MobileSignInResEvent;
import framework.net.social.black.CMobileContactAddBlackListResEvent;
import framework.net.social.black.CMobileContactDelBlackListResEvent;
import framework.net.social.friend.CMobileContactAddFriendResEvent;
import framework.net.social.friend.CMobileContactBreakFriendResEvent;
import framework.net.social.friend.CMobileContactGetContactListResEvent;
import framework.net.social.friend.CMobileContactGetMessageListResEvent;
import framework.net.social.friend.CMobileContactNotifyContactInfoChangeEvent;
import framework.net.social.friend.CMobileContactNotifyPlayerOnOffEvent;
import framework.net.social.friend.CMobileContactNotifyUnhandleMessageCountChangeEvent;
import framework.net.social.friend.CMobileReadContactMessageResEvent;
import framework.net.social.lover.CMobileLoadLoverRelationResEvent;
import framework.net.social.lover.CMobileLoverNotifyLoverLoginEvent;
import framework.net.social.lover.CMobileLoverNotifyLoverLogoutEvent;
import framework.net.system.MobileUserCangetRewardCountResEvent;
import framework.net.ticketbank.CMobileDepositeTicketResEvent;
import framework.net.ticketbank.CMobileGetAllTicketTransResEvent;
import framework.net.ticketbank.CMobileGetTicketBankConfResEvent;
import framework.net.ticketbank.CMobileWithDrawTicketResEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.model.CMobileCharInfo;
import cynedor.observer.AllNetObvs;

/**
 * 服务器消息回调容器
 */
@SuppressLint("UseSparseArrays")
public class SocketCallBack {
	
	/**
	 * Every handler writes to this one log4j logger named h3d_tcp. The handlers are non-static
	 * inner classes, so they read this field through the SocketCallBack instance that created
	 * them.
	 */
	private Logger logger = Logger.getLogger("h3d_tcp");
	
	//消息接收回调函数容器
	private Map<Integer, IMobileECallback> mCallBackMap;

	/**
	 * Instantiates a new socket call back.
	 */
	public SocketCallBack(){
		// Keys are int event ids boxed to Integer; the class-level lint suppression keeps this
		// HashMap instead of SparseArray. A put on a key that is already present replaces the
		// earlier handler without any error. For every handler below to stay reachable, each
		// CEventID value used here must therefore be distinct; if two ids were equal, only the
		// later registration would ever run.
		mCallBackMap = new HashMap<Integer, IMobileECallback>();
		//这里集中初始化所有接收回调
		mCallBackMap.put(CEventID.MobileRegistServerResEvent.value, new Recv_MobileRegisterServerResEvent());
		mCallBackMap.put(CEventID.MobileAccountLoginResEvent.value, new Recv_MobileAccountLoginResEvent());
		mCallBackMap.put(CEventID.MobileLoadAllRolesResEvent.value, new Recv_MobileLoadAllRolesResEvent());
		// The choose-role reply carries a single int, which its handler reads with CIntSerialable.
		mCallBackMap.put(CEventID.MobileChooseRoleResEvent.value, new Recv_MobileChooseRoleResEvent());
		mCallBackMap.put(CEventID.MobileShopLoadShelfResEvent.value, new Recv_MobileShopLoadShelfResEvent());
		mCallBackMap.put(CEventID.MobileShopPurchaseResEvent.value, new Recv_MobileShopPurchaseResEvent());
		mCallBackMap.put(CEventID.MobileQueryQBResEvent.value, new Recv_MobileQueryQBResEvent());
		mCallBackMap.put(CEventID.MobileShopLoadCommoditiesResEvent.value, new Recv_MobileShopLoadCommoditiesResEvent());
		mCallBackMap.put(CEventID.MobileLoadInitAvatorItemResEvent.value, new Recv_MobileLoadInitAvatorItemResEvent());
		mCallBackMap.put(CEventID.MobileLoadMobileCharInfoResEvent.value, new Recv_MobileLoadMobileCharInfoResEvent());
		// Character info changes after login use a different handler from the full character load
		// on the line above. That handler unserializes a bare CMobileCharInfo.
		mCallBackMap.put(CEventID.MobileCharInfoChangeResEvent.value, new Recv_MobileCharInfoChangeResEvent());
		// The avatar-change handler ignores the payload. Receiving this event id alone triggers
		// its observer.
		mCallBackMap.put(CEventID.MobileChangeAvatarOverEvent.value, new Recv_MobileChangeAvatarOverEvent());
		mCallBackMap.put(CEventID.MobilePeerageFeatureResEvent.value, new Recv_MobilePeerageFeatureResEvent());
		mCallBackMap.put(CEventID.MobileQueryLimitPeerageLevelResEvent.value, new Recv_MobileQueryLimitPeerageLevelResEvent());
		mCallBackMap.put(CEventID.MobileQueryItemLimitPeerageResEvent.value, new Recv_MobileQueryItemLimitPeerageResEvent());
		mCallBackMap.put(CEventID.MobilePetLoadResEvent.value, new Recv_MobilePetLoadResEvent());
		mCallBackMap.put(CEventID.MobilePetNotifyChangeAvatarEvent.value, new Recv_MobilePetNotifyChangeAvatarEvent());
		mCallBackMap.put(CEventID.MobileChatNotifyChatMessageEvent.value, new Recv_MobileChatNotifyChatMessageEvent());
		mCallBackMap.put(CEventID.MobileChatSendChatMessageResEvent.value, new Recv_MobileChatSendChatMessageResEvent());
		mCallBackMap.put(CEventID.MobileContactGetContactListResEvent.value, new Recv_MobileGetContactListResEvent());
		mCallBackMap.put(CEventID.MobileContactAddFriendResEvent.value, new Recv_MobileAddFriendResEvent());
		mCallBackMap.put(CEventID.MobileContactBreakFriendResEvent.value, new Recv_MobileBreakFriendResEvent());
		mCallBackMap.put(CEventID.MobileContactAddBlackListResEvent.value, new Recv_MobileAddBlackListResEvent());
		mCallBackMap.put(CEventID.MobileContactDelBlackListResEvent.value, new Recv_MobileDelBlackListResEvent());
		mCallBackMap.put(CEventID.MobileContactNotifyPlayerOnOffEvent.value, new Recv_MobileContactNotifyPlayerOnOffEvent());
		mCallBackMap.put(CEventID.MobileContactNotifyContactInfoChangeEvent.value, new Recv_MobileContactNotifyContactInfoChangeEvent());
		mCallBackMap.put(CEventID.MobileClanGetMemberListResEvent.value, new Recv_MobileClanGetMemberListResEvent());
		mCallBackMap.put(CEventID.MobileClanNotifyMemberInfoChangeEvent.value, new Recv_MobileClanNotifyMemberInfoChangeEvent());
		// Clan info, clan member and guild replies that follow go to handlers that call a generic
		// trigger with the CEventID constant instead of one method per event.
		mCallBackMap.put(CEventID.MobileLoadClanInfoResEvent.value,new Recv_MobileLoadClanInfoResEvent());		
		mCallBackMap.put(CEventID.MobileGuildGetMemberContactListResEvent.value, new Recv_MobileGuildGetMemberContactListResEvent());
		mCallBackMap.put(CEventID.MobileGuildNotifyMemberContactListUpdateEvent.value, new Recv_MobileGuildNotifyMemberContactListUpdateEvent());
		mCallBackMap.put(CEventID.MobileGuildNotifyMemberContactInfoChangeEvent.value, new Recv_MobileGuildNotifyMemberContactInfoChangeEvent());		
		mCallBackMap.put(CEventID.MobileLoadGuildInfoResEvent.value, new Recv_MobileLoadGuildInfoResEvent());
		mCallBackMap.put(CEventID.MobileNotifyGuildBanishedResEvent.value, new Recv_MobileNotifyGuildBanishedResEvent());
		// This key is spelled with a C prefix, unlike its neighbours. It maps to
		// Recv_MobileLoadActivityStatusInfoResEvent.
		mCallBackMap.put(CEventID.CMobileLoadActivityStatusInfoAllResEvent.value, new Recv_MobileLoadActivityStatusInfoResEvent());
		mCallBackMap.put(CEventID.MobileGetActivityTicketResEvent.value, new Recv_MobileGetActivityTicketResEvent());
		mCallBackMap.put(CEventID.MobileLoadSystemBonusResEvent.value, new Recv_MobileLoadSystemBonusResEvent());
		mCallBackMap.put(CEventID.MobileLoadGuildBonusResEvent.value, new Recv_MobileLoadGuildBonusResEvent());
		mCallBackMap.put(CEventID.MobileOpenGuildBoxResEvent.value, new Recv_MobileOpenGuildBoxResEvent());
		mCallBackMap.put(CEventID.MobileGetGuildSalaryResEvent.value, new Recv_MobileGetGuildSalaryResEvent());
		mCallBackMap.put(CEventID.MobileBonusNotifySystemPresentEvent.value, new Recv_MobileBonusNotifySystemPresentEvent());
		mCallBackMap.put(CEventID.MobileBonusNofityDelayShowRewardEvent.value, new Recv_MobileBonusNofityDelayShowRewardEvent());		
		mCallBackMap.put(CEventID.MobileBonusNofityCanGetItemChangedEvent.value, new Recv_MobileBonusNofityCanGetItemChangedEvent());
		mCallBackMap.put(CEventID.MobileBonusGetMobilePresentResEvent.value, new Recv_MobileBonusGetMobilePresentResEvent());
		mCallBackMap.put(CEventID.MobileBonusGetManualPresentResEvent.value, new Recv_MobileBonusGetManualPresentResEvent());
		mCallBackMap.put(CEventID.MobileBonusGetMobilePresentExtResEvent.value, new Recv_MobileBonusGetMobilePresentExtResEvent());
		// The key MobileBonesGetManualPresentWithDetailResEvent maps to
		// Recv_MobileDetailPresentResEvent. That handler unserializes a
		// CMobileBonusGetManualPresentWithDetailResEvent.
		mCallBackMap.put(CEventID.MobileBonesGetManualPresentWithDetailResEvent.value, new Recv_MobileDetailPresentResEvent());
		mCallBackMap.put(CEventID.MobileLoadItemResEvent.value, new Recv_MobileLoadItemResEvent());
		mCallBackMap.put(CEventID.MobileEquipItemResEvent.value, new Recv_MobileEquipItemResEvent());
		mCallBackMap.put(CEventID.MobileGetItemsProcessParamResEvent.value, new Recv_MobileGetItemsProcessParamResEvent());		
		mCallBackMap.put(CEventID.MobileContactGetMessageListResEvent.value, new Recv_MobileContactGetMessageListResEvent());		
		mCallBackMap.put(CEventID.MobileContactNotifyUnhandleMessageCountChangeEvent.value, new Recv_MobileContactNotifyUnhandleMessageCountChangeEvent());		
		// The contact apply response, like the choose-role reply, is read as a single int through
		// CIntSerialable.
		mCallBackMap.put(CEventID.MobileContactResponseApplyResEvent.value, new Recv_MobileContactResponseApplyResEvent());		
		mCallBackMap.put(CEventID.MobileReadContactMessageResEvent.value,new Recv_MobileReadContactMessageResEvent());	
		mCallBackMap.put(CEventID.MobileLoadPlayerCardResEvent.value,new Recv_MobileLoadPlayerCardResEvent());		
		mCallBackMap.put(CEventID.MobileLoadOptionResEvent.value,new Recv_MobileLoadOptionResEvent());		
		mCallBackMap.put(CEventID.MobileSetOptionResEvent.value,new Recv_MobileSetOptionResEvent());	
		mCallBackMap.put(CEventID.MobileModifyBasicInfoResEvent.value,new Recv_MobileModifyBasicInfoResEvent());	
		mCallBackMap.put(CEventID.MobileLoadLoverRelationResEvent.value,new Recv_MobileLoadLoverRelationEvent());	
		mCallBackMap.put(CEventID.MobileLoverNotifyLoverLoginEvent.value,new Recv_MobileLoverNotifyLoverLoginEvent());	
		mCallBackMap.put(CEventID.MobileLoverNotifyLoverLogoutEvent.value,new Recv_MobileLoverNotifyLoverLogoutEvent());	
		mCallBackMap.put(CEventID.MobileBonusGetCommonConfigResEvent.value,new Recv_MobileBonusGetCommonConfigResEvent());			
		mCallBackMap.put(CEventID.MobileWithDrawTicketResEvent.value,new Recv_MobileWithDrawTicketResEvent());
		mCallBackMap.put(CEventID.MobileGetTicketBankConfResEvent.value,new Recv_MobileGetTicketBankConfResEvent());
		mCallBackMap.put(CEventID.MobileGetAllTicketTransResEvent.value,new Recv_MobileGetAllTicketTransResEvent());
		mCallBackMap.put(CEventID.MobileDepositTicketResEvent.value,new Recv_MobileDepositTicketResEvent());
		mCallBackMap.put(CEventID.MobileLoadCharInfoExtResEvent.value,new Recv_MobileLoadCharInfoExtResEvent());
		// The sign-in reply key MobileLoadSignInEventResp maps to Recv_MoblieSignInEventResp,
		// whose name is spelled as shown.
		mCallBackMap.put(CEventID.MobileLoadSignInEventResp.value,new Recv_MoblieSignInEventResp());
		mCallBackMap.put(CEventID.MobileActivityLoginWindowConfigResEven.value, new
				Recv_MobileActivityLoginWindowConfigEven());

		//获得我的奖励
		mCallBackMap.put(CEventID.MobileAwardCenterFutureEventResp.value,new Recv_MoblieAwardFutureEventResp());	
		//抽奖
		mCallBackMap.put(CEventID.MobileLoadSystemBonusExtResEvent.value,new Recv_MobileLoadSystemBonusExtResEvent());		
		// The lottery config and the lottery draw replies both end at the raffle manager, in
		// separate trigger methods.
		mCallBackMap.put(CEventID.MobileGetLotterySystemConfigResEvent.value, new Recv_MobileGetLotterySystemConfigResEvent());		
		mCallBackMap.put(CEventID.MobileDoLotteryResEvent.value, new Recv_MobileDoLotteryResEvent());		
		
		//宝箱抽奖
		mCallBackMap.put(CEventID.MobileGetGoldLotterySystemConfigResEvent.value, new Recv_MobileChestSystemConfigResEvent());	
		// Single and ten-draw chest replies have their own ids and their own handlers. Both reach
		// the raffle manager, so a change to one path does not affect the other.
		mCallBackMap.put(CEventID.MobileDoGoldLotteryOneNewResEvent.value, new Recv_MobileDoChestOneNewResEvent());	
		mCallBackMap.put(CEventID.MobileDoGoldLotteryTenNewResEvent.value, new Recv_MobileDoChestTenNewResEvent());
		
		// The QB-and-vouchers query goes to the raffle manager. The plain QB query registered
		// earlier goes to the shop manager instead.
		mCallBackMap.put(CEventID.MobileQueryQBAndVouchersResEvent.value, new Recv_MobileQueryQBAndVouchersResEvent());
		
		//扭蛋机
		mCallBackMap.put(CEventID.MobileGetTwistedEggConfigResEvent.value, new Recv_MobileGetTwistedEggConfigResEvent());
		// The twisted-egg handlers call dispatch methods on their own manager rather than Trigger
		// methods on the raffle manager.
		mCallBackMap.put(CEventID.MobileDoTwistedEggLotteryResEvent.value, new Recv_MobileDoTwistedEggLotteryResEvent());
		mCallBackMap.put(CEventID.MobileCommitTwistedEggResEvent.value, new Recv_MobileCommitTwistedEggResEvent());
		
		mCallBackMap.put(CEventID.MobileGetRaffleRecordResEvent.value, new Recv_MobileGetRaffleRecordResEvent());
		// The explore info reply and the three registrations after it feed the guaji manager. The
		// final one feeds the system manager.
		mCallBackMap.put(CEventID.MobileGetExploreInfoResEvent.value, new Recv_MobileGetExploreInfoResEvent());
		
		mCallBackMap.put(CEventID.MobileGetExploreMapMoreInfoResEvent.value, new Recv_MobileGetExploreMapMoreInfoResEvent());
		mCallBackMap.put(CEventID.MobileStartExploreResEvent.value, new Recv_MobileStartExploreResEvent());
		mCallBackMap.put(CEventID.MobileEndExploreResEvent.value, new Recv_MobileEndExploreResEvent());
		mCallBackMap.put(CEventID.MobileUserCangetRewardCountResEvent.value, new Recv_MobileUserCangetRewardCountResEvent());
		
		//开心一夏
		mCallBackMap.put(CEventID.CMobileOpenSesameConfigResEvent.value, new Recv_CMobileOpenSesameConfigResEvent());
		mCallBackMap.put(CEventID.CMobileOpenSesameRewardResEvent.value, new Recv_CMobileOpenSesameRewardResEvent());
	}
	
	/**
	 * 服务器消息入口
	 */
	public void onRecvMobileEvent(long seq, long ack, int type, byte[] data){
		//根据事件ID分配消息到指定回调函数
		IMobileECallback cb = mCallBackMap.get(type);
		// get returns null for any type that was never registered above. That case falls to the
		// else branch rather than throwing.
		if(null != cb){
			// The log line records the handler's class name, which identifies the matched message
			// type in the h3d_tcp log.
			logger.debug("in ui thread recv " + cb.getClass().toString());
			// The size is read from SocketWrapper's singleton only for this log line. The string
			// is built before debug is called, so SocketWrapper.getIns().mWaitResponse must be
			// non-null here even when debug logging is off.
			logger.debug("waiting left: " + SocketWrapper.getIns().mWaitResponse.size());
			// The handler runs synchronously on the calling thread. Any exception its own catch
			// does not cover leaves this method. The seq and ack arguments are not used; dispatch
			// depends only on type.
			cb.OnCallBack(data);	
		}else{
			// Unregistered types are dropped after an info log, so the payload is discarded.
			// Adding support for a new message needs a put in the constructor.
			logger.info("recv not handle event: " + type);
		}
	}
	
	
	/**
	 *	开心一夏奖励
	 */	
	class Recv_CMobileOpenSesameRewardResEvent implements IMobileECallback{
		/**
		 * Parses, logs and then forwards the open-sesame reward reply. Because the catch takes
		 * Exception, a failure in logInfo or in the manager's trigger is also logged with its
		 * stack trace and not rethrown.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CMobileOpenSesameRewardResEvent result = new CMobileOpenSesameRewardResEvent();
			try{
				// Each call creates a new BytePos, so no read position is shared between messages
				// handled by this same handler instance.
				result.unserialize(data, new BytePos());
				// logInfo runs after unserialize, so it reports the parsed fields. If parsing
				// throws, neither logInfo nor the trigger runs.
				result.logInfo();
				// The manager is reached only when both parsing and logging succeeded. A partly
				// filled object is never forwarded.
				AllNetObvs.getIns().getOpenSesameObv().TriggerMobileOpenSesameReward(result);
			}catch(Exception e){
				logger.error("error when unserialize CMobileOpenSesameRewardResEvent",e);
			}
		}
	}
	
	/**
	 * 开心一夏配置
	 */
	class Recv_CMobileOpenSesameConfigResEvent implements IMobileECallback{
		/**
		 * Same sequence as the reward handler above, with the config message and
		 * TriggerMobileOpenSesameConfig.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CMobileOpenSesameConfigResEvent result = new CMobileOpenSesameConfigResEvent();
			try{
				result.unserialize(data, new BytePos());
				result.logInfo();
				AllNetObvs.getIns().getOpenSesameObv().TriggerMobileOpenSesameConfig(result);
			}catch(Exception e){
				logger.error("error when unserialize CMobileOpenSesameConfigResEvent",e);
			}
		}
	}
	
	/**
	 * bound数量
	 */
	class Recv_MobileUserCangetRewardCountResEvent implements IMobileECallback{
		/**
		 * Parses the count of claimable rewards and passes it to the system manager's
		 * TriggerSystemBoundCount after logging its fields.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			MobileUserCangetRewardCountResEvent result = new MobileUserCangetRewardCountResEvent();
			try{
				result.unserialize(data, new BytePos());
				result.logInfo();
				AllNetObvs.getIns().getSystemObvMgr().TriggerSystemBoundCount(result);
			}catch(Exception e){
				logger.error("error when unserialize MobileUserCangetRewardCountResEvent",e);
			}
		}
	}
	
	/**
	 * Unlike the ext-reward handlers, this one skips logInfo and forwards the parsed
	 * detail-present reply straight to the activity manager.
	 */
	class Recv_MobileDetailPresentResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileBonusGetManualPresentWithDetailResEvent value = new CMobileBonusGetManualPresentWithDetailResEvent();
			try{			
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerMobileBonusGetMobileDetailPresentResEventRecv(value);
			}catch(Exception e){
				logger.error("error when unserialize MobileDetailPresentResEvent",e);
			}
		}
	}
	
	/**
	 * 结束挂机
	 */
	class Recv_MobileEndExploreResEvent implements IMobileECallback{
		/**
		 * Explore end reply, parsed and passed to the guaji manager's TriggerGuajiEnd. Any
		 * exception is logged with its stack trace.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			MobileEndExploreResEvent response = new MobileEndExploreResEvent();
			try{
				response.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuajiObvMgr().TriggerGuajiEnd(response);
			}catch(Exception e){
				logger.error("error when unserialize MobileEndExploreResEvent",e);
			}
		}		
	}
	
	/**
	 * 开始挂机
	 */
	class Recv_MobileStartExploreResEvent implements IMobileECallback{
		/**
		 * Explore start reply. It mirrors the end handler but calls TriggerGuajiStart.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			MobileStartExploreResEvent response = new MobileStartExploreResEvent();
			try{
				response.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuajiObvMgr().TriggerGuajiStart(response);
			}catch(Exception e){
				logger.error("error when unserialize MobileStartExploreResEvent",e);
			}
		}
	}
	
	/**
	 * 单个地图信息
	 */
	class Recv_MobileGetExploreMapMoreInfoResEvent implements IMobileECallback{
		/**
		 * Detail for one explore map, forwarded to TriggerGuajiMapInfo.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			MobileGetExploreMapMoreInfoResEvent response = new MobileGetExploreMapMoreInfoResEvent();
			try{
				response.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuajiObvMgr().TriggerGuajiMapInfo(response);
			}catch(Exception e){
				logger.error("error when unserialize MobileGetExploreMapMoreInfoResEvent",e);
			}
		}
	}
	
	/**
	 *地图列表
	 */
	class Recv_MobileGetExploreInfoResEvent implements IMobileECallback{
		/**
		 * The explore overview reply feeds a single trigger that receives both the map list and
		 * the user's state.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			MobileGetExploreInfoResEvent response = new MobileGetExploreInfoResEvent();
			try{
				response.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuajiObvMgr().TriggerGuajiMapListAndUserState(response);
			}catch(Exception e){
				logger.error("error when unserialize MobileGetExploreInfoResEvent",e);
			}
		}
	}
	/*
	 * 宝箱获取该宝箱抽奖的奖励记录
	 */
	class Recv_MobileGetRaffleRecordResEvent implements IMobileECallback{

		/**
		 * The message object is constructed inside the try here. An exception from its constructor
		 * is therefore logged the same way as a parse failure.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			try {
				CMobileGetRaffleRecordResEvent response = new CMobileGetRaffleRecordResEvent();
				response.unserialize(data, new BytePos());				
				AllNetObvs.getIns().getRaffleObvMgr().TriggerOnRecvMobileGetRaffleRecordResEvent(response);
			} catch (Exception e) {
				logger.error("error when unserialize CMobileGetRaffleRecordResEvent", e);
			}
			
		}
		
	}
	
	/**
	 * Twisted-egg commit reply. It is forwarded through a dispatch method of the twisted-egg
	 * manager, not the raffle manager.
	 */
	class Recv_MobileCommitTwistedEggResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			MobileCommitTwistedEggResEvent response = new MobileCommitTwistedEggResEvent();
			try {
				response.unserialize(data, new BytePos());				
				AllNetObvs.getIns().getRaffleTwistedEggObvMgr().dispatchMobileCommitTwistedEggResEvent(response);
			} catch (Exception e) {
				logger.error("error when unserialize MobileCommitTwistedEggResEvent", e);
			}
			
		}
	}
	
	/**
	 * Twisted-egg draw reply, forwarded the same way as the commit reply.
	 */
	class Recv_MobileDoTwistedEggLotteryResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			MobileDoTwistedEggLotteryResEvent response = new MobileDoTwistedEggLotteryResEvent();
			try {
				response.unserialize(data, new BytePos());				
				AllNetObvs.getIns().getRaffleTwistedEggObvMgr().dispatchMobileDoTwistedEggLotteryResEvent(response);
			} catch (Exception e) {
				logger.error("error when unserialize MobileDoTwistedEggLotteryResEvent", e);
			}
			
		}
	}
	
	/**
	 * Twisted-egg config reply. It is the third handler feeding the same twisted-egg manager.
	 */
	class Recv_MobileGetTwistedEggConfigResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			MobileGetTwistedEggConfigResEvent response = new MobileGetTwistedEggConfigResEvent();
			try {
				response.unserialize(data, new BytePos());				
				AllNetObvs.getIns().getRaffleTwistedEggObvMgr().dispatchMobileGetTwistedEggConfigResEvent(response);
			} catch (Exception e) {
				logger.error("error when unserialize MobileGetTwistedEggConfigResEvent", e);
			}
			
		}
	}
	
	
	/**
	 * Object creation, parse and trigger all sit inside the try. The result goes to the raffle
	 * manager's QB-and-vouchers trigger.
	 */
	class Recv_MobileQueryQBAndVouchersResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			try {
				CMobileQueryQBAndVouchersResEvent value = new CMobileQueryQBAndVouchersResEvent();
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getRaffleObvMgr().TriggerOnRecMobileGetChestQBAndVouchersEvent(value);
			} catch (Exception e) {
				logger.error("error when unserialize MobileDoLotteryResEvent", e);
			}
			
		}
		
	}
	
	/*
	 * 宝箱抽奖
	 */
	class Recv_MobileDoChestTenNewResEvent implements IMobileECallback{
		/**
		 * Ten-draw chest reply. It is created inside the try, logged through logInfo, then handed
		 * to TriggerOnRecvMobileDoChestTenResEvent.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			try {
				CMobileDoGoldLotteryNewTenResEvent value = new CMobileDoGoldLotteryNewTenResEvent();				
				value.unserialize(data, new BytePos());
				value.logInfo();
				AllNetObvs.getIns().getRaffleObvMgr().TriggerOnRecvMobileDoChestTenResEvent(value);
			} catch (Exception e) {
				logger.error("error when unserialize MobileDoLotteryResEvent", e);
			}
			
		}
	}
	/**
	 * Single-draw counterpart of the ten-draw handler. It is identical except for the message
	 * class and the trigger method.
	 */
	class Recv_MobileDoChestOneNewResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			try {
				CMobileDoGoldLotteryNewOneResEvent value  = new CMobileDoGoldLotteryNewOneResEvent();
				value.unserialize(data, new BytePos());
				value.logInfo();
				AllNetObvs.getIns().getRaffleObvMgr().TriggerOnRecvMobileDoChestOneResEvent(value);
			} catch (Exception e) {
				logger.error("error when unserialize MobileDoLotteryResEvent", e);
			}
			
		}
	}
	
	/**
	 * Chest config reply, parsed, logged and passed to the raffle manager.
	 */
	class Recv_MobileChestSystemConfigResEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			try {
				CMobileGetChestSystemConfigResEvent value = new CMobileGetChestSystemConfigResEvent();				
				value.unserialize(data, new BytePos());
				value.logInfo();
				AllNetObvs.getIns().getRaffleObvMgr().TriggerOnRecvMobileGetChestSystemConfigResEvent(value);
			} catch (Exception e) {
				logger.error("error when unserialize MobileDoLotteryResEvent", e);
			}
			
		}
		
	}
	
	/*
	 * 抽奖
	 */
	class Recv_MobileDoLotteryResEvent implements IMobileECallback {		
		/**
		 * Lottery draw reply. The object is created before the try, so only parsing, logInfo and
		 * the trigger are covered by the catch.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CMobileDoLotteryResEvent value = new CMobileDoLotteryResEvent();
			try {
				value.unserialize(data, new BytePos());
				value.logInfo();
				AllNetObvs.getIns().getRaffleObvMgr().TriggerOnRecvMobileDoLotteryResEvent(value);
			} catch (Exception e) {
				logger.error("error when unserialize MobileDoLotteryResEvent", e);
			}
			
		}		
	}
	
	/**
	 * 抽奖活动配置
	 */
	class Recv_MobileGetLotterySystemConfigResEvent implements IMobileECallback{

		/**
		 * Lottery config reply. It follows the same create, parse, log and trigger order as the
		 * draw handler.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CMobileGetLotterySystemConfigResEvent value = new CMobileGetLotterySystemConfigResEvent();
			try {
				value.unserialize(data, new BytePos());
				value.logInfo();
				AllNetObvs.getIns().getRaffleObvMgr().TriggerOnRecvMobileGetLotterySystemConfigResEvent(value);
			} catch (Exception e) {
				logger.error("error when unserialize MobileGetLotterySystemConfigResEvent", e);
			}
		}		
	}	
	
	/*
	 * 系统奖励（抽奖）
	 */
	class Recv_MobileLoadSystemBonusExtResEvent implements IMobileECallback {

		/**
		 * Extended system bonus reply. It goes to the activity manager, not the raffle manager,
		 * despite being grouped with lottery registrations.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadSystemBonusExtResEvent value = new CMobileLoadSystemBonusExtResEvent();
			try {
				value.unserialize(data, new BytePos());
				value.logInfo();
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileLoadSystemBonusExtResEvent(value);
			} catch (Exception e) {
				logger.error("error when unserialize MobileLoadSystemBonusResEvent", e);
			}
		}
		
	}
	
	/**
	 * 奖励中心
	 */
	class Recv_MoblieAwardFutureEventResp implements IMobileECallback{
		/**
		 * Only CSerilizeException is caught here. A runtime exception from unserialize or from the
		 * award-future manager is not caught and leaves onRecvMobileEvent. The log line
		 * concatenates the exception, so only its text is recorded, without a stack trace.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			MobileActivityForecastInfoResEvent response = new MobileActivityForecastInfoResEvent();	
			try {
				response.unserialize(data, new BytePos());
				AllNetObvs.getIns().getAwardFutureObvMgr().disPatchAwardFutureResp(response);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize " +
						"MobileActivityForecastInfoResEvent "  +e);
			}
		}
	}
	
	
	/*
	 * 系统奖励
	 */
	class Recv_MobileBonusGetMobilePresentExtResEvent implements IMobileECallback{

		/**
		 * Also catches only CSerilizeException. An exception raised by the activity manager's
		 * trigger is not handled here.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CMobileBonusGetMobilePresentExtResEvent value = new CMobileBonusGetMobilePresentExtResEvent();
			try {
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerMobileBonusGetMobilePresentExtResEventRecv(value);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize  CMobileLoadNewsResEven", e);
			}		
		}
		
	}
		
	class Recv_MobileActivityLoginWindowConfigEven implements IMobileECallback{
		
		
		/**
		 * The login-window config reply is forwarded to the news manager's TriggerOnNewsListRes.
		 * Only CSerilizeException is caught.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			MobileActivityLoginWindowConfigResEven value  = new MobileActivityLoginWindowConfigResEven();
			try {
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getNewsObvMgr().TriggerOnNewsListRes(value);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize  CMobileLoadNewsResEven", e);
			}	
			}
		
	}
	


	/**
	 * 签到
	 */
	class Recv_MoblieSignInEventResp implements IMobileECallback{

		/**
		 * Sign-in reply, forwarded to the sign-in manager's dispatch method. The catch covers only
		 * CSerilizeException and logs the exception text without its stack trace.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			MobileSignInResEvent respValue = new MobileSignInResEvent();
			try {
				respValue.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSignInObvMgr().dispatchSignInEventResp(respValue);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize " +
						"CMoblieSignInEventResp "  +e);
			}			
		}
	}
	
	/*
	 * 角色扩展信息
	 */
	class Recv_MobileLoadCharInfoExtResEvent implements IMobileECallback {

		/**
		 * Extended character info, forwarded to the character manager. Only CSerilizeException is
		 * caught.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadCharInfoExtResEvent value = new CMobileLoadCharInfoExtResEvent();			
			try {
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerOnRecvExtRes(value);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize  CMobileLoadCharInfoExtResEvent", e);
				}
		}
	}

	/**
	 * Blacklist removal reply, forwarded to the social manager. Any exception, including one from
	 * the manager, is logged.
	 */
	class Recv_MobileDelBlackListResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileContactDelBlackListResEvent event = new CMobileContactDelBlackListResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnDelBlackListResEvent(event);
			}catch(Exception e){
				logger.error("error when unserialize Recv_MobileDelBlackListResEvent", e);
			}
		}
	}

	/**
	 * Blacklist add reply, forwarded the same way as the removal reply.
	 */
	class Recv_MobileAddBlackListResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileContactAddBlackListResEvent event = new CMobileContactAddBlackListResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnAddBlackListResEvent(event);
			}catch(Exception e){
				logger.error("error when unserialize Recv_MobileAddBlackListResEvent", e);
			}
		}
	}

	/**
	 * Friend removal reply, forwarded to the social manager's TriggerOnBreakFriendResEvent.
	 */
	class Recv_MobileBreakFriendResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileContactBreakFriendResEvent event = new CMobileContactBreakFriendResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnBreakFriendResEvent(event);
			}catch(Exception e){
				logger.error("error when unserialize Recv_MobileBreakFriendResEvent", e);
			}			
		}
		
	}
	/**
	 * Friend add reply, forwarded to the social manager's TriggerOnAddFriendResEvent.
	 */
	class Recv_MobileAddFriendResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileContactAddFriendResEvent event = new CMobileContactAddFriendResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnAddFriendResEvent(event);
			}catch(Exception e){
				logger.error("error when unserialize Recv_MobileAddFriendResEvent", e);
			}			
			
		}
	}
	
	/**
	 * Player card reply, forwarded to the character manager's TriggerOnRecvCardInfo.
	 */
	class Recv_MobileLoadPlayerCardResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadPlayerCardResEvent event = new CMobileLoadPlayerCardResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerOnRecvCardInfo(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadPlayerCardResEvent", e);
			}
		}
	}
	
	/**
	 * Only the parsed nRet field reaches the character manager. The rest of the set-option reply
	 * is discarded after parsing.
	 */
	class Recv_MobileSetOptionResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileSetOptionResEvent event = new CMobileSetOptionResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerOnRecvSetOptionRes(event.nRet);
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadOptionResEvent", e);
			}
		}
		
	}
	
	/**
	 * Loaded options are forwarded whole to the character manager.
	 */
	class Recv_MobileLoadOptionResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadOptionResEvent event = new CMobileLoadOptionResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerOnRecvLoadOptionRes(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadOptionResEvent", e);
			}
		}
		
	}
	
	/**
	 * The debug line is written before unserialize, so the receipt is logged even when parsing
	 * then fails. The guild manager's generic trigger receives the CEventID constant together with
	 * the event.
	 */
	class Recv_MobileNotifyGuildBanishedResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileGuildNotifyGuildBanishedResEvent event = new CMobileGuildNotifyGuildBanishedResEvent();
			try {
				logger.debug("recv CMobileGuildNotifyGuildBanishedResEvent: 接收到舞团被踢事件.");
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuildObvMgr().trigger(CEventID.MobileNotifyGuildBanishedResEvent, event);
			} catch (Exception e) {
				logger.error("error when unserialize Recv_MobileNotifyGuildBanishedResEvent", e);
			}
		}
	}
	
	/**
	 * Guild info reply, passed with its CEventID constant to the guild manager's generic trigger.
	 */
	class Recv_MobileLoadGuildInfoResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadGuildInfoResEvent event = new CMobileLoadGuildInfoResEvent();	
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuildObvMgr().trigger(CEventID.MobileLoadGuildInfoResEvent, event);
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadGuildInfoResEvent", e);
			}
		}
		
	}
	
	/**
	 * Member contact change notice, dispatched through the same generic guild trigger keyed by its
	 * event id.
	 */
	class Recv_MobileGuildNotifyMemberContactInfoChangeEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileGuildNotifyMemberContactInfoChangeEvent event = new CMobileGuildNotifyMemberContactInfoChangeEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuildObvMgr().trigger(CEventID.MobileGuildNotifyMemberContactInfoChangeEvent, event);
			}catch(Exception e){
				logger.error("error when unserialize MobileGuildNotifyMemberContactInfoChangeEvent", e);
			}
		}		
	}
	
	
	/**
	 * Contact list update notice. Its event id tells the generic guild trigger which event it is
	 * receiving.
	 */
	class Recv_MobileGuildNotifyMemberContactListUpdateEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileGuildNotifyMemberContactListUpdateEvent event = new CMobileGuildNotifyMemberContactListUpdateEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuildObvMgr().trigger(CEventID.MobileGuildNotifyMemberContactListUpdateEvent, event);
			}catch(Exception e){
				logger.error("error when unserialize MobileGuildNotifyMemberContactListUpdateEvent", e);
			}
		}		
	}
	
	
	/**
	 * Member contact list reply. Like every guild handler here, it passes the id and the parsed
	 * event together.
	 */
	class Recv_MobileGuildGetMemberContactListResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileGuildGetMemberContactListResEvent event = new CMobileGuildGetMemberContactListResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getGuildObvMgr().trigger(CEventID.MobileGuildGetMemberContactListResEvent, event);
			}catch(Exception e){
				logger.error("error when unserialize MobileGuildGetMemberContactListResEvent", e);
			}
		}		
	}
	

	/**
	 * The payload is a single int read through CIntSerialable. Only its V value is passed to
	 * TriggerContactResponseRecv.
	 */
	class Recv_MobileContactResponseApplyResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] contents) {
			CIntSerialable event = new CIntSerialable();
			try{
				event.unserialize(contents, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerContactResponseRecv(event.V);
			}catch(Exception e){
				logger.error("error when unserialize MobileContactResponseApplyResEvent", e);
			}
		}		
	}

	/**
	 * Unhandled-message count change, passed whole to the social manager's
	 * TriggerUnhandleFriendMsgRecv.
	 */
	class Recv_MobileContactNotifyUnhandleMessageCountChangeEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] contents) {
			CMobileContactNotifyUnhandleMessageCountChangeEvent event = new CMobileContactNotifyUnhandleMessageCountChangeEvent();
			try{
				event.unserialize(contents, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerUnhandleFriendMsgRecv(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadMobileCharInfoResEvent", e);
			}
		}
	}

	

	/**
	 * Only the mInf field of the parsed reply reaches TriggerOtherCharInfRecv, not the wrapper
	 * object.
	 */
	class Recv_MobileLoadMobileCharInfoResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] contents) {
			CMobileLoadMobileCharInfoResEvent event = new CMobileLoadMobileCharInfoResEvent();			
			try{
				event.unserialize(contents, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerOtherCharInfRecv(event.mInf);
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadMobileCharInfoResEvent", e);
			}			
		}		
	}
	
	/**
	 * The payload is read directly as a CMobileCharInfo, with no wrapper event. It is delivered
	 * through the after-login variant of the char-info trigger, unlike the login handler, which
	 * uses TriggerOnCharInfChged.
	 */
	class Recv_MobileCharInfoChangeResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileCharInfo event = new CMobileCharInfo();
			try {
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerOnCharInfChged_Afterlogin(event);
			} catch (Exception e) {
				logger.error("error when unserialize MobileCharInfoChangeResEvent", e);
			}
			
		}
		
	}
	
	/**
	 * The data argument is never read. Receipt of the event id alone calls
	 * TriggerChangeAvtOverred, and the try only guards that call.
	 */
	class Recv_MobileChangeAvatarOverEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			try{				
				AllNetObvs.getIns().getCharObvMgr().TriggerChangeAvtOverred();				
			}catch(Exception e){
				logger.error("onCallBack MobileChangeAvatarOverEvent", e);
			}			
		}
		
	}
	
	
	/**
	 * Contact message list reply, forwarded to the social manager's TriggerFriendMsgInfRecv.
	 */
	class Recv_MobileContactGetMessageListResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] contents) {
			CMobileContactGetMessageListResEvent event = new CMobileContactGetMessageListResEvent();			
			try{
				event.unserialize(contents, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerFriendMsgInfRecv(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileContactGetMessageListResEvent", e);
			}		
		}		
	}
	
	
	
	/**
	 * Peerage limit reply for several items at once, sent to TriggerPeerageLimit_Multi. The
	 * single-level query below uses TriggerOnPeerageLimit instead.
	 */
	class Recv_MobileQueryItemLimitPeerageResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] contents) {
			CMobileQueryItemLimitPeerageResEvent event = new CMobileQueryItemLimitPeerageResEvent();			
			try{
				event.unserialize(contents, new BytePos());
				AllNetObvs.getIns().getPeerageObvMgr().TriggerPeerageLimit_Multi(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileQueryItemLimitPeerageResEvent", e);
			}
		}	
		
	}
	
	
	
	/**
	 * Equip reply, forwarded to the bag manager.
	 */
	class Recv_MobileEquipItemResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileEquipItemResEvent event = new CMobileEquipItemResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getBagObvMgr().TriggerOnEquipItemRecv(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileEquipItemResEvent", e);
			}
		}				
	}
	
	
	/**
	 * Failures here are printed to standard error through printStackTrace instead of the h3d_tcp
	 * logger. On success the parsed reply is passed to the bag manager's TriggerOnRecvDyeInf.
	 */
	class Recv_MobileGetItemsProcessParamResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileGetItemsProcessParamResEvent event = new CMobileGetItemsProcessParamResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getBagObvMgr().TriggerOnRecvDyeInf(event);
			}catch(Exception e){
				e.printStackTrace();
			}
		}				
	}
		
	/**
	 * Bag item load reply, forwarded to the bag manager's TriggerOnBagItemsInfoRecv.
	 */
	class Recv_MobileLoadItemResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadItemResEvent event = new CMobileLoadItemResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getBagObvMgr().TriggerOnBagItemsInfoRecv(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadItemResEvent", e);
			}
		}		
	}
	
	
	/**
	 * The payload is read directly as a CMobileClanInfo. It is dispatched through the clan
	 * manager's generic trigger with the MobileLoadClanInfoResEvent id.
	 */
	class Recv_MobileLoadClanInfoResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			
					CMobileClanInfo event = new CMobileClanInfo();
			try{
				event.unserialize(data, new BytePos());
						AllNetObvs.getIns().getClanObvMgr().trigger(CEventID.MobileLoadClanInfoResEvent, event); 
			}catch(Exception e){
				logger.error("error when unserialize ClanNotifyMemberInfoChange", e);
			}
		}
		
	}
	
	/**
	 * Clan member change notice, dispatched through the generic clan trigger with its own id.
	 */
	class Recv_MobileClanNotifyMemberInfoChangeEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileClanNotifyMemberInfoChangeEvent event = new CMobileClanNotifyMemberInfoChangeEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getClanObvMgr().trigger(CEventID.MobileClanNotifyMemberInfoChangeEvent, event);
			}catch(Exception e){
				logger.error("error when unserialize ClanNotifyMemberInfoChange", e);
			}
		}
		
	}
	
	
	/**
	 * Clan member list reply. It is the third message fed to the clan manager's generic trigger.
	 */
	class Recv_MobileClanGetMemberListResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileClanGetMemberListResEvent event = new CMobileClanGetMemberListResEvent();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getClanObvMgr().trigger(CEventID.MobileClanGetMemberListResEvent, event);
			}catch(Exception e){
				logger.error("error when unserialize ClanGetMemberListRes", e);
			}
		}
		
	}	
	
	/**
	 * Pet load reply, forwarded to the pet manager's TriggerOnPetInfRecv.
	 */
	class Recv_MobilePetLoadResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data)
		{
			CMobilePetLoadResEvent datagram = new CMobilePetLoadResEvent();									
			try{
				datagram.unserialize(data, new BytePos());
				AllNetObvs.getIns().getPetObvMgr().TriggerOnPetInfRecv(datagram);
			}catch(Exception e){
				logger.error("error when unserialize MobilePetLoadResEvent", e);
			}			
		}		
	}
	
	/**
	 * The avatar change notice is read directly as a CMobilePetSimpleInfo and passed to
	 * TriggerOnPetChageAvt.
	 */
	class Recv_MobilePetNotifyChangeAvatarEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobilePetSimpleInfo event = new CMobilePetSimpleInfo();
			try{
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getPetObvMgr().TriggerOnPetChageAvt(event);				
			}catch(Exception e){
				logger.error("error when unserialize CMobilePetSimpleInfo", e);
			}			
		}		
	}
	
	/**
	 * Single-level peerage limit reply, forwarded to TriggerOnPeerageLimit.
	 */
	class Recv_MobileQueryLimitPeerageLevelResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileQueryLimitPeerageLevelResEvent value = new CMobileQueryLimitPeerageLevelResEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getPeerageObvMgr().TriggerOnPeerageLimit(value);
				
			}catch(Exception e){
				logger.error("error when unserialize MobileQueryLimitPeerageLevelResEvent", e);
			}
		}																		
	}
	/**
	 * Peerage feature reply, forwarded to TriggerOnPeerageInfRecv.
	 */
	class Recv_MobilePeerageFeatureResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobilePeerageFeatureResEvent value = new CMobilePeerageFeatureResEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getPeerageObvMgr().TriggerOnPeerageInfRecv(value);
				
			}catch(Exception e){
				logger.error("error when unserialize MobilePeerageFeatureResEvent", e);
			}
		}
	}
	
	/**
	 * Activity ticket reply, forwarded to the activity manager.
	 */
	class Recv_MobileGetActivityTicketResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileGetActivityTicketResEvent value = new CMobileGetActivityTicketResEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileGetActivityTicketResEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize GetActivityTicketResEvent", e);
			}
		}
	}
	
	/**
	 * Activity status reply. Its fields are written through logInfo before the activity manager is
	 * triggered, so a logInfo failure stops delivery.
	 */
	class Recv_MobileLoadActivityStatusInfoResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadActivityStatusInfoAllResEvent value = new CMobileLoadActivityStatusInfoAllResEvent();
			try{
				value.unserialize(data, new BytePos());
				value.logInfo();
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileLoadActivityStatusInfoResEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadActivityStatusInfoResEvent", e);
			}
		}
	}
	
	
	/**
	 * Notice that the set of claimable items changed, forwarded to the activity manager.
	 */
	class Recv_MobileBonusNofityCanGetItemChangedEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileBonusNofityCanGetItemChangedEvent value = new CMobileBonusNofityCanGetItemChangedEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileBonusNofityCanGetItemChangedEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize CMobileBonusNofityCanGetItemChangedEvent", e);
			}
		}
	}	
	
	
	/**
	 * Delayed reward display notice, forwarded to the activity manager.
	 */
	class Recv_MobileBonusNofityDelayShowRewardEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileBonusNofityDelayShowRewardEvent value = new CMobileBonusNofityDelayShowRewardEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileBonusNofityDelayShowRewardEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileBonusNofityDelayShowRewardEvent", e);
			}
		}
	}
	
	/**
	 * System present notice, forwarded to the activity manager.
	 */
	class Recv_MobileBonusNotifySystemPresentEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileBonusNotifySystemPresentEvent value = new CMobileBonusNotifySystemPresentEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileBonusNotifySystemPresentEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize CMobileBonusNotifySystemPresentEvent", e);
			}
		}
	}
		
	
	/**
	 * Guild salary reply, forwarded to the activity manager rather than the guild manager.
	 */
	class Recv_MobileGetGuildSalaryResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileGetGuildSalaryResEvent value = new CMobileGetGuildSalaryResEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileGetGuildSalaryResEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileGetGuildSalaryResEvent", e);
			}
		}
	}
	
	/**
	 * Guild box opening reply, also delivered to the activity manager.
	 */
	class Recv_MobileOpenGuildBoxResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileOpenGuildBoxResEvent value = new CMobileOpenGuildBoxResEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileOpenGuildBoxResEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileOpenGuildBoxResEvent", e);
			}
		}
	}
	
	
	/**
	 * Guild bonus reply. It is logged through logInfo before being triggered on the activity
	 * manager.
	 */
	class Recv_MobileLoadGuildBonusResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadGuildBonusResEvent value = new CMobileLoadGuildBonusResEvent();
			try{
				value.unserialize(data, new BytePos());
				value.logInfo();
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileLoadGuildBonusResEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadGuildBonusResEvent", e);
			}
		}
	}
	
	/**
	 * System bonus reply, forwarded without logInfo. The extended variant above goes to the same
	 * manager but logs first.
	 */
	class Recv_MobileLoadSystemBonusResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadSystemBonusResEvent value = new CMobileLoadSystemBonusResEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerOnRecvMobileLoadSystemBonusResEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileLoadSystemBonusResEvent", e);
			}
		}
	}	
	
	/**
	 * Contact info change notice, forwarded to the social manager.
	 */
	class Recv_MobileContactNotifyContactInfoChangeEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileContactNotifyContactInfoChangeEvent value = new CMobileContactNotifyContactInfoChangeEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnContactNotifyContactInfoChangeEvent(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileGetContactListResEvent ", e);
			}
		}
	}
	
	
	
	/**
	 * Contact online or offline notice, forwarded to the social manager.
	 */
	class Recv_MobileContactNotifyPlayerOnOffEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileContactNotifyPlayerOnOffEvent value = new CMobileContactNotifyPlayerOnOffEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnContactNotifyPlayerOnOff(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileGetContactListResEvent ", e);
			}
		}
	}



	/**
	 * Full contact list reply, forwarded to the social manager's TriggerOnRecvGetContactList.
	 */
	class Recv_MobileGetContactListResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileContactGetContactListResEvent value = new CMobileContactGetContactListResEvent();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnRecvGetContactList(value);				
			}catch(Exception e){
				logger.error("error when unserialize MobileGetContactListResEvent ", e);
			}
		}
	}
	
	/**
	 * Incoming chat message, read as a CMobileChatMessage and passed to the message manager.
	 */
	class Recv_MobileChatNotifyChatMessageEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileChatMessage value = new CMobileChatMessage();
			try{
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getMessageObvMgr().TriggerOnReceiveChatMsg(value);				
			}catch(Exception e){
				logger.error("error when unserialize notify chat msg ", e);
			}
		}
	}
	
	
	/**
	 * The send result uses the bag package's CBaseResultSerialable, named in full. Its result
	 * field is logged only after the message manager has been triggered, and only
	 * CSerilizeException is caught.
	 */
	class Recv_MobileChatSendChatMessageResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			framework.net.bag.CBaseResultSerialable result = new framework.net.bag.CBaseResultSerialable();
			try{
				result.unserialize(data, new BytePos());
				AllNetObvs.getIns().getMessageObvMgr().TriggerOnReceiveChatRespMsg(result);
				logger.info("recv MobileChatSendChatMessageResEvent ret: " + result.result);
			}catch(CSerilizeException e){
				logger.error("error when unserialize send chat msg resp ", e);
			}
		}		
	}
	
	
	/**
	 * Initial avatar item list, forwarded to the character manager. Only CSerilizeException is
	 * caught.
	 */
	class Recv_MobileLoadInitAvatorItemResEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {			
			CMobileLoadInitAvatorItemResEvent value = new CMobileLoadInitAvatorItemResEvent();			
			try {
				value.unserialize(data, new BytePos());			
				AllNetObvs.getIns().getCharObvMgr().TriggerInitAvatarRecv(value);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize  CMobileLoadInitAvatorItemResEvent", e);
			}			
		}
		
	}
	
	class Recv_MobileShopLoadCommoditiesResEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			//获得商品的信息
			CMobileShopLoadCommoditiesResEvent value = new CMobileShopLoadCommoditiesResEvent();
			// This line runs before unserialize, so it records the object as it was just
			// constructed, not the received fields. The same ordering appears in the three shop
			// handlers below.
			logger.info("Rec MobileShopLoadCommodities:" + value);
			try {
				value.unserialize(data, new BytePos());
				// Parsed commodity data goes to the shop manager's
				// TriggerOnRecvLoadCommoditiesRes.
				AllNetObvs.getIns().getShopObvMgr().TriggerOnRecvLoadCommoditiesRes(value);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize MobileShopLoadCommodities", e);
			}
			
		}
	}
	
	/**
	 * QB balance reply for the shop. It is logged before parsing and then forwarded to
	 * TriggerOnRecvQueryQB.
	 */
	class Recv_MobileQueryQBResEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			CMobileQueryQBResEvent value = new CMobileQueryQBResEvent();
			logger.info("Rec QueryQBRes:" + value);
			try {
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getShopObvMgr().TriggerOnRecvQueryQB(value);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize  CMobileQueryQBResEvent", e);
			}			
		}
		
	}
	
	/**
	 * Purchase result, forwarded to TriggerOnRecvPurchaseResult. Only CSerilizeException is
	 * caught.
	 */
	class Recv_MobileShopPurchaseResEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			CMobileShopPurchaseResEvent value = new CMobileShopPurchaseResEvent();
			logger.info("Rec ShopPurchaseRes:" + value);
			try {
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getShopObvMgr().TriggerOnRecvPurchaseResult(value);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize  CMobileShopPurchaseResEvent", e);
			}			
		}
		
	}
	
	/**
	 * Shelf load reply, forwarded to the shop manager's TriggerOnRecvCommoditys.
	 */
	class Recv_MobileShopLoadShelfResEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			CMobileShopLoadShelfResEvent value = new CMobileShopLoadShelfResEvent();
			logger.info("Rec ShopLoadShelfRes:" + value);
			try {
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getShopObvMgr().TriggerOnRecvCommoditys(value);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize  CMobileShopLoadShelfResEvent", e);
			}
			
		}
		
	}
	
	class Recv_MobileChooseRoleResEvent implements IMobileECallback {
		
		/**
		 * The constructor does nothing and adds no state. The handler is built in SocketCallBack's
		 * constructor like every other handler.
		 */
		public Recv_MobileChooseRoleResEvent(){
			 
		}

		/**
		 * The reply is a single int. Its V value is passed to TriggerOnChoosedRole.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CIntSerialable value = new CIntSerialable();			
			try {
				value.unserialize(data, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerOnChoosedRole(value.V);
			} catch (CSerilizeException e) {
				logger.error("error when unserialize  MobileChooseRoleResEvent", e);
			}			
		}
		
	}
	
	class Recv_MobileLoadAllRolesResEvent implements IMobileECallback {
		
		/**
		 * Empty constructor with no setup, like the one in the choose-role handler.
		 */
		public Recv_MobileLoadAllRolesResEvent(){
			 
		}

		/**
		 * With no role, the character manager is told to start role creation. Otherwise one role's
		 * info is reported as the changed character. Any exception, including one from a manager,
		 * is printed to standard error.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoadAllRolesResEvent e = new CMobileLoadAllRolesResEvent();			
			try {
				e.unserialize(data, new BytePos());
				//new char need to create if size is 0
				if (e.Char_Map.MapContent.size() == 0){
					// An empty map means the account has no role yet, so the new-role flow is
					// triggered instead of a char-info change.
					AllNetObvs.getIns().getCharObvMgr().TriggerOnNewRole();					
				}
				//otherwise take the last char of the map
				else{
					// values() is a live view of the map, read once here. Its iteration order is
					// whatever the map type inside MapContent provides.
					Collection<CMobileCharInfo> infs =	e.Char_Map.MapContent.values();
					// Starts at null, but the else branch runs only when size is non-zero. At
					// least one assignment happens below, so null is never passed on.
					CMobileCharInfo inf = null;
					// The loop overwrites inf on each step and keeps only the last value. With
					// three roles yielded in the order A, B, C, inf ends as C.
					for (CMobileCharInfo t : infs) {
						// Only the final element survives. Earlier roles are visited but never
						// reported.
						inf = t;
					}
					//notify char info changed
					AllNetObvs.getIns().getCharObvMgr().TriggerOnCharInfChged(inf);
				}
			} catch (Exception ex) {				
				// Failures go to standard error through printStackTrace rather than the h3d_tcp
				// logger.
				ex.printStackTrace();
			} 
		}
		
	}
	
	/**
	 * Login reply handling. Three triggers fire in a fixed order: server time, then character
	 * info, then login logic. An exception in any step skips the steps after it.
	 */
	class Recv_MobileAccountLoginResEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			CMobileAccountLoginResEvent event = new CMobileAccountLoginResEvent();
			try {				
				event.unserialize(data, new BytePos());	
				// The server time is delivered first, so managers notified later in this method
				// can rely on it having been received.
				AllNetObvs.getIns().getServerTimeObvMgr().TriggerRecvServerTime(event.mCurTime);
				// Character info from the login reply is published before TriggerOnLoginLogic
				// runs. The login logic therefore sees character state already updated.
				AllNetObvs.getIns().getCharObvMgr().TriggerOnCharInfChged(event.CharInf);
				//处理登录逻辑
				AllNetObvs.getIns().getLoginObvMgr().TriggerOnLoginLogic(event);
			} catch (Exception e) {								
				// Any failure is printed to standard error, and the login logic trigger is skipped
				// if it had not yet run.
				e.printStackTrace();				
			} 
		}

	}
	
	/**
	 * 接收服务器注册事件
	 *
	 */
	class Recv_MobileRegisterServerResEvent implements IMobileECallback {
		/**
		 * Server registration reply, forwarded to the login manager's TriggerOnRegistServer.
		 * Failures are printed to standard error.
		 */
		@Override
		public void OnCallBack(byte[] data) {
			//得到注册服务器的事件
			CMobileRegistServerResEvent event = new CMobileRegistServerResEvent();
			try {				
				event.unserialize(data, new BytePos());			
				AllNetObvs.getIns().getLoginObvMgr().TriggerOnRegistServer(event);
			} catch (Exception e) {								
				e.printStackTrace();				
			} 			
		}
	}
	
	/**
	 * Lover login notice, forwarded to the social manager. Failures are printed to standard error.
	 */
	class Recv_MobileLoverNotifyLoverLoginEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoverNotifyLoverLoginEvent event = new CMobileLoverNotifyLoverLoginEvent();
			try {				
				event.unserialize(data, new BytePos());			
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnLoverLoginEvent(event);
			} catch (Exception e) {								
				e.printStackTrace();				
			} 
			
		}
		
	}
	
	/**
	 * Lover logout notice, the counterpart of the login notice above.
	 */
	class Recv_MobileLoverNotifyLoverLogoutEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileLoverNotifyLoverLogoutEvent event = new CMobileLoverNotifyLoverLogoutEvent();
			try {				
				event.unserialize(data, new BytePos());			
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnLoverLogoutEvent(event);
			} catch (Exception e) {								
				e.printStackTrace();				
			} 
			
		}
		
	}
	
	
	/**
	 * 加载情侣信息
	 *
	 */
	class Recv_MobileLoadLoverRelationEvent implements IMobileECallback{

		/**
		 * Lover relation load reply, forwarded to the social manager's
		 * TriggerOnLoadLoverRelationResEvent.
		 */
		@Override
		public void OnCallBack (byte[] data){
			CMobileLoadLoverRelationResEvent event = new CMobileLoadLoverRelationResEvent();
			try {				
				event.unserialize(data, new BytePos());			
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnLoadLoverRelationResEvent(event);
			} catch (Exception e) {								
				e.printStackTrace();				
			} 			
		}
	}
	
	/**
	 * Basic info change reply, forwarded to the character manager. Failures are printed to
	 * standard error.
	 */
	class Recv_MobileModifyBasicInfoResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileModifyBasicInfoResEvent event = new CMobileModifyBasicInfoResEvent();
			try {
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerModifyBasicInfoResEventRecv(event);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
	}
	
	/**
	 * The bonus common config goes to the character manager, not the activity manager. Only the
	 * exception message is logged, without the stack trace.
	 */
	class Recv_MobileBonusGetCommonConfigResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileBonusGetCommonConfigResEvent event = new CMobileBonusGetCommonConfigResEvent();
			try {
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getCharObvMgr().TriggerMobileBonusGetCommonConfigResEventRecv(event);
			} catch (Exception e) {
				logger.error("error when unserialize MobileBonusGetCommonConfigResEvent:" + e.getMessage());				
			}	
			
		}
		
	}
	
	/**
	 * Manual present reply, forwarded to the activity manager. Failures log only the exception
	 * message.
	 */
	class Recv_MobileBonusGetManualPresentResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileBonusGetManualPresentResEvent event = new CMobileBonusGetManualPresentResEvent();
			try{				
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getActivityObvMgr().TriggerMobileBonusGetManualPresentResEventRecv(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileBonusGetManualPresentResEvent:" + e.getMessage());				
			}
		}		
	}
	
	/**
	 * Mobile present reply, forwarded to the activity manager. Failures log only the exception
	 * message.
	 */
	class Recv_MobileBonusGetMobilePresentResEvent implements IMobileECallback{
		@Override
		public void OnCallBack(byte[] data) {
			CMobileBonusGetMobilePresentResEvent event = new CMobileBonusGetMobilePresentResEvent();
			try{				
				event.unserialize(data, new BytePos());
			    AllNetObvs.getIns().getActivityObvMgr().TriggerMobileBonusGetMobilePresentResEventRecv(event);				
			}catch(Exception e){
				logger.error("error when unserialize MobileBonusGetMobilePresentResEvent:" + e.getMessage());				
			}
		}
		
	}
	
	/**
	 * Message read reply, forwarded to the social manager. Failures log only the exception
	 * message.
	 */
	class Recv_MobileReadContactMessageResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileReadContactMessageResEvent  event = new CMobileReadContactMessageResEvent();
			try{
				event.unserialize(data,new BytePos());
				AllNetObvs.getIns().getSocialObvMgr().TriggerOnMobileReadContactMessageResEvent(event);
			}catch(Exception e){
				logger.error("error when unserialize MobileReadContactMessageResEvent:" + e.getMessage());								
			}
		}
		
	}
	
	class Recv_MobileDepositTicketResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			// data.length is read outside the try, so a null payload would throw a
			// NullPointerException out of OnCallBack before any parsing.
			logger.debug("socket callback , Recv_MobileDepositTicketResEvent, data size = "+data.length);
			CMobileDepositeTicketResEvent event = new CMobileDepositeTicketResEvent();
			try{				
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getTicketBankObvMgr().TriggerOnRecvDepositeTicketRes(event);
			}catch(Exception e){
				// The exception is passed as the log message object rather than as the separate
				// throwable argument used elsewhere.
				logger.error(e);
			}
		}
		
	}
	
	class Recv_MobileGetAllTicketTransResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			// As in the deposit handler, the size is read before the try, so the payload must be
			// non-null.
			logger.debug("socket callback , Recv_MobileGetAllTicketTransResEvent, data size = "+data.length);
			CMobileGetAllTicketTransResEvent event = new CMobileGetAllTicketTransResEvent();
			try{				
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getTicketBankObvMgr().TriggerOnRecvGetAllTicketTransRes(event);
			}catch(Exception e){
				logger.error(e);
			}
		}
		
	}
	
	/**
	 * Ticket bank config reply. Its payload size is logged at debug before parsing, then it is
	 * forwarded to TriggerOnRecvTicketBankConfRes.
	 */
	class Recv_MobileGetTicketBankConfResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			logger.debug("socket callback , Recv_MobileGetTicketBankConfResEvent, data size = "+data.length);
			CMobileGetTicketBankConfResEvent event = new CMobileGetTicketBankConfResEvent();
			try{				
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getTicketBankObvMgr().TriggerOnRecvTicketBankConfRes(event);
			}catch(Exception e){
				logger.error(e);
			}
		}
		
	}
	
	/**
	 * Withdraw reply. It does not log the payload size, so a null payload reaches unserialize
	 * inside the try, and any resulting exception is caught and logged.
	 */
	class Recv_MobileWithDrawTicketResEvent implements IMobileECallback{

		@Override
		public void OnCallBack(byte[] data) {
			CMobileWithDrawTicketResEvent event = new CMobileWithDrawTicketResEvent();
			try{
				event.unserialize(data,new BytePos());
				AllNetObvs.getIns().getTicketBankObvMgr().TriggerOnRecvWithDrawTicket(event);
			}catch(Exception e){
				logger.error(e);
			}
		}
		
	}

}
