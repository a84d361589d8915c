/*
 * Gives each client-server game message a numeric event id and a text name, and builds from that
 * name the handler method name for the message when it arrives. Each constant passes a small
 * offset through getValue, which adds the shared BASEVALUE and multiplies by ten. So the stored
 * value is always the scaled number and never the offset written in the declaration. The desc
 * string feeds getOnRcvMethodName, which puts "onRecv" in front of it. Requests and their Res
 * responses are paired only by name: the offsets of a pair are usually adjacent, but not in a
 * fixed order.
 */
package framework.constants;

/**
 * Declaration order is not numeric order (1005 comes before 1003, and 9186 before 9185), so
 * ordinal() and the order of values() say nothing about the event number. No offset repeats in
 * this list, so each value belongs to one constant; a new constant needs an unused offset to keep
 * values distinct.
 */
public enum CEventID {
  /**账号信息*/MobileAccountLoginEvent(getValue(1001), "MobileAccountLoginEvent"),
  /**账号信息服务器反回*/ MobileAccountLoginResEvent(getValue(1002), "MobileAccountLoginResEvent"),
  /**请求角色列表*/MobileLoadAllRolesEvent(getValue(1005), "MobileLoadAllRolesEvent"), 
  /**返回角色列表*/MobileLoadAllRolesResEvent(getValue(1006), "MobileLoadAllRolesResEvent"),
  /**选择角色*/MobileChooseRoleEvent(getValue(1003), "MobileChooseRoleEvent"),
  /**选择角色后 返回结果*/MobileChooseRoleResEvent(getValue(1007), "MobileChooseRoleResEvent"),
  /**创建角色 事件*/MobileCreateRoleEvent(getValue(1004), "MobileCreateRoleEvent"),
  /**创建角色 返回*/MobileCreateRoleResEvent(getValue(1008), "MobileCreateRoleResEvent"),
  /**客户端注册服务器*/MobileRegistServerEvent(getValue(1009), "MobileRegisterServerEvent"),
  /**注册返回*/MobileRegistServerResEvent(getValue(1010), "MobileRegisterServerResEvent"),
  /**加载初始化的衣橱模块数据事件请求*/MobileLoadInitAvatorItemEvent(getValue(4005), "MobileLoadInitAvatorItemEvent"),  
  /**服务器返回分派初始化的衣橱数据*/MobileLoadInitAvatorItemResEvent(getValue(4006), "MobileLoadInitAvatorItemResEvent"),  
  /**请求加载玩家信息事件*/MobileLoadMobileCharInfoEvent(getValue(4009),"MobileLoadMobileCharInfoEvent"),
  /**加载角色信息返回事件*/MobileLoadMobileCharInfoResEvent(getValue(4010),"MobileLoadMobileCharInfoResEvent"),
  
  /**角色属性更新*/MobileCharInfoChangeResEvent(getValue(1011), "MobileCharInfoChangeResEvent"),

  
  /**
   * This entry has no Res partner; its offset 4011 gives (4011 + 9175040) * 10 = 91790510, next to
   * the other avatar and item ids in the 4000 range.
   */
  MobileChangeAvatarOverEvent(getValue(4011),"MobileChangeAvatarOverEvent"),
  
  /**
   * Chat uses offsets 7001 to 7003: a send request, its Res response, and a notify entry (7003)
   * with no matching request in this list.
   */
  MobileChatSendChatMessageEvent(getValue(7001),"MobileChatSendChatMessageEvent"),
  MobileChatSendChatMessageResEvent(getValue(7002),"MobileChatSendChatMessageResEvent"),
  MobileChatNotifyChatMessageEvent(getValue(7003),"MobileChatNotifyChatMessageEvent"),
  
