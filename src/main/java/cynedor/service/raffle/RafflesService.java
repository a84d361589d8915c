/*
 * Wraps the raffle network requests (chest configuration, single and ten-draw chests, currency
 * query, wheel configuration and draws, prize records) in blocking calls, and turns returned
 * articles into UI data and dialog text. Each send method clears its own AtomicBoolean, sends an
 * event through SocketWrapper, waits with BaseFunc.Waiting and maps the outcome to a
 * SocketCnntCode. The matching IRaffleObv callback stores the response in a field and then sets
 * that flag. Callers read the stored response through its getter, so a send must return CONNECTED
 * before the getter holds fresh data. logout unregisters the singleton and drops every stored
 * response.
 */
package cynedor.service.raffle;

import android.content.Context;
import android.content.DialogInterface;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.data.MobileArticle;
import framework.net.lottery.CMobileChestSystemConfig;
import framework.net.lottery.CMobileDoLotteryEvent;
import framework.net.lottery.CMobileDoLotteryResEvent;
import framework.net.lottery.CMobileGetChestSystemConfigEvent;
import framework.net.lottery.CMobileGetChestSystemConfigResEvent;
import framework.net.lottery.CMobileGetLotterySystemConfigEvent;
import framework.net.lottery.CMobileGetLotterySystemConfigResEvent;
import framework.net.lottery.CMobileGetRaffleRecordEvent;
import framework.net.lottery.CMobileGetRaffleRecordResEvent;
import framework.net.lottery.CMobileLotteryRecord;
import framework.net.lottery.CMobileQueryQBAndVouchersEvent;
import framework.net.lottery.CMobileQueryQBAndVouchersResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenResEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.enums.ItemMajorType;
import cynedor.constants.enums.ItemSubType;
import cynedor.model.item.AbstractItem;
import cynedor.model.lottery.LotteryRaffleInfo;
import cynedor.model.utils.BaseUiArticle;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IRaffleObv;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.systm.SystemService;
import cynedor.ui.tools.record.IRecordData;
import cynedor.ui.tools.record.RecordManager;
import cynedor.ui.utils.CreatedUiUtils;
import cynedor.utils.UiUtils;

public class RafflesService implements IService, IRaffleObv {
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance to another thread.
	 */
	private static volatile RafflesService mService = null;
	private Logger mlogger = Logger.getLogger(RafflesService.class);
	/**
	 * Each response field starts as an empty event, so its getter returns a non-null object before
	 * the first reply arrives; logout later sets these fields to null.
	 */
	private CMobileGetChestSystemConfigResEvent configResEvent = new CMobileGetChestSystemConfigResEvent();
	private CMobileDoGoldLotteryNewOneResEvent oneResEvent = new CMobileDoGoldLotteryNewOneResEvent();
	private CMobileDoGoldLotteryNewTenResEvent tenResEven = new CMobileDoGoldLotteryNewTenResEvent();
	private CMobileQueryQBAndVouchersResEvent qbResEvent = new CMobileQueryQBAndVouchersResEvent();
	private CMobileGetLotterySystemConfigResEvent lotteryConfigResEvent = new CMobileGetLotterySystemConfigResEvent();
	private CMobileDoLotteryResEvent lotteryResEvent = new CMobileDoLotteryResEvent();
	private CMobileGetRaffleRecordResEvent recordResEvent = new CMobileGetRaffleRecordResEvent();
	/**
	 * One completion flag per request type: its send method sets it to false and its callback sets
	 * it to true, so different request types do not share a flag.
	 */
	private AtomicBoolean chestConfigIsBack = new AtomicBoolean(false);
	private AtomicBoolean oneChestIsBack = new AtomicBoolean(false);
	private AtomicBoolean tenChestIsBack = new AtomicBoolean(false);
	private AtomicBoolean refreshQbBack = new AtomicBoolean(false);
	private AtomicBoolean lotteryConfigIsBack = new AtomicBoolean(false);
	private AtomicBoolean doLotteryIsBack = new AtomicBoolean(false);
	private AtomicBoolean isRecordReady = new AtomicBoolean(false);

