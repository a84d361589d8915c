/*
 * Sends a mobile sign-in request over the shared socket and blocks the caller until the reply
 * arrives through the sign-in observer or the wait gives up. The isSignInReady flag is the
 * handshake between the two sides. signIN_Not_UI clears it before sending and checks it again
 * after BaseFunc.Waiting returns. OnRecvSignIn stores the reply and then sets the flag. Callers
 * read the stored reply through the getter, and setHasSignIned can overwrite its result code.
 */
package cynedor.service.signin;

import android.util.Log;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.signin.MobileSignInEvent;
import framework.net.signin.MobileSignInResEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.enums.SignInErrorCode;
import cynedor.observer.AllNetObvs;
import cynedor.observer.ISignInObv;
import cynedor.service.impl.BaseFunc;

public class SignInService implements ISignInObv {
    private static volatile SignInService signInService;
    private static Logger logger = Logger.getLogger(SignInService.class);
    private MobileSignInResEvent mCMoblieSignInEventResp = new MobileSignInResEvent();
    private AtomicBoolean isSignInReady = new AtomicBoolean(false);


    private SignInService() {
        AllNetObvs.getIns().getSignInObvMgr().regObv(this);
    }

    public static SignInService getInstance() {
        if (signInService == null)
            create();
        return signInService;
    }

    private static synchronized void create() {
        if (signInService == null)
            signInService = new SignInService();
    }

    public MobileSignInResEvent getmCMoblieSignInEventResp() {
        return mCMoblieSignInEventResp;
    }

    /**
     * Overwrites the stored reply's result code with SIGNINED, but only when a reply for the
     * latest request has arrived.
     */
    public void setHasSignIned() {
        if (isSignInReady.get()) {
            mCMoblieSignInEventResp.nRet = SignInErrorCode.getCode(SignInErrorCode.SIGNINED);
        }
    }

    public SocketCnntCode signIN_Not_UI(MobileSignInEvent eventReq) {
        // The flag is cleared before sending, so a flag left set by an earlier reply is not taken
        // as the reply to this request.
        isSignInReady.set(false);
        SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadSignInEventReq, eventReq);

        // Waiting happens only for codes that ShouldWaiting accepts. Any other send result is
        // returned unchanged. After the wait, the flag alone decides between CONNECTED and
        // TIME_OUT.
        if (SocketCnntCode.ShouldWaiting(code)) {
            BaseFunc.Waiting(isSignInReady);
            if (isSignInReady.get()) {
                code = SocketCnntCode.CONNECTED;
            } else {
                code = SocketCnntCode.TIME_OUT;
            }
        }
        return code;
    }

    @Override
    public void OnRecvSignIn(MobileSignInResEvent info) {
        // The reply is stored before the flag is set, so a waiter that sees true reads this reply
        // and not the previous one.
        mCMoblieSignInEventResp = info;
        isSignInReady.set(true);

        logger.debug(info.toString());
        Log.d("tag_signin_response = ", info.toString());
    }
}