  /**请求爵位信息*/MobilePeerageFeatureEvent(getValue(5001), "MobilePeerageFeatureEvent"),
  /**返回爵位信息*/MobilePeerageFeatureResEvent(getValue(5002), "MobilePeerageFeatureResEvent"),
  /**查询爵位等级限制*/ MobileQueryLimitPeerageLevelEvent(getValue(5007), "MobileQueryLimitPeerageLevelEvent"),
  /**返回查询的爵位等级限制*/ MobileQueryLimitPeerageLevelResEvent(getValue(5008), "MobileQueryLimitPeerageLevelResEvent"),
  /**查询物品的爵位限制*/MobileQueryItemLimitPeerageEvent(getValue(5009),"CMobileQueryItemLimitPeerageEvent"),
  /**返回查询的物品爵位限制*/MobileQueryItemLimitPeerageResEvent(getValue(5010),"CMobileQueryItemLimitPeerageResEvent"),
  
 /** 请求加载玩家名片事件*/ MobileLoadPlayerCardEvent(getValue(4007),"MobileLoadPlayerCardEvent"),
 /** 加载玩家名片的服务器响应*/ MobileLoadPlayerCardResEvent(getValue(4008),"MobileLoadPlayerCardResEvent"),
   
  /**请求加载宠物信息*/MobilePetLoadEvent(getValue(2101),"MobilePetLoadEvent"),
  /**返回加载的宠物模块事件*/MobilePetLoadResEvent(getValue(2102),"MobilePetLoadResEvent"),
  /**通知更换宠物事件*/MobilePetNotifyChangeAvatarEvent(getValue(2103),"MobilePetNotifyChangeAvatarEvent"),
  
  /**
   * This pair runs backwards: the request uses 9186 and its Res response uses 9185, so a response
   * is not always the request offset plus one. The desc keeps the leading C, so the handler name
   * becomes onRecvCMobileLoadActivityStatusInfoAllEvent.
   */
  CMobileLoadActivityStatusInfoAllEvent(getValue(9186),"CMobileLoadActivityStatusInfoAllEvent"),  
  /**
   * The value is (9185 + 9175040) * 10 = 91842250, ten less than its request's 91842260.
   */
  CMobileLoadActivityStatusInfoAllResEvent(getValue(9185),"CMobileLoadActivityStatusInfoAllResEvent"), 
  /**请求激活活动的入场票,活动模块*/MobileGetActivityTicketEvent(getValue(9103),"MobileGetActivityTicketEvent"),
  MobileGetActivityTicketResEvent(getValue(9104),"MobileGetActivityTicketResEvent"),
  /**
   * 请求系统的奖励信息,包括是否可领取
   */
  MobileLoadSystemBonusEvent(getValue(9105),"MobileLoadSystemBonusEvent"),
  /**
   * 响应请求的系统奖励信息事件
   */
  MobileLoadSystemBonusResEvent(getValue(9106),"MobileLoadSystemBonusResEvent"),
  /**
   * 奖励系统通知系统奖励
   */
  MobileBonusNotifySystemPresentEvent(getValue(9107),"MobileBonusNotifySystemPresentEvent"),
  /**
   * 通知客户端显示领取奖励对话框
   */
  MobileBonusNofityDelayShowRewardEvent(getValue(9108),"MobileBonusNofityDelayShowRewardEvent"),
  /**
   * 通知可领取项发生变化
   */
  MobileBonusNofityCanGetItemChangedEvent(getValue(9109),"MobileBonusNofityCanGetItemChangedEvent"),
  /**
   * 领取移动用户首次登录游戏的奖励
   */
  MobileBonusGetMobilePresentEvent(getValue(9110),"MobileBonusGetMobilePresentEvent"),
  /**
   *领取移动用户首次登录游戏的奖励结果
   */
  MobileBonusGetMobilePresentResEvent(getValue(9111),"MobileBonusGetMobilePresentResEvent"),
  
