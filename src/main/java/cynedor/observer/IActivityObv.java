/*
 * Callback contract for activity and reward screens: an implementation receives the response or
 * notify events for system bonuses, guild salary, guild bonuses and boxes, activity tickets,
 * activity status, presents and system bonus prompts. Each callback takes only the event object.
 * Extending IObserver lets an implementation be registered with BaseObvMgr, whose reflective
 * trigger picks a method by name and by the exact runtime class of the event.
 */
package cynedor.observer;

import framework.net.extreward.CMobileBonusGetMobilePresentExtResEvent;
import framework.net.extreward.CMobileLoadSystemBonusExtResEvent;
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

public interface IActivityObv extends IObserver{
	/**
	 * Gets the whole system bonus load result as one event; the ext-package result arrives
	 * separately through onExtSystemBonusInfoRecv.
	 */
	void onAllSystemBonusInfoRecv(CMobileLoadSystemBonusResEvent akResEvent);
	
	/**
	 * The two load results are distinct classes, so a reflective call matches each event only to
	 * the method declaring its exact class.
	 */
	void onExtSystemBonusInfoRecv(CMobileLoadSystemBonusExtResEvent akResEvent); 
	
	/** 战盟系统 */
	void onGetGuildSalaryResRecv(CMobileGetGuildSalaryResEvent akResEvent);

	/**
	 * Only the event is passed, so an implementation reads status and payload from it rather than
	 * from extra arguments.
	 */
	void onGetActivityTicketResRecv(
			CMobileGetActivityTicketResEvent akResEvent);

	void onLoadGuildBonusResRecv(CMobileLoadGuildBonusResEvent akResEvent);

	void onOpenGuildBoxResRecv(CMobileOpenGuildBoxResEvent akResEvent);

	/** 有新提示按钮关联 */
	void onActivityNumberNotifyRecv(
			CMobileBonusNofityCanGetItemChangedEvent akEvent);

	/** 活动状态世界树结果 */
	void onActivityStatusInfoResRecv(
			CMobileLoadActivityStatusInfoAllResEvent akResEvent);

	/** 游戏物品结果相关消息 */
	void onMobileBonusGetManualPresentResEventRecv(
			CMobileBonusGetManualPresentResEvent even);

	/** 游戏物品结果相关消息 附带详细信息*/
	void onMobileGetDetailPresentResEventRecv(
			CMobileBonusGetManualPresentWithDetailResEvent even);

	/** 游戏物品结果相关消息 */
	void onMobileBonusGetMobilePresentResEventRecv(
			CMobileBonusGetMobilePresentResEvent even);
	
	/** 游戏物品结果相关消息 附加 */
	void onMobileBonusGetMobilePresentExtResEventRecv(
			CMobileBonusGetMobilePresentExtResEvent even);

	/** 弹出系统提示 */
	void onSystemBonusAllPresentNotifyRecv(
			CMobileBonusNotifySystemPresentEvent akEvent);

	/** 弹出系统提示 带有延迟的时间 */
	void onSystemBonusAllPresentNotifyDelayRecv(
			CMobileBonusNofityDelayShowRewardEvent akEvent);
}
