/*
 * Holds one WtloginHelper shared by the whole app, and builds the quick-login parameters and
 * ticket reads used with it. getLoginHelper creates the helper lazily on its first call, and
 * logout reuses that same instance. getLoginHelper must therefore have run before logout is
 * called.
 */
package cynedor.ui.login;

import android.content.Context;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

import org.apache.log4j.Logger;

import cynedor.service.Char.CharService;

public class WTLogingHelpSingle {
	private static Logger logger = Logger.getLogger(WTLogingHelpSingle.class);
	private WTLogingHelpSingle(){
		
	}
   private static WtloginHelper helper;
   public static WtloginHelper getLoginHelper(Context context){
	   if(helper == null){
		   helper = new WtloginHelper(context);
		   
	   }
	   return helper;
   }
   
   public static WtloginHelper.QuickLoginParam getQuickLoginParam(){		
		WtloginHelper.QuickLoginParam mQLoginParam = new  WtloginHelper.QuickLoginParam();
		mQLoginParam.appid = 0L;// login app id
		// GetTicketSig below uses the same 0x1000 mask, so the signature requested here is the one
		// read back.
		mQLoginParam.sigMap = 0x1000;
		// The list is cleared first, so only these two domains are requested.
		mQLoginParam.userSigInfo._domains.clear();
		mQLoginParam.userSigInfo._domains.add("game.qq.com");
		mQLoginParam.userSigInfo._domains.add("bangbang.qq.com");
		return  mQLoginParam;
	}
   public static String getTicketSig(WUserSigInfo sig,String id){
	   byte[] skey = WtloginHelper.GetTicketSig(sig, 0x1000);
	   logger.info("skey length:"+skey.length);
	   // The string is built from the raw ticket bytes with the platform's default charset.
	   return new String(skey);
   }
   public static void logout(){
	   helper.ClearUserLoginData(CharService.Ins().getUserAccount(), 0L);
   }
}