  /**
   *获取一些配置数据
   */
  MobileBonusGetCommonConfigEvent(getValue(9112),"MobileBonusGetCommonConfigEvent"),
  /**
   *返回配置
   */
  MobileBonusGetCommonConfigResEvent(getValue(9113),"MobileBonusGetCommonConfigResEvent"),
  /**
   * 领取手工补偿奖励
   */
  MobileBonusGetManualPresentEvent(getValue(9123),"MobileBonusGetManualPresentEvent"),
  /**
   *返回手工补偿奖励领取结果
   */
  MobileBonusGetManualPresentResEvent(getValue(9124),"MobileBonusGetManualPresentResEvent"),
  /**
   * 加载票据交易金额发生变化
   */
  MobileTicketTransChangedEvent(getValue(9114),"MobileTicketTransChangedEvent"),
  /**
   * 加载所有的带票商品
   */
  MobileGetAllTicketTransEvent(getValue(9115),"MobileGetAllTicketTransEvent"),
  /**
   * 返回所有的带票商品
   */
  MobileGetAllTicketTransResEvent(getValue(9116),"MobileGetAllTicketTransResEvent"),
  /**
   * 加载带票存储配置
   */
  MobileGetTicketBankConfEvent(getValue(9117),"MobileGetTicketBankConfEvent"),
  /**
   * 响应带票存储配置
   */
  MobileGetTicketBankConfResEvent(getValue(9118),"MobileGetTicketBankConfResEvent"),
  /**
   * 存带票
   */
  MobileDepositTicketEvent(getValue(9119),"MobileDepositTicketEvent"),
  /**
   * 存带票操作结果
   */
  MobileDepositTicketResEvent(getValue(9120),"MobileDepositTicketResEvent"),
  /**
   * 取带票请求事件
   */
  MobileWithDrawTicketEvent(getValue(9121),"MobileWithDrawTicketEvent"),
  /**
   * 取带票操作结果
   */
  MobileWithDrawTicketResEvent(getValue(9122),"MobileWithDrawTicketResEvent"),
  
  /**请求家族成员列表信息*/MobileClanGetMemberListEvent(getValue(8001), "MobileClanGetMemberListEvent"),
  /**返回家族成员列表信息*/MobileClanGetMemberListResEvent(getValue(8002), "MobileClanGetMemberListResEvent"),
  /**统一更新角色家族成员列表*/MobileClanNotifyMemberListUpdateEvent(getValue(8003), "MobileClanNotifyMemberListUpdateEvent"),
  /**家族成员属性改变*/MobileClanNotifyMemberInfoChangeEvent(getValue(8004), "MobileClanNotifyMemberInfoChangeEvent"),
  
  /**请求家族信息*/MobileLoadClanInfoEvent(getValue(8005), "MobileLoadClanInfoEvent"),
  /**返回加载的玩家家族基础信息*/MobileLoadClanInfoResEvent(getValue(8006), "MobileLoadClanInfoResEvent"),
    
  /**
   * The contact group is not contiguous. Request/response pairs use 6001 to 6016, while the
   * notify-only entries use 6103, 6108 and 6111. The apply/response pair (6009, 6010) is declared
   * last even though its offsets sit in the middle.
   */
  MobileContactGetContactListEvent(getValue(6001), "MobileContactGetContactListEvent"),
  MobileContactGetContactListResEvent(getValue(6002), "MobileContactGetContactListResEvent"),
  MobileContactAddFriendEvent(getValue(6003), "MobileContactAddFriendEvent"),
  MobileContactAddFriendResEvent(getValue(6004), "MobileContactAddFriendResEvent"),
  MobileContactBreakFriendEvent(getValue(6005), "MobileContactBreakFriendEvent"),
  MobileContactBreakFriendResEvent(getValue(6006), "MobileContactBreakFriendResEvent"),
  MobileContactAddBlackListEvent(getValue(6007), "MobileContactAddBlackListEvent"),
  MobileContactAddBlackListResEvent(getValue(6008), "MobileContactAddBlackListResEvent"),
  MobileContactDelBlackListEvent(getValue(6015), "MobileContactDelBlackListEvent"),
  MobileContactDelBlackListResEvent(getValue(6016), "MobileContactDelBlackListResEvent"),
  MobileContactNotifyPlayerOnOffEvent(getValue(6108), "MobileContactNotifyPlayerOnOffEvent"),
  MobileContactNotifyContactInfoChangeEvent(getValue(6111), "MobileContactNotifyContactInfoChangeEvent"),
  MobileContactGetMessageListEvent(getValue(6011), "MobileContactGetMessageListEvent"),
  MobileContactGetMessageListResEvent(getValue(6012), "MobileContactGetMessageListResEvent"),
  MobileContactNotifyUnhandleMessageCountChangeEvent(getValue(6103), "MobileContactNotifyUnhandleMessageCountChangeEvent"),
  MobileReadContactMessageEvent(getValue(6013), "MobileReadContactMessageEvent"),
  MobileReadContactMessageResEvent(getValue(6014), "MobileReadContactMessageResEvent"),
  MobileContactResponseApplyEvent(getValue(6009), "MobileContactResponseApplyEvent"),
  MobileContactResponseApplyResEvent(getValue(6010), "MobileContactResponseApplyResEvent"),
  
