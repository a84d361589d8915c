/*
 * Holds app-wide UI and login state in one lazily created instance. It keeps the current UI state,
 * the typed QQ number, the last login account, several login flags, and enum markers for photo,
 * blog, home, award, raffle and lottery screens. Most members are plain getters and setters.
 * SetState is the exception: it gates UI changes on the new-create flag and the main-screen lock
 * held in mIsMainFgtCanChange.
 */
package cynedor.service.impl;

import android.util.Log;

import cynedor.constants.AwardCenterStatus;
import cynedor.constants.EditBlogFrom;
import cynedor.constants.EditPhotoFrom;
import cynedor.constants.GlobalUIState;
import cynedor.constants.HomeBlogDetailStates;
import cynedor.constants.HomeGeneralPhotoFrom;
import cynedor.constants.HomeStates;
import cynedor.constants.LotteryRecordStatus;
import cynedor.constants.PhotoFrom;
import cynedor.constants.PicturesFrom;
import cynedor.constants.RaffleCenterStatus;

/**
 * 全局的用户状态记录
 *
 */
public class GlobalStateService {

    private static GlobalStateService sIns = null;
    /**
     * Starts as UI_NOT_INIT and changes only through SetState.
     */
    private GlobalUIState mUIState = GlobalUIState.UI_NOT_INIT;
    private String mQQ = "";
    /**
     * True until SetOldCreate is called; while it is true, SetState ignores every call.
     */
    private boolean mIsNew = true;
    /**
     * Starts true; only SetIsFirstLogin changes it.
     */
    private boolean mIsFirstLogin = true;
    //是否可以更改主界面的状态，默认的是可以进行更改主界面的状态
    private boolean mIsMainFgtCanChange = true;

    private String mLastLoginQQ = "";
    private boolean isLoginWithPassword = false;
    private boolean isClickInTicketBank = false;
    /**
     * Plain int marker starting at 0; the fields from here down keep these defaults until their
     * setters run.
     */
    private int mSocietyFrom = 0;
    private PhotoFrom mPhotoFrom = PhotoFrom.PHOTO_FROM_MAIN;
    private PicturesFrom mPicturesFrom = PicturesFrom.PICTURE_FROM_HOMELAND;
    private EditPhotoFrom mEditPhotoFrom = EditPhotoFrom.EDIT_PHOTO_FROM_U3D;
    private EditBlogFrom mEditBlogFrom = EditBlogFrom.EDIT_FROM_HOMEBLOG;
    private HomeGeneralPhotoFrom mHomeGeneralPhotoFrom = HomeGeneralPhotoFrom.GENERAL_PHOTO_FROM_EDIT_BLOG;
    private HomeStates mHomeState = HomeStates.HOME_FROM_MAIN;
    private HomeBlogDetailStates mHomeBlogDetailStates = HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_DT;
    private AwardCenterStatus mAwardCenterStatus = AwardCenterStatus.AWARD_CENTER;
    private RaffleCenterStatus mRaffleCenterStatus = RaffleCenterStatus.LUCKY_PLAYER;
    private LotteryRecordStatus mLotteryRecordStatus = LotteryRecordStatus.LOTTERY;
    /**
     * Starts false; changed only by SetGoLogin and read by IsGoLogin.
     */
    private boolean mIsGoLogin = false;


    private GlobalStateService() {
    }

    public RaffleCenterStatus getmRaffleCenterStatus() {
        return mRaffleCenterStatus;
    }

    public void setmRaffleCenterStatus(RaffleCenterStatus mRaffleCenterStatus) {
        this.mRaffleCenterStatus = mRaffleCenterStatus;
    }

    public LotteryRecordStatus getmLotteryRecordStatus() {
        return mLotteryRecordStatus;
    }

    public void setmLotteryRecordStatus(LotteryRecordStatus mLotteryRecordStatus) {
        this.mLotteryRecordStatus = mLotteryRecordStatus;
    }

    public HomeBlogDetailStates getmHomeBlogDetailStates() {
        return mHomeBlogDetailStates;
    }

    public void setmHomeBlogDetailStates(HomeBlogDetailStates mHomeBlogDetailStates) {
        this.mHomeBlogDetailStates = mHomeBlogDetailStates;
    }

    public int getSocietyFrom() {
        return mSocietyFrom;
    }

    public void setSocietyFrom(int SocietyFrom) {
        this.mSocietyFrom = SocietyFrom;
    }

    public EditBlogFrom getEditBlogFrom() {
        return mEditBlogFrom;
    }

