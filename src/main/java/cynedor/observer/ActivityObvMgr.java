/*
 * Passes activity and bonus network responses on to the registered IActivityObv observers. Each
 * Trigger method takes one response event and calls the matching callback on every registered
 * observer, in registration order, on the calling thread. The list is iterated directly without a
 * lock, so callbacks must not register or unregister observers, or the for-each loop may throw
 * ConcurrentModificationException.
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

import java.util.LinkedList;
import java.util.List;

public class ActivityObvMgr {
	/**
	 * Kept free of duplicates by RegObv; it is protected so subclasses can reach it.
	 */
	protected List<IActivityObv> mObvs = new LinkedList<IActivityObv>();
	
	public void RegObv(IActivityObv _obv){
		// Removing before adding keeps one entry per observer and moves a re-registered observer
		// to the end, so that observer is notified last.
		mObvs.remove(_obv);
		mObvs.add(_obv);
	}
	
	public void UnRegObv(IActivityObv _obv){
		// Removing an observer that was never registered does nothing; matching uses the
		// observer's equals.
		mObvs.remove(_obv);
	}
	
	
	/**
	 * 收到所有活动信息
	 */
	public void TriggerOnRecvMobileLoadActivityStatusInfoResEvent(CMobileLoadActivityStatusInfoAllResEvent _ev){
		// With no observers registered, the event is dropped silently.
		for(IActivityObv lObv : mObvs)
			lObv.onActivityStatusInfoResRecv(_ev);
	}
	
	/**
	 * 激活激活码返回
	 */
	public void TriggerOnRecvMobileGetActivityTicketResEvent(CMobileGetActivityTicketResEvent _ev){
		for(IActivityObv lObv : mObvs)
			lObv.onGetActivityTicketResRecv(_ev);
	}
	
	/**
	 * 所有系统奖励及新的系统奖励
	 */
	public void TriggerOnRecvMobileLoadSystemBonusResEvent(CMobileLoadSystemBonusResEvent _ev){
		for(IActivityObv lObv : mObvs)
			lObv.onAllSystemBonusInfoRecv(_ev);
	}
	
	/**
	 * MobileLoadSystemBonus新的系统奖励扩展了页面不显示内容统一返回
	 */
	public void TriggerOnRecvMobileLoadSystemBonusExtResEvent(CMobileLoadSystemBonusExtResEvent _ev){
		// The extended response goes to a different callback from onAllSystemBonusInfoRecv, so
		// observers handle each variant on its own.
		for(IActivityObv lObv : mObvs)
			lObv.onExtSystemBonusInfoRecv(_ev);
	}
	
	/**
	 * 获取所有各种帮派信息 包括奖励箱，工资，升级等
	 */
	public void TriggerOnRecvMobileLoadGuildBonusResEvent(CMobileLoadGuildBonusResEvent _ev){
		for(IActivityObv lObv : mObvs)
			lObv.onLoadGuildBonusResRecv(_ev);
	}
	
	/**
	 * 获得奖励箱的奖励
	 */
	public void TriggerOnRecvMobileOpenGuildBoxResEvent(CMobileOpenGuildBoxResEvent _ev){
		for(IActivityObv lObv : mObvs)
			lObv.onOpenGuildBoxResRecv(_ev);
	}
	
	/**
	 * 领取工资
	 */
	public void TriggerOnRecvMobileGetGuildSalaryResEvent(CMobileGetGuildSalaryResEvent _ev){
		for(IActivityObv lObv : mObvs)
			lObv.onGetGuildSalaryResRecv(_ev);
	}
	
	
	/**
	 * 系统奖励即时通知(累计充值类型)
	 */
	public void TriggerOnRecvMobileBonusNotifySystemPresentEvent(CMobileBonusNotifySystemPresentEvent _ev){
		for(IActivityObv lObv : mObvs)
			lObv.onSystemBonusAllPresentNotifyRecv(_ev);
	}
	
	/**
	 * 系统奖励验证通知(等待手机验证)
	 */
	public void TriggerOnRecvMobileBonusNofityDelayShowRewardEvent(CMobileBonusNofityDelayShowRewardEvent _ev){
		for(IActivityObv lObv : mObvs)
			lObv.onSystemBonusAllPresentNotifyDelayRecv(_ev);
	}
	
	/**
	 * 系统奖励可领取数目通知(手机预存功能，兑换码，vip)
	 */
	public void TriggerOnRecvMobileBonusNofityCanGetItemChangedEvent(CMobileBonusNofityCanGetItemChangedEvent ev){
		for(IActivityObv lObv : mObvs)
			lObv.onActivityNumberNotifyRecv(ev);
	}
	
	/**
	 *获取活动历史数据
	 */
	public void TriggerMobileBonusGetManualPresentResEventRecv(
			CMobileBonusGetManualPresentResEvent ev) {
		for(IActivityObv lObv : mObvs)
			lObv.onMobileBonusGetManualPresentResEventRecv(ev);
	}
	
	/**
	 * 向服务器请求领取当前活动奖励 若成功则会通知更新本地数据
	 */
	public void TriggerMobileBonusGetMobilePresentResEventRecv(
			CMobileBonusGetMobilePresentResEvent ev) {
		// Nothing is updated here; any local update after a successful claim is left to the
		// observers' callbacks.
		for(IActivityObv lObv : mObvs)
			lObv.onMobileBonusGetMobilePresentResEventRecv(ev);
	}
	
	/**
	 * MobileBonusGetMobilePresent扩展了页面不显示内容统一返回
	 */
	public void TriggerMobileBonusGetMobilePresentExtResEventRecv(
			CMobileBonusGetMobilePresentExtResEvent ev) {
		for(IActivityObv lObv : mObvs)
			lObv.onMobileBonusGetMobilePresentExtResEventRecv(ev);
	}
	
	/**
	 * MobileGetDetailPresent活动奖励返回消息
	 */
	public void TriggerMobileBonusGetMobileDetailPresentResEventRecv(CMobileBonusGetManualPresentWithDetailResEvent ev) {
		// The trigger and callback names differ here, so trace this path by searching for
		// onMobileGetDetailPresentResEventRecv.
		for(IActivityObv lObv : mObvs)
			lObv.onMobileGetDetailPresentResEventRecv(ev);
	}
}