  /**
   * Shop offsets 2001 to 2008 are continued by 2009 and 2010 on the gold-and-voucher query further
   * down, so the 2000 range is split across the list.
   */
  MobileShopLoadShelfEvent(getValue(2001),"MobileShopLoadShelfEvent"),
  MobileShopLoadShelfResEvent(getValue(2002),"MobileShopLoadShelfResEvent"),
  MobileShopPurchaseEvent(getValue(2003), "MobileShopPurchaseEvent"),
  MobileShopPurchaseResEvent(getValue(2004), "MobileShopPurchaseResEvent"),
  MobileQueryQBEvent(getValue(2005), "MobileQueryQBEvent"),
  MobileQueryQBResEvent(getValue(2006), "MobileQueryQBResEvent"),
  MobileShopLoadCommoditiesEvent(getValue(2007),"MobileShopLoadCommoditiesEvent"),
  MobileShopLoadCommoditiesResEvent(getValue(2008),"MobileShopLoadCommoditiesResEvent"),
  
  /**
   * Guild offsets start at 10001. The largest offset in the list, 10016, gives (10016 + 9175040) *
   * 10 = 91850560, far below the int limit of 2147483647. Only offsets above 205573324 would make
   * getValue overflow.
   */
  MobileGuildGetMemberListEvent(getValue(10001), "MobileGuildGetMemberListEvent"),
  MobileGuildGetMemberListResEvent(getValue(10002), "MobileGuildGetMemberListResEvent"),
  MobileGuildGetMemberContactListEvent(getValue(10003), "MobileGuildGetMemberContactListEvent"),
  MobileGuildGetMemberContactListResEvent(getValue(10004), "MobileGuildGetMemberContactListResEvent"),
  MobileGuildNotifyMemberContactListUpdateEvent(getValue(10005), "MobileGuildNotifyMemberContactListUpdateEvent"),
  MobileGuildNotifyMemberContactInfoChangeEvent(getValue(10006), "MobileGuildNotifyMemberContactInfoChangeEvent"),
  MobileGuildNotifyGuildBindLoadEvent(getValue(10007), "MobileGuildNotifyGuildBindLoadEvent"),
  
  /**請求軍團基礎信息*/MobileLoadGuildInfoEvent(getValue(10008), "MobileLoadGuildInfoEvent"),
  /**返回加載的玩家軍團基礎信息*/MobileLoadGuildInfoResEvent(getValue(10009), "MobileLoadGuildInfoResEvent"),
  /**
   * The desc here differs from the constant name, so getOnRcvMethodName returns
   * onRecvMobileGuildNotifyGuildBanished and not a name built from
   * MobileNotifyGuildBanishedResEvent; any handler must follow desc.
   */
  MobileNotifyGuildBanishedResEvent(getValue(10010),"MobileGuildNotifyGuildBanished"),
  
  MobileLoadGuildBonusEvent(getValue(10011), "MobileLoadGuildBonusEvent"),
  MobileLoadGuildBonusResEvent(getValue(10012), "MobileLoadGuildBonusResEvent"),
  MobileOpenGuildBoxEvent(getValue(10013), "MobileOpenGuildBoxEvent"),
  MobileOpenGuildBoxResEvent(getValue(10014), "MobileOpenGuildBoxResEvent"),
  MobileGetGuildSalaryEvent(getValue(10015), "MobileGetGuildSalaryEvent"),
  MobileGetGuildSalaryResEvent(getValue(10016), "MobileGetGuildSalaryResEvent"),
  
