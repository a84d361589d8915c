/*
 * Lazily created singleton that gives the app's services an Android Context at startup and resets
 * them on logout. init must run before services that need a context are used. logout calls the
 * logout of many service singletons, ends the socket session, resets the main activity's
 * resource-loaded flag, and restores static fields so the next login starts from fresh values.
 */
package cynedor.service;

import android.content.Context;

import framework.net.SocketWrapper;
import framework.net.home.HomeHttpMgr;

import cynedor.app.XApplication;
import cynedor.db.DbService;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.photo.AlbumManager;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.Clan.ClanService;
import cynedor.service.activity.ActivityService;
import cynedor.service.award.AwardService;
import cynedor.service.award_future.AwardFutureService;
import cynedor.service.guaji.GuajiService;
import cynedor.service.guild.GuildService;
import cynedor.service.home.HomeService;
import cynedor.service.opensesame.OpenSesameService;
import cynedor.service.peerage.PeerageService;
import cynedor.service.raffle.RaffleTwistedEggService;
import cynedor.service.raffle.RafflesService;
import cynedor.service.select_server.SelectServerService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.social.SocialService;
import cynedor.service.sound.SoundService;
import cynedor.service.systm.SystemService;
import cynedor.service.ticketbank.TicketBankService;
import cynedor.service.version.CheckVersionService;
import cynedor.ui.login.WTLogingHelpSingle;
import cynedor.ui.main.MainActivity;

public class ServiceManager
{
	private static volatile ServiceManager sInstance = null;
	private static Context sContext = null;
	
	
	/**
	 * Double-checked creation: the volatile field is read without a lock, and CreateIns checks
	 * again inside a synchronized method so only one instance is built.
	 */
	public static ServiceManager Ins()
	{
		// 生成类
		if (sInstance == null)
		{
			CreateIns();
		}
		return sInstance;
	}
	private static synchronized void CreateIns(){
		if( sInstance == null ) {
			sInstance = new ServiceManager();
		}
	}
	
	public void init(Context context)
	{
		// The context is stored statically and passed to each service that keeps its own; the
		// image loader uses it to choose its cache folder.
		sContext = context;
		SoundService.Ins().setContext(sContext);
		DbService.Ins().init(sContext);
		ClanService.Ins().setContext(sContext);
		GuildService.Ins().setContext(sContext);
		
		//图片加载框架
		BitMapManager.getInstance().init(sContext);
		
	}
	
	public void logout()
	{
		// The login helper is logged out first, before the feature services clear their state.
		WTLogingHelpSingle.logout();
		
		AwardService.Ins().logout();
		PeerageService.Ins().logout();
		SelectServerService.Ins().logout();
		GuildService.Ins().logout();
		ClanService.Ins().logout();
		ChatService.Ins().logout();
		CharService.Ins().logout();
		SocialService.Ins().logout();
		TicketBankService.Ins().logout();
		AlbumManager.getIns().logout();
		ActivityService.getIns().logout();
		CheckVersionService.getInstance().logout();
		HomeHttpMgr.Ins().logout();
		HomeService.Ins().logout();
		
		//家园数据
		HomelandManager.getIns().logout();
		//家园通宝触发器
		OpenSesameService.getInstance().logout();
		
		// Runs after SelectServerService.logout above, as a second reset step on the same service.
		SelectServerService.Ins().logout_InUI();
		
		// The socket session ends only after the services have cleared their state; the ack state
		// is cleared after the logout is sent.
		SocketWrapper.getIns().P_UserLogout();
		SocketWrapper.getIns().P_ClearAck();
		
		// getMainActivity must return an activity here or this throws; the resource-loaded flag
		// goes back to false.
		MainActivity.getMainActivity().setIsResLoaded(false);
		
		AwardFutureService.getInstance().logout();
		RafflesService.getInstance().logout();
		RaffleTwistedEggService.getInstance().logout();
		GuajiService.getIntance().logout();
		
		// Static fields are reset: the load-task flag goes back to true and the main fragment's
		// next send time to 0.
		XApplication.isLoadTask = true;
		ServerTimeService.mainFragmentNextSendTime = 0;
		SystemService.getInstance().logout();
	}
}
