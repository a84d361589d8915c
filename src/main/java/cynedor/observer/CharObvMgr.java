/*
 * Fans character events out to character observers: each Trigger method walks the registered
 * ICharObv list in registration order and calls one callback with the event, CMobileCharInfo or
 * int result unchanged. Callbacks run synchronously on the caller's thread, so one that throws
 * stops delivery to later observers. Registering or unregistering from inside a callback can make
 * the loop throw ConcurrentModificationException.
 */
package cynedor.observer;

import framework.net.card.CMobileLoadPlayerCardResEvent;
import framework.net.character.CMobileLoadInitAvatorItemResEvent;
import framework.net.notice.CMobileBonusGetCommonConfigResEvent;
import framework.net.option.CMobileLoadCharInfoExtResEvent;
import framework.net.option.CMobileLoadOptionResEvent;
import framework.net.option.CMobileModifyBasicInfoResEvent;

import java.util.LinkedList;
import java.util.List;

import cynedor.model.CMobileCharInfo;

public class CharObvMgr extends BaseObvMgr
{
	/**
	 * Separate from the inherited obvList: the base class's reflective trigger never sees
	 * observers kept here, and these typed Trigger methods never see obvList.
	 */
	protected List<ICharObv> mObvs = new LinkedList<ICharObv>();

	/**
	 * Overloads rather than overrides the base RegObv, so an argument whose static type is
	 * ICharObv binds here. Removing first keeps one entry per observer, matched by equals, and
	 * moves a repeat registration to the end.
	 */
	public void RegObv(ICharObv obv)
	{
		mObvs.remove(obv);
		mObvs.add(obv);
	}

	public void UnRegObv(ICharObv obv)
	{
		mObvs.remove(obv);
	}

	public void TriggerChangeAvtOverred()
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnChangeAvtOver();
		}
	}

	/**
	 * Every observer receives the same CMobileCharInfo instance, so any change one observer makes
	 * to it is seen by those after it.
	 */
	public void TriggerOnCharInfChged_Afterlogin(CMobileCharInfo inf)
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnCharInfChged_AfterLogin(inf);
		}
	}
	
	public void TriggerOnCharInfChged(CMobileCharInfo inf)
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnCharInfChged(inf);
		}
	}
	
	public void TriggerOnNewRole()
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnNewRole();
		}
	}

	public void TriggerModifyBasicInfoResEventRecv(CMobileModifyBasicInfoResEvent event)
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnRecvMobileModifyBasicInfoResEvent(event);
		}
	}

	public void TriggerMobileBonusGetCommonConfigResEventRecv(CMobileBonusGetCommonConfigResEvent event)
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnRecvLoadCommonConfigResult(event);
		}
	}

	public void TriggerOnChoosedRole(int ret)
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnChoosedRole(ret);
		}
	}

	// 初始化形象信息
	public void TriggerInitAvatarRecv(CMobileLoadInitAvatorItemResEvent initAvt)
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnInitAvatarRecv(initAvt);
		}
	}

	// 别的人物信息
	public void TriggerOtherCharInfRecv(CMobileCharInfo inf)
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnRecvOtherCharInf(inf);
		}
	}

	// 召唤卡牌人物信息
	public void TriggerOnRecvCardInfo(CMobileLoadPlayerCardResEvent event)
	{
		for (ICharObv obv : mObvs)
		{
			obv.OnRecvCardInfo(event);
		}
	}
	
	/*
	 * 技能系统
	 */
	public void TriggerOnRecvLoadOptionRes(CMobileLoadOptionResEvent event) {
		for (ICharObv obv : mObvs) {
			obv.OnRecvMobileLoadOptionResEvent(event);
		}
	}
	
	public void TriggerOnRecvSetOptionRes(int nRet) {
		for (ICharObv obv : mObvs) {
			obv.OnRecvSetOptionResEvent(nRet);
		}
	}
	
	/*
	 * 血量上限
	 */
	public void TriggerOnRecvExtRes(CMobileLoadCharInfoExtResEvent event) {
		for (ICharObv obv : mObvs) {
			obv.OnRecvExtResEvent(event);
		}
	}
}