  /**
   * Item load and equip use offsets 4001 to 4004. The other 4000-range entries (4005 to 4013) are
   * spread through the list by feature rather than kept together.
   */
  MobileLoadItemEvent          (getValue(4001), "MobileLoadItemEvent"),
  MobileLoadItemResEvent       (getValue(4002), "MobileLoadItemResEvent"),
  MobileEquipItemEvent         (getValue(4003), "MobileEquipItemEvent"),
  MobileEquipItemResEvent      (getValue(4004), "MobileEquipItemResEvent"),
  
  /**
   * The pair 4012/4013 is the top of the item range; the next free offset there is 4014.
   */
  MobileGetItemsProcessParamEvent   (getValue(4012), "MobileGetItemsProcessParamEvent"),
  MobileGetItemsProcessParamResEvent(getValue(4013), "MobileGetItemsProcessParamResEvent"),
  
  /**加载客户端游戏配置参数*/
  MobileLoadOptionEvent(getValue(2201),"MobileLoadOptionEvent"),
  /**
   * Options follow the usual request/Res pattern with adjacent offsets: 2201/2202 load the options
   * and 2203/2204 set them.
   */
  MobileLoadOptionResEvent(getValue(2202),"MobileLoadOptionResEvent"),
  MobileSetOptionEvent(getValue(2203),"MobileSetOptionEvent"),
  MobileSetOptionResEvent(getValue(2204),"MobileSetOptionResEvent"),
  
  /**
   * 1012 and 1013 continue the account-and-role range after 1011, the char-info change entry
   * declared earlier.
   */
  MobileModifyBasicInfoEvent(getValue(1012),"MobileModifyBasicInfoEvent"),
  MobileModifyBasicInfoResEvent(getValue(1013),"MobileModifyBasicInfoResEvent"),
  
  /**请求角色情侣状态信息*/MobileLoadLoverRelationEvent(getValue(9001),"MobileLoadLoverRelationEvent"),
  /**加载角色情侣状态信息返回*/MobileLoadLoverRelationResEvent(getValue(9002),"MobileLoadLoverRelationResEvent"),
  
  /**情侣上线通知*/MobileLoverNotifyLoverLoginEvent(getValue(9004),"MobileLoverNotifyLoverLoginEvent"),
  /**情侣离线通知*/MobileLoverNotifyLoverLogoutEvent(getValue(9005),"MobileLoverNotifyLoverLogoutEvent"),
  