    public void setEditBlogFrom(EditBlogFrom editBlogFrom) {
        this.mEditBlogFrom = editBlogFrom;
    }

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static GlobalStateService Ins() {
        if (null == sIns) {
            sIns = new GlobalStateService();
        }

        return sIns;
    }

    public void SetGoLogin(boolean isGoLogin) {
        mIsGoLogin = isGoLogin;
    }

    public boolean IsGoLogin() {
        return mIsGoLogin;
    }

    /**
     * Does nothing while mIsNew is true. After that, any non-main state is always stored along
     * with the new flag, while UI_MAIN is stored only if the current flag allows it. Example: with
     * the flag false, SetState(UI_MAIN, true) is ignored and the flag stays false. A later
     * SetState of any other state with true stores that state and reopens the lock, so the next
     * UI_MAIN call succeeds.
     */
    public void SetState(GlobalUIState state, boolean isMainFgtCanChange) {
        if (!mIsNew) {
            if (state == GlobalUIState.UI_MAIN && mIsMainFgtCanChange) {
                mUIState = state;
                mIsMainFgtCanChange = isMainFgtCanChange;
            } else if (state != GlobalUIState.UI_MAIN) {
                mUIState = state;
                mIsMainFgtCanChange = isMainFgtCanChange;
            }
        }
    }

    /**
     * Changes the lock alone and leaves mUIState as it is; unlike SetState, this also works while
     * mIsNew is true.
     */
    public void setmIsMainFgtCanChange(boolean isMainFgtCanChange) {
        this.mIsMainFgtCanChange = isMainFgtCanChange;
    }

    public GlobalUIState GetState() {
        return mUIState;
    }

    public void SetOldCreate() {
        mIsNew = false;
    }

    public boolean IsFirstLogin() {
        return mIsFirstLogin;
    }

    public void SetIsFirstLogin(boolean isFirstLogin) {
        mIsFirstLogin = isFirstLogin;
    }

    public boolean IsNewCreate() {
        return mIsNew;
    }

    public void SetLastLoginQQ(String qq) {
        mLastLoginQQ = qq;
    }

    public String getLastLoginQQ() {
        return mLastLoginQQ;
    }

    public void SetLoginWithPassword(boolean isLoginWithPwd) {
        this.isLoginWithPassword = isLoginWithPwd;
    }

    public boolean GetLoginWithPassword() {
        return this.isLoginWithPassword;
    }

    /**
     * The typed QQ number, kept apart from the value set by SetLastLoginQQ.
     */
    public void SetInputQQ(String qq) {
        mQQ = qq;
    }

    public String GetInputQQ() {
        return mQQ;
    }

    public boolean getIsClickInTicketBank() {
        return isClickInTicketBank;
    }

    public void setIsClickInTicketBank(boolean isClickInTicketBank) {
        this.isClickInTicketBank = isClickInTicketBank;
    }

    public PhotoFrom getPhotoFrom() {
        return mPhotoFrom;
    }

    /**
     * Logs each change through Android Log at error level, with tag photofrom, before storing it.
     */
    public void setPhotoFrom(PhotoFrom photoFrom) {
        Log.e("photofrom", "---" + photoFrom);
        mPhotoFrom = photoFrom;
    }

    public PicturesFrom getPicturesFrom() {
        return mPicturesFrom;
    }

    public void setPicturesFrom(PicturesFrom picturesFrom) {
        this.mPicturesFrom = picturesFrom;
    }

    public EditPhotoFrom getEditPhotoFrom() {
        return mEditPhotoFrom;
    }

    public void setEditPhotoFrom(EditPhotoFrom editPhotoFrom) {
        this.mEditPhotoFrom = editPhotoFrom;
    }

    public HomeGeneralPhotoFrom getGeneralPhotoFrom() {
        return mHomeGeneralPhotoFrom;
    }

    public void setGeneralPhotoFrom(HomeGeneralPhotoFrom generalPhotoFrom) {
        this.mHomeGeneralPhotoFrom = generalPhotoFrom;
    }

    public HomeStates getHomeState() {
        return mHomeState;
    }

    public void setHomeState(HomeStates homeState) {
        this.mHomeState = homeState;
    }

    public AwardCenterStatus getmAwardCenterStatus() {
        return mAwardCenterStatus;
    }

    public void setmAwardCenterStatus(AwardCenterStatus mAwardCenterStatus) {
        this.mAwardCenterStatus = mAwardCenterStatus;
    }
}