	/**
	 * Holds the mnRet of the last wheel draw, read back through getCurrentLotterIndex; it is 1
	 * until a draw reply arrives.
	 */
	private int currentLotterIndex = 1;
	/**
	 * Both ticket values are written only by initTickt, from either the wheel configuration reply
	 * or a wheel draw reply, whichever arrived last.
	 */
	private int nextTicket = 0;
	private int currentTicket = 0;

	private RafflesService() {
		// Registering here means each new instance, including one built after logout, receives the
		// raffle responses through the callbacks below.
		AllNetObvs.getIns().getRaffleObvMgr().RegObv(this);
	}

	public static RafflesService getInstance() {
		if (mService == null) {
			synchronized (RafflesService.class) {
				if (mService == null) {
					mService = new RafflesService();
				}
			}
		}
		return mService;
	}

	// 根据socket中的数据获取所需显示的UI数据，如图标，文字提示等
	public List<BaseUiArticle> getUiArticleInfos(List<MobileArticle> articleList) {
		// Each MobileArticle becomes one BaseUiArticle, in the same order; an empty input gives an
		// empty list.
		List<BaseUiArticle> uiDataList = buildUiArticles(articleList);
		return uiDataList;
	}

	public CMobileGetChestSystemConfigResEvent getConfigResEvent() {
		return configResEvent;
	}

	public CMobileChestSystemConfig getChestConig() {
		// Returns null after logout has cleared the stored response, instead of failing on the
		// field access.
		return configResEvent != null ? configResEvent.config : null;
	}

