/*
 * Holds the current player's pet data as a lazily created singleton that registers itself as a pet
 * observer when constructed. A load request carries the character's Pstid. The observer callback
 * OnPetInfChged stores the reply and its result code, then sets mLocker so that LoadPetInf_Sync,
 * which blocks in BaseFunc.Waiting, can check the outcome. Appearance-change events for the stored
 * pet ID are passed to the registered OnPetAvtChged listener and copied into the stored info.
 * logout replaces the info with an empty object.
 */
package cynedor.service.pet;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.pet.CMobilePetInfo;
import framework.net.pet.CMobilePetLoadResEvent;
import framework.net.pet.CMobilePetSimpleInfo;
import framework.net.util.CLongSerialable;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.LoginCode;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IPetObv;
import cynedor.service.Char.CharService;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;

public class PetService implements IService, IPetObv {

	/**
	 * Volatile so the unsynchronized null check in Ins sees a fully built instance; CreateIns
	 * checks again under the class lock so that only one instance is created.
	 */
	private static volatile PetService sInstance = null;
	private static final Logger logger = Logger.getLogger("h3d_pet");
	
	private final AtomicBoolean mLocker = new AtomicBoolean(false);
	private int mLoadPetInfCode = 0;
	
	//接口
	private OnPetAvtChged mPetAvtChged = null;
	
	//宠物信息
	CMobilePetInfo mPetSelf = new CMobilePetInfo();
	
	private PetService() {
		AllNetObvs.getIns().getPetObvMgr().RegObv(this);
	}
	
	public static PetService Ins() {
		if(sInstance == null) {
			CreateIns();
		}
		return sInstance;
	}
	
	private static synchronized void CreateIns() {
		if(sInstance == null) {
			sInstance = new PetService();
		}
	}

	@Override
	public void logout() {
		mPetSelf = new CMobilePetInfo();
	}
	
	public void SetPetAvtChgedCallback(OnPetAvtChged l) {
		mPetAvtChged = l;
	}

	/** IPetObv implements */
	@Override
	public void OnPetInfChged(CMobilePetLoadResEvent inf) {
		logger.error("rec pet inf");
		mPetSelf = inf.mPetInf;
		for(int i=0; i<inf.mPetInf.mPetAppearanceItems.length; ++i) {
			logger.error(inf.mPetInf.mPetAppearanceItems[i]);
		}
		mLoadPetInfCode = inf.mRet;
		mLocker.set(true);
	}
	
	public CMobilePetInfo getPetInf() {
		return mPetSelf;
	}
	
	public void LoadPetInf_Sync() throws SyncOpException {
		// Cleared before sending so that a flag left true by an earlier reply cannot end the wait
		// at once.
		mLocker.set(false);
		
		CLongSerialable datagram = new CLongSerialable();
		datagram.V = CharService.Ins().getCharInf().Pstid;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobilePetLoadEvent, datagram);
		if(!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
		
		BaseFunc.Waiting(mLocker);
		// A flag still false after waiting is reported as a timeout.
		if(!mLocker.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("MobilePetLoadEvent time out");
			throw syex;
		}
		// A reply with any nonzero mRet is also reported with the TIME_OUT code.
		if(mLoadPetInfCode != 0) {
			SyncOpException sy = new SyncOpException();
			sy.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("MobilePetLoadEvent return err: " + mLoadPetInfCode);
			throw sy;
		}
	}
	
	@Override
	public void OnPetChangeAvt(CMobilePetSimpleInfo inf) {
		// Events for another pet ID are ignored. The listener runs before the copy, so getPetInf
		// still returns the old values inside TriggerChged.
		if(mPetSelf == null || inf.mPetID != mPetSelf.mPetID) return;
		
		if(mPetAvtChged != null) mPetAvtChged.TriggerChged(inf);
		
		CopySimpleInf(inf);
	}
	
	private void CopySimpleInf(CMobilePetSimpleInfo inf) {
		mPetSelf.mPetAppearanceItems = inf.mPetAppearacne;
		mPetSelf.mPetNick = inf.mPetNick;
		mPetSelf.mPetExp = inf.mPetExp;
	}
	
	public void LoadPetInf_ForFirstLogin() throws SyncOpException {
		CLongSerialable datagram = new CLongSerialable();
		datagram.V = CharService.Ins().getCharInf().Pstid;
		// The reply event is registered before sending. Unlike LoadPetInf_Sync, this method
		// returns right after the send and does not wait for the reply.
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobilePetLoadResEvent);
		SocketCnntCode code = SocketWrapper.getIns()
				.P_SendMobileEvent_InLogin(CEventID.MobilePetLoadEvent, datagram);
		if(!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	
	}
	
	
	/**	interface 与 宠物有关的接口	*/
	public interface OnPetAvtChged {
		void TriggerChged(CMobilePetSimpleInfo inf);
	}
}
