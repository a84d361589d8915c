/*
 * Callback contract that CharObvMgr drives: every method here is called by exactly one Trigger
 * method there, which passes the event, character info or int result unchanged. OnNewRole and
 * OnChangeAvtOver carry no data.
 */
package cynedor.observer;

import framework.net.card.CMobileLoadPlayerCardResEvent;
import framework.net.character.CMobileLoadInitAvatorItemResEvent;
import framework.net.notice.CMobileBonusGetCommonConfigResEvent;
import framework.net.option.CMobileLoadCharInfoExtResEvent;
import framework.net.option.CMobileLoadOptionResEvent;
import framework.net.option.CMobileModifyBasicInfoResEvent;

import cynedor.model.CMobileCharInfo;

public interface ICharObv extends IObserver
{
	/**
	 * This and OnCharInfChged both take a CMobileCharInfo but come from separate triggers, so an
	 * implementation can treat the post-login update apart from the general one.
	 */
	void OnCharInfChged_AfterLogin(CMobileCharInfo inf);

	void OnCharInfChged(CMobileCharInfo inf);

	void OnNewRole();

	void OnChoosedRole(int ret);

	/** 获得初始化的信息 */
	void OnInitAvatarRecv(CMobileLoadInitAvatorItemResEvent event);

	/** 换装完毕 */
	void OnChangeAvtOver();
	
	void OnRecvMobileModifyBasicInfoResEvent(CMobileModifyBasicInfoResEvent event);
	
	void OnRecvMobileLoadOptionResEvent(CMobileLoadOptionResEvent event);
	
	void OnRecvLoadCommonConfigResult(CMobileBonusGetCommonConfigResEvent event);

	/** 其它角色信息 */
	void OnRecvOtherCharInf(CMobileCharInfo inf);

	/** 卡牌信息 */
	void OnRecvCardInfo(CMobileLoadPlayerCardResEvent event);
	
	/** 设置技能反馈 */
	void OnRecvSetOptionResEvent(int nRet);
	
	/** 角色扩展职业并入自由属性通知 */
	void OnRecvExtResEvent(CMobileLoadCharInfoExtResEvent event);
	
}