  /**获取角色扩展事件*/MobileLoadCharInfoExtEvent(getValue(1014),"MobileLoadCharInfoExtEvent"),
  /**获取角色扩展信息返回*/MobileLoadCharInfoExtResEvent(getValue(1015),"MobileLoadCharInfoExtResEvent"),
  /**加载签到事件*/ MobileLoadSignInEventReq(getValue(9125),"MobileLoadSignInEventReq"),
  /**加载签到事件响应*/MobileLoadSignInEventResp(getValue(9126),"MobileLoadSignInEventResp"),
  /**请求主界面活动配置*/MobileActivityLoginWindowConfigEven(getValue(9127),"MobileActivityLoginWindowConfigEven"),
  /**返回主界面活动配置*/MobileActivityLoginWindowConfigResEven(getValue(9128),"MobileActivityLoginWindowConfigResEven"),
  /**请求游戏奖励中心未来活动*/
  MobileAwardCenterFutureEventReq(getValue(9129),"MobileAwardCenterFutureEventReq"),
  /**
   * Lottery pairs are mostly adjacent, but the gold one-draw and ten-draw requests (9179, 9180)
   * are answered by 9177 and 9178, which are declared after their requests.
   */
  MobileAwardCenterFutureEventResp(getValue(9130),"MobileAwardCenterFutureEventResp"),
  /**请求活动领奖事件 通知平台领取奖励*/MobileBonusGetMobilePresentExtEvent(getValue(9131),"MobileBonusGetMobilePresentExtEvent"),
  /**请求活动领奖事件之平台结果个给客户端*/MobileBonusGetMobilePresentExtResEvent(getValue(9132),"MobileBonusGetMobilePresentExtResEvent"),
  /**请求历史奖励 或者是内测补偿奖励*/MobileLoadSystemBonusExtEvent(getValue(9133),"MobileLoadSystemBonusExtEvent"),
  /**返回历史奖励 或者是内测补偿奖励*/MobileLoadSystemBonusExtResEvent(getValue(9134),"MobileLoadSystemBonusExtResEvent"),
  /**获取白银/梅花佳城抽奖系统配置*/MobileGetLotterySystemConfigEvent(getValue(9135),"MobileGetLotterySystemConfigEvent"),
  /**返回白银/梅花佳城抽奖系统配置*/MobileGetLotterySystemConfigResEvent(getValue(9136),"MobileGetLotterySystemConfigResEvent"),
  /**抽奖*/MobileDoLotteryEvent(getValue(9137),"MobileDoLotteryEvent"),
  /**抽奖 返回*/MobileDoLotteryResEvent(getValue(9138),"MobileDoLotteryResEvent"),
  /**获取黄金佳城抽奖系统配置*/MobileGetGoldLotterySystemConfigEvent(getValue(9151),"MobileGetGoldLotterySystemConfigEvent"),
  /**获取黄金佳城抽奖系统配置 返回*/MobileGetGoldLotterySystemConfigResEvent(getValue(9152),"MobileGetGoldLotterySystemConfigResEvent"),
  /**抽一次*/MobileDoGoldLotteryNewOneEvent(getValue(9179),"MobileDoGoldLotteryNewOneEvent"),
  /**抽奖 返回*/MobileDoGoldLotteryOneNewResEvent(getValue(9177),"MobileDoGoldLotteryOneNewResEvent"),
  /**抽十次*/MobileDoGoldLotteryNewTenEvent(getValue(9180),"MobileDoGoldLotteryNewTenEvent"),
  /**抽奖 返回*/MobileDoGoldLotteryTenNewResEvent(getValue(9178),"MobileDoGoldLotteryTenNewResEvent"),
  /**查询金币  以及抽奖券 */MobileQueryQBAndVouchersEvent(getValue(2009), "MobileQueryQBAndVouchersEvent"),
  /**查询金币  以及抽奖券 返回 */MobileQueryQBAndVouchersResEvent(getValue(2010), "MobileQueryQBAndVouchersResEvent"),
  /**请求中奖扭蛋配置*/MobileGetTwistedEggConfigEvent(getValue(9143),"MobileGetTwistedEggConfigEvent"),
  /**返回中奖扭蛋配置*/MobileGetTwistedEggConfigResEvent(getValue(9144),"MobileGetTwistedEggConfigResEvent"),
  
  /**请求中奖扭蛋抽奖*/MobileDoTwistedEggLotteryEvent(getValue(9147),"MobileDoTwistedEggLotteryEvent"),
  /**请求中奖扭蛋抽奖返回*/MobileDoTwistedEggLotteryResEvent(getValue(9148),"MobileDoTwistedEggLotteryResEvent"),
  /**请求中奖扭蛋提交奖励*/MobileCommitTwistedEggEvent(getValue(9149),"MobileCommitTwistedEggEvent"),
  /**请求中奖扭蛋提交奖励响应 返回*/MobileCommitTwistedEggResEvent(getValue(9150),"MobileCommitTwistedEggResEvent"),
  