	// 获取宝箱系统配置
	public SocketCnntCode sendChestConfig() {
		mlogger.debug("获取嘉年华宝箱配置------------------------start");
		// The flag is cleared before sending so that a reply to an earlier request cannot make
		// this call look complete.
		chestConfigIsBack.set(false);
		CMobileGetChestSystemConfigEvent request = new CMobileGetChestSystemConfigEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileGetGoldLotterySystemConfigEvent, request);
		// Any code that ShouldWaiting rejects is collapsed to CNNT_FAILED; the original value is
		// only logged.
		if (!SocketCnntCode.ShouldWaiting(code)) {
			mlogger.error("获取宝箱配置异常：code " + code.value);
			return SocketCnntCode.CNNT_FAILED;
		}
		BaseFunc.Waiting(chestConfigIsBack);
		// If BaseFunc.Waiting returns while the flag is still false, no reply came in time and the
		// call reports TIME_OUT.
		if (!chestConfigIsBack.get()) {
			mlogger.error("获取宝箱配置超时：code " + code.value);
			return SocketCnntCode.TIME_OUT;
		}
		return SocketCnntCode.CONNECTED;
	}

	@Override
	public void onGetChestSystemConfigResRecv(
			CMobileGetChestSystemConfigResEvent response) {
		mlogger.debug("获取嘉年华宝箱配置------------------------end:" + response.nRet);
		configResEvent = response;
		// The lottery count in SystemService is updated from mIsFree before the flag is set, so
		// the waiting sender wakes up with the count already refreshed.
		SystemService.getInstance().updateLotteryCount(configResEvent.config.mIsFree);
		// Setting the flag last means the sender, once released, reads the response that was just
		// stored.
		chestConfigIsBack.set(true);
	}

	// 单独抽一次
	public SocketCnntCode senOneChest(int type) {
		mlogger.debug("抽奖一次，type:" + type);
		// Same send, wait and timeout sequence as sendChestConfig; type is copied unchanged into
		// the request.
		oneChestIsBack.set(false);
		CMobileDoGoldLotteryNewOneEvent event = new CMobileDoGoldLotteryNewOneEvent();
		event.type = type;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileDoGoldLotteryNewOneEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			mlogger.error("抽奖一次异常：code " + code.value);
			return SocketCnntCode.CNNT_FAILED;
		}
		BaseFunc.Waiting(oneChestIsBack);
		if (!oneChestIsBack.get()) {
			mlogger.error("抽奖一次超时：code " + code.value);
			return SocketCnntCode.TIME_OUT;
		}
		return SocketCnntCode.CONNECTED;
	}

	@Override
	public void onGetDoChestOneResRecv(
			CMobileDoGoldLotteryNewOneResEvent response) {
		mlogger.debug("抽奖一次结束！nRet:" + response.nRet);
		this.oneResEvent = response;
		// As with the configuration reply, the free-draw state from the result updates the
		// SystemService lottery count before the waiting sender is released.
		SystemService.getInstance().updateLotteryCount(oneResEvent.result.mIsFree);
		oneChestIsBack.set(true);
	}

	public CMobileDoGoldLotteryNewOneResEvent getOneChestResEvent() {
		return oneResEvent;
	}

	// 10连抽
	public SocketCnntCode sendTenChest() {
		mlogger.debug("10连抽请求.............");
		// Same blocking pattern; the ten-draw request carries no fields of its own.
		tenChestIsBack.set(false);
		CMobileDoGoldLotteryNewTenEvent event = new CMobileDoGoldLotteryNewTenEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileDoGoldLotteryNewTenEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			mlogger.error("抽奖十次异常：code " + code.value);
			return SocketCnntCode.CNNT_FAILED;
		}
		BaseFunc.Waiting(tenChestIsBack);
		if (!tenChestIsBack.get()) {
			mlogger.error("抽奖十次超时：code " + code.value);
			return SocketCnntCode.TIME_OUT;
		}
		return SocketCnntCode.CONNECTED;
	}

	@Override
	public void onGetDoChestTenResRecv(
			CMobileDoGoldLotteryNewTenResEvent response) {
		mlogger.debug("宝箱十连抽结束，nRet:" + response.nRet);
		// Unlike the single draw, this reply does not touch the SystemService lottery count.
		this.tenResEven = response;
		tenChestIsBack.set(true);
	}

	public CMobileDoGoldLotteryNewTenResEvent getTenChestResEvent() {
		return tenResEven;
	}

	// 宝箱刷新GB和点券
	public SocketCnntCode sendRefreshQbEvent() {
		mlogger.debug("宝箱刷新GB---------------start");
		// Same blocking pattern, for the currency and voucher query; read the result through
		// getQbRes.
		refreshQbBack.set(false);
		CMobileQueryQBAndVouchersEvent event = new CMobileQueryQBAndVouchersEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileQueryQBAndVouchersEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			mlogger.error("宝箱刷新GB异常：code " + code.value);
			return SocketCnntCode.CNNT_FAILED;
		}
		BaseFunc.Waiting(refreshQbBack);
		if (!refreshQbBack.get()) {
			mlogger.error("宝箱刷新GB超时：code " + code.value);
			return SocketCnntCode.TIME_OUT;
		}
		return SocketCnntCode.CONNECTED;
	}

	@Override
	public void onGetQBAndVouchersResRecv(
			CMobileQueryQBAndVouchersResEvent response) {
		mlogger.debug("宝箱刷新GB---------------end:" + response.nRet);
		this.qbResEvent = response;
		refreshQbBack.set(true);
	}

	public CMobileQueryQBAndVouchersResEvent getQbRes() {
		return qbResEvent;
	}
	
	// 获取大转盘配置
	public SocketCnntCode getLotteryConfig(){
		mlogger.debug("请求大转盘配置信息-------------------------------------start");
		// Same blocking pattern; on success the ticket values have already been refreshed by the
		// callback.
		lotteryConfigIsBack.set(false);
		CMobileGetLotterySystemConfigEvent event = new CMobileGetLotterySystemConfigEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileGetLotterySystemConfigEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			mlogger.error("大转盘配置信息异常：code " + code.value);
			return SocketCnntCode.CNNT_FAILED;
		}
		BaseFunc.Waiting(lotteryConfigIsBack);
		if (!lotteryConfigIsBack.get()) {
			mlogger.error("大转盘配置信息超时：code " + code.value);
			return SocketCnntCode.TIME_OUT;
		}
		return SocketCnntCode.CONNECTED;
	}

	@Override
	public void onGetLotterySystemConfigResRecv(
			CMobileGetLotterySystemConfigResEvent ev) {
		mlogger.debug("获取点卷大转盘配置结束,nRet:"+ev.mnRet);
		lotteryConfigResEvent = ev;
		// Ticket values are taken from the configuration: mNextConsume becomes nextTicket and
		// mTicket becomes currentTicket.
		initTickt(ev.mConfig.mNextConsume, ev.mConfig.mTicket);
		lotteryConfigIsBack.set(true);
	}

	public CMobileGetLotterySystemConfigResEvent getLotteryConfigRes() {
		return lotteryConfigResEvent;
	}
	
	// 大转盘抽奖
	public SocketCnntCode doLotteryByType(int typeId,int useQb){
		mlogger.debug("大转盘抽奖："+typeId);
		// Blocks until the draw reply arrives or the wait ends, like the other send methods.
		doLotteryIsBack.set(false);
		CMobileDoLotteryEvent event = new CMobileDoLotteryEvent();
		event.mType = typeId;
		// Only 1 asks to use vouchers; 0, 2 or any other value sends false.
		event.mUseQbVouchers = useQb == 1 ? true : false;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileDoLotteryEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			mlogger.error("大转盘抽奖异常：code " + code.value);
			return SocketCnntCode.CNNT_FAILED;
		}
		BaseFunc.Waiting(doLotteryIsBack);
		if (!doLotteryIsBack.get()) {
			mlogger.error("大转盘抽奖超时：code " + code.value);
			return SocketCnntCode.TIME_OUT;
		}
		return SocketCnntCode.CONNECTED;
	}

	@Override
	public void onDoLotteryResRecv(CMobileDoLotteryResEvent ev) {
		mlogger.debug("大转盘抽奖结束："+ev.mnRet);
		lotteryResEvent = ev;
		// The draw's mnRet is stored as the current index, and ticket values are refreshed from
		// the draw result before the flag is released.
		currentLotterIndex = ev.mnRet;
		initTickt(ev.mResult.mNextConsume, ev.mResult.mTicket);
		doLotteryIsBack.set(true);
	}

	public CMobileDoLotteryResEvent getLotteryRes() {
		return lotteryResEvent;
	}
	
	public int getNextTicket() {
		return nextTicket;
	}

	public int getCurrentTicket() {
		return currentTicket;
	}
	
	/**
	 * Overwrites both ticket values together, so the getters never mix values from two different
	 * replies once the update finishes.
	 */
	private void initTickt(int next,int cur){
		nextTicket = next;
		currentTicket = cur;
	}
	
	// 获取领奖记录
	public SocketCnntCode getRaffleRecordList(RecordManager.FunctionEnum type){
		mlogger.debug("获取领奖记录-------------------------------");
		isRecordReady.set(false);
		CMobileGetRaffleRecordEvent event = new CMobileGetRaffleRecordEvent();
		// The record type sent to the server is the numeric value of the given FunctionEnum.
		event.mRaffleType = type.value;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileGetRaffleRecordEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			mlogger.error("获取领奖记录socke异常：code " + code.value);
			// Unlike the other send methods, a send failure here returns the socket code itself
			// instead of CNNT_FAILED.
			return code;
		}
		BaseFunc.Waiting(isRecordReady);
		if (!isRecordReady.get()) {
			mlogger.error("获取领奖记录socke超时异常：code " + code.value);
			return SocketCnntCode.TIME_OUT;
		}
		return SocketCnntCode.CONNECTED;
	}
	
	@Override
	public void onGetRaffleRecordResRecv(CMobileGetRaffleRecordResEvent ev) {
		mlogger.debug("获取领奖记录back--------------------------:"+ev.nRet);
		recordResEvent = ev;
		isRecordReady.set(true);
	}

	public CMobileGetRaffleRecordResEvent getRaffleRecordResEvent() {
		return recordResEvent;
	}
	

	/**
	 * Reads recordResEvent, so it relies on a prior successful getRaffleRecordList. Personal
	 * history entries are built with buildRightData for the right-hand list, bulletin entries with
	 * buildLeftData for the left-hand list, and both lists replace RecordManager's current data.
	 */
	public void changeToLotteryRecord(RecordManager.FunctionEnum type) {
		RecordManager.getInstance().setFunctionType(type);
		List<CMobileLotteryRecord> playerList = recordResEvent.mHistoryList
				.getContentList();
		List<CMobileLotteryRecord> allList = recordResEvent.mBulletinList
				.getContentList();
		List<IRecordData> uiPlayerList = new ArrayList<IRecordData>();
		List<IRecordData> uiAllList = new ArrayList<IRecordData>();
		for (CMobileLotteryRecord player : playerList) {
			IRecordData playerRecord = new LotteryRaffleInfo(player);
			playerRecord.buildRightData();
			uiPlayerList.add(playerRecord);
		}
		for (CMobileLotteryRecord all : allList) {
			IRecordData allRecord = new LotteryRaffleInfo(all);
			allRecord.buildLeftData();
			uiAllList.add(allRecord);
		}
		RecordManager.getInstance().setRecordDataLeft(uiAllList);
		RecordManager.getInstance().setRecordDataRight(uiPlayerList);
	}
	/**
	 * 创建服务器传回来的mobilearticle的数据――用于dialog显示 封装成本地化类
	 * 
	 * @param mList
	 * @return List<BaseUiArticle>
	 */
	private List<BaseUiArticle> buildUiArticles(List<MobileArticle> mList) {
		// Every article is wrapped through baseUiArticle; package articles are kept as single
		// entries here, not expanded.
		List<BaseUiArticle> list = new ArrayList<BaseUiArticle>();
		for (MobileArticle mArticle : mList) {
			BaseUiArticle uiArticle = baseUiArticle(mArticle);
			list.add(uiArticle);
		}
		return list;
	}

	/**
	 * 把mobilearticle转为baseUiArticle
	 * 
	 * @param article
	 * @return BaseUiArticle
	 */
	private BaseUiArticle baseUiArticle(MobileArticle article) {
		BaseUiArticle uiArticle = new BaseUiArticle();
		uiArticle.initData(article);
		return uiArticle;
	}

	public boolean isOpenPackge(MobileArticle article) {
		// A null article or any artilceType other than 1 gives false.
		return article != null && article.artilceType == 1 ? true : false;
	}

	/**
	 * 获取重复的物品名称
	 * 
	 * @param list
	 * @return List<String>
	 * */
	public List<String> getRepeatNames(List<MobileArticle> list) {
		List<String> nameList = new ArrayList<String>();
		for (MobileArticle article : list) {
			BaseUiArticle uiArticle = baseUiArticle(article);
			// Keeps only permanent items that are clothing, accouterments, pet clothing, pet
			// accouterments, or character props whose subtype is a fixed seat, mount or upgrade
			// seat.
			if ("永久".equals(uiArticle.getCountDesc())
					&& (uiArticle.getItem().type == ItemMajorType.IMT_Clothing.Code
							|| uiArticle.getItem().type == ItemMajorType.IMT_Accouterment.Code
							|| uiArticle.getItem().type == ItemMajorType.IMT_Pet_Clothing.Code
							|| uiArticle.getItem().type == ItemMajorType.IMT_Pet_Accouterment.Code 
							|| (uiArticle.getItem().type == ItemMajorType.IMT_Char_Prop.Code 
								&& (uiArticle.getItem().subtype == ItemSubType.Item_PST_FixedSeat.value
								|| uiArticle.getItem().subtype == ItemSubType.Item_PST_Mount.value
								|| uiArticle.getItem().subtype == ItemSubType.Item_PST_UpGradeSeat.value)))) {
				// Names are compared as strings, so two articles with the same name give one
				// entry, kept in the order first seen.
				if (!nameList.contains(uiArticle.getName())) {
					nameList.add(uiArticle.getName());
					}
				}
			}
		return nameList;
	}
	
	/**
	 *获得永久有效的装备和坐骑等
	 * 
	 * @param mobileArticles
	 * @return List<BaseUiArticle>
	 */
	public List<BaseUiArticle> getForeverRepeats(List<MobileArticle> mobileArticles){
		List<BaseUiArticle> list = new ArrayList<BaseUiArticle>();
		for (MobileArticle article : mobileArticles) {
			BaseUiArticle uiArticle = baseUiArticle(article);
			// Same permanence and type filter as getRepeatNames, but it keeps the article objects
			// instead of their names.
			if ("永久".equals(uiArticle.getCountDesc())
					&& (uiArticle.getItem().type == ItemMajorType.IMT_Clothing.Code
							|| uiArticle.getItem().type == ItemMajorType.IMT_Accouterment.Code
							|| uiArticle.getItem().type == ItemMajorType.IMT_Pet_Clothing.Code
							|| uiArticle.getItem().type == ItemMajorType.IMT_Pet_Accouterment.Code 
							|| (uiArticle.getItem().type == ItemMajorType.IMT_Char_Prop.Code 
								&& (uiArticle.getItem().subtype == ItemSubType.Item_PST_FixedSeat.value
								|| uiArticle.getItem().subtype == ItemSubType.Item_PST_Mount.value
								|| uiArticle.getItem().subtype == ItemSubType.Item_PST_UpGradeSeat.value)))) {
				// Duplicates are dropped through BaseUiArticle.equals, so this removes repeats
				// only as far as that method treats them as equal.
				if (!list.contains(uiArticle)) {
					list.add(uiArticle);
					}
				}
			}
		return list;
	}
	
	/**
	 * 获取宝箱按钮点击事件
	 * @param context
	 * @param list
	 * @return OnClickListener
	 */
	public DialogInterface.OnClickListener getPositiveListener(final Context context,final List<BaseUiArticle> list) {
		// The dialog passed to onClick is dismissed in both branches; a non-empty list first opens
		// a follow-up dialog that shows the permanent items already owned.
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (list.size() > 0) {
					String message = "恭喜您获得以下<font color=\"#FF0000\">永久有效</font>物品，由于您已经拥有相同物品，系统自动为您存放在背包的幸运柜中。";
					UiUtils.showDialog(
							context,
							"提示信息",
							message,
							true,
							CreatedUiUtils
									.createdVieByUiArticle(
											list, context));
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
			}
		};
		return positiveListener;
	}
	/**
	 * 获取显示的物品列表
	 * @param list
	 * @return List<BaseUiArticle>
	 */
	public List<BaseUiArticle> getUiArticleByResult(List<MobileArticle> list){
		List<BaseUiArticle> uiArticles = new ArrayList<BaseUiArticle>();
		for (MobileArticle article : list) {
			BaseUiArticle uiArticle = baseUiArticle(article);
			// Package articles are replaced by their contents: one package holding 3 items
			// followed by 1 plain article gives 4 entries.
			if (isOpenPackge(article)) {
				for (BaseUiArticle ui : uiArticle.getList()) {
					uiArticles.add(ui);
				}
			} else {
				uiArticles.add(uiArticle);
			}
		}
		return uiArticles;
	}
	
	public int getCurrentLotterIndex() {
		return currentLotterIndex;
	}

	public String getContentByArticle(List<MobileArticle> list){
		// Builds the prize message from the deduplicated names of permanent items in the list.
		List<String> nameList = getRepeatNames(list);
		String message = getContent(nameList);
		return message;
	}
	
	public String getContent(List<String> names) {
		StringBuffer title = new StringBuffer("恭喜您获得以下奖励");
		// With names A and B the result is the base text, the notice of already owning permanent
		// items, A, a red separator, B, then the note about the lucky cabinet; with no names it is
		// the base text followed by a colon.
		if (names.size() > 0) {
			title.append("，由于您已经拥有永久有效的");
			for (int i = 0; i < names.size(); i++) {
				title.append("<font color=\"#FF0000\">"+names.get(i)+"</font>");
				// The separator goes only between names, so a single name gets none.
				if (i < names.size() - 1) {
					title.append("<font color=\"#FF0000\">、</font>");
				}
			}
			title.append("，系统自动为您存放在背包的幸运柜中。");
		}else {
			title.append(":");
		}
		return title.toString();
	}
	
	@Override
	public void logout() {
		// The singleton is unregistered and then cleared, so the next getInstance builds a new
		// instance that registers itself again with empty state.
		AllNetObvs.getIns().getRaffleObvMgr().UnRegObv(mService);
		configResEvent = null;
		oneResEvent = null;
		tenResEven = null;
		qbResEvent = null;
		lotteryConfigResEvent = null;
		lotteryResEvent = null;
		recordResEvent = null;
		mService = null;
	}
}