  /** 获取抽奖记录*/MobileGetRaffleRecordEvent(getValue(9175),"MobileGetRaffleRecordEvent"),
  /** 获取抽奖记录响应*/MobileGetRaffleRecordResEvent(getValue(9176),"MobileGetRaffleRecordResEvent"),
  /** 打宝藏的人首先要进行的操作*/MobileGetExploreInfoEvent(getValue(9161),"MobileGetExploreInfoEvent"),
  /** 打宝藏的人获取宝贝之后返回到客户端*/MobileGetExploreInfoResEvent(getValue(9162),"MobileGetExploreInfoResEvent"),
  /** 获取地图详情*/MobileGetExploreMapMoreInfoEvent(getValue(9163),"MobileGetExploreMapMoreInfoEvent"),
  /** 获取地图详情响应*/MobileGetExploreMapMoreInfoResEvent(getValue(9164),"MobileGetExploreMapMoreInfoResEvent"),
  /** 开始探险*/MobileStartExploreEvent(getValue(9165),"MobileStartExploreEvent"),
  /** 开始探险响应*/MobileStartExploreResEvent(getValue(9166),"MobileStartExploreResEvent"),
  /** 结束探险*/MobileEndExploreEvent(getValue(9167),"MobileEndExploreEvent"),
  /** 结束探险响应*/MobileEndExploreResEvent(getValue(9168),"MobileEndExploreResEvent"),
  
  /** 领取手工补偿奖励*/MobileBonusGetManualPresentWithDetailEvent(getValue(9171),"MobileBonusGetManualPresentWithDetailEvent"),
  /** 领取手工补偿奖励响应*/MobileBonesGetManualPresentWithDetailResEvent(getValue(9172),"MobileBonesGetManualPresentWithDetailResEvent"),
  /** 触发用户查询可领取补偿奖励数目*/MobileLoadCangetSystemBonusCountEvent(getValue(9187),"MobileLoadCangetSystemBonusCountEvent"),
  /** 服务器返回可领取补偿奖励数目*/MobileUserCangetRewardCountResEvent(getValue(9188),"MobileUserCangetRewardCountResEvent"),
  
  /** 请求芝麻开门配置信息*/CMobileOpenSesameConfigEvent(getValue(9181),"CMobileOpenSesameConfigEvent"),
  /** 返回芝麻开门配置信息*/CMobileOpenSesameConfigResEvent(getValue(9182),"CMobileOpenSesameConfigResEvent"),
  /** 请求芝麻开门开始转动*/CMobileOpenSesameRewardEvent(getValue(9183),"CMobileOpenSesameRewardEvent"),
  /** 返回芝麻开门开始转动*/CMobileOpenSesameRewardResEvent(getValue(9184),"CMobileOpenSesameRewardResEvent");
  
  /**
   * Holds the scaled id from getValue, not the declared offset. For MobileAccountLoginEvent this
   * is (1001 + 9175040) * 10 = 91760410. It is set once in the constructor and read directly by
   * callers.
   */
  public int value;
  /**
   * Used as the suffix of the receive-handler name. It usually equals the constant name, but not
   * always: MobileRegistServerEvent carries MobileRegisterServerEvent, and
   * MobileQueryItemLimitPeerageEvent carries a leading C.
   */
  public String desc;
  /**
   * Enum constants are built before the enum's other static fields are initialized. getValue can
   * still see this base while they are built only because a static final int set from a literal is
   * a compile-time constant and is inlined. If this were computed at run time instead, getValue
   * would read 0 during constant creation and every value would be just offset * 10.
   */
  private static final int BASEVALUE = 9175040;
  
  /**
   * 事件号 = (基数 + 偏移) * 10
   */
  private static int getValue(int value){
	  // Because the base is added before multiplying, every value ends in 0 and offsets one apart
	  // give values 10 apart, so sorting by value matches sorting by offset. For offset 9175:
	  // (9175 + 9175040) * 10 = 91842150.
	  return (value+BASEVALUE)*10;
  }
  /**
   * @return 消息收到后对应执行的回调方法
   */
  public String getOnRcvMethodName() {
	  // Builds a new string on each call by putting "onRecv" before desc. For example,
	  // MobileChooseRoleResEvent gives onRecvMobileChooseRoleResEvent. A null desc would make
	  // concat throw NullPointerException, but every constant here passes a non-null literal.
	  return "onRecv".concat(desc);
  }
  
  /**
   * Enum constructors are implicitly private, so the declared constants are the only instances. By
   * the time v arrives here, getValue has already scaled it.
   */
  CEventID(int v,String s){
	  value = v;
	  desc = s;
  }
}
