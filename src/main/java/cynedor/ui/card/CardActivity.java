/*
 * Shows one player's profile card and lets the viewer act on that player. onCreate takes the
 * viewer's character and the card data held by CharService, builds a CharInf for the card owner,
 * and fills the level bar, peerage, guild, clan, partner and location sections once.
 * setBottomButton runs on every resume, so the action buttons follow the current friend,
 * black-list and lover state. A button tap either leaves the card through FgtManager, opens the
 * owner's home, or confirms and starts one of three AsyncTasks. Each task calls SocialService off
 * the UI thread, then updates the local lists and buttons according to the code it gets back.
 */
package cynedor.ui.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.net.card.CMobilePlayerCardInfo;
import framework.net.social.lover.CMobileLoverRelation;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.HomeStates;
import cynedor.constants.Sex;
import cynedor.constants.enums.ChatType;
import cynedor.constants.enums.LoverRelationStatus;
import cynedor.model.CharInf;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.http.HeadImageVO;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.social.SocialService;
import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractActivity;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.InfoHeadLayout;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.LoadingDialog.IGoOnOperate;
import cynedor.ui.home.HomeActivity;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtManager.DoSwitchToPre;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.utils.ExitUtil;
import cynedor.utils.MobileUtils;
import cynedor.utils.UiUtils;

/**
 * Serves as the click listener for all five bottom buttons, and onClick tells them apart by
 * comparing the clicked view with the stored fields.
 */
public class CardActivity extends AbstractActivity implements OnClickListener {
	private static final Logger logger = Logger.getLogger("h3d");
	private RelativeLayout mMidLayout;
	private RelativeLayout mBtnHome;
	/**
	 * Application context used for messages and dip conversion, including from AsyncTask callbacks
	 * that run after the dialogs close.
	 */
	private Context context;
	private InfoHeadLayout headImage;
	private TextView nickName;
	private TextView level;
	private ImageView levelBarAnm;
	private TextView reputation;
	private ReputationLayout reputationLayout;
	private TextView relationName;
	private TextView relationLevel;
	private TextView peerage;
	private ImageView peerageImg;
	private TextView clanTitle;
	/**
	 * Custom guild badge decoded from bytes and held by this activity; it is recycled before each
	 * new decode and when leaving through the header button.
	 */
	private Bitmap guildImgBitmap = null;
	private ImageView guildImg;
	private TextView guildName;
	private TextView guildPosition;
	private TextView contribution;
	private TextView location;
	
	/**
	 * Card data read from CharService in onCreate; every section setter and task reads it
	 * directly, so it must be assigned before any of them run.
	 */
	private CMobilePlayerCardInfo cardInfo;

	private Button btnAddBlack; // 加入黑名单按钮
	private Button btnAddFriend;// 加为好友按钮
	private Button btnDeleteFirend; // 删除好友按钮
	private RelativeLayout btnChat;
	
	/**
	 * The viewer's own character; setBottomButton compares its Pstid with target's to detect
	 * viewing one's own card.
	 */
	private CharInf myself;
	private CharInf target;
	/**
	 * Set once a leave path has started, so a second tap on the header or chat button does not
	 * call finish and FgtManager.Pop again; it is cleared in onResume and onDestroy.
	 */
	private boolean mChatBtnLock = false;
	
	/**
	 * One progress dialog shared by the three network tasks; each task's onPostExecute dismisses
	 * it whatever the result code.
	 */
	private LoadingDialog loadingDialog;
	
	private HeadImageVO headImageVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this.getApplicationContext();

	    myself = CharService.Ins().getCharInf();
	    cardInfo = CharService.Ins().getCardInfo();
	    target = new CharInf();
		// target is a fresh CharInf filled from the card's char_info, so later fields set on it
		// here touch only this object.
		target.CopyInfFrom(cardInfo.char_info);
		setContentView(R.layout.activity_card);
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
		loadingDialog=new LoadingDialog(this, "发送中，请稍候");
		
		// The head-image fields are copied onto target before headImage is attached at the next
		// steps, because the head view reads them from target and headImageVo.
		headImageVo=SocialService.Ins().getHeadImgVO(target.Pstid);
		target.authorLevel=headImageVo.authorLevel;
		target.darenMonth=headImageVo.darenMonth;
		target.headImageUrl=headImageVo.headImageUrl;
		
		UiHeaderLayout header = (UiHeaderLayout)findViewById(R.id.card_top);
		header.setTitleImg(R.drawable.card_title_img);
		header.setLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mChatBtnLock) {
					// The view is cleared before the bitmap is recycled so it never draws a
					// recycled bitmap during the finish animation.
					guildImg.setImageBitmap(null);
					if (guildImgBitmap!=null && !guildImgBitmap.isRecycled()) {
						guildImgBitmap.recycle();
					}
					guildImgBitmap = null;
					mChatBtnLock = true;
					finish();
					ExitUtil.getInstance().remove(CardActivity.this);
			        FgtManager.Ins().Pop();
				}
			}
		});
		
		List<Long> pstidList = new LinkedList<Long>();
		pstidList.add(target.Pstid);

		headImage = (InfoHeadLayout) findViewById(R.id.card_headimage);
		headImage.setBitmapLoader(new AsyncBitmapLoader());
		headImage.attatchCharInfo(target);
		headImage.setHeadForChattingListWithCorner(ChatType.PRIVATE, target.Sex_2, headImageVo, target.Pstid);
		headImage.SetIconMaskImg(R.drawable.info_head_outer_mask);
		mMidLayout=(RelativeLayout)findViewById(R.id.card_mid_block);
			
		nickName = (TextView) findViewById(R.id.card_nick_name);
		nickName.setText(target.Nick);

		level = (TextView) findViewById(R.id.card_level);
		levelBarAnm=(ImageView) findViewById(R.id.level_bar_anm);
		reputation = (TextView) findViewById(R.id.card_reputation);
		reputation.setText("声望：Lv"+target.getRepuLevel());

		reputationLayout = (ReputationLayout) findViewById(R.id.card_reputation_detail);
		reputationLayout.initial(target.getRepuLevel(), 150, 15);

		// These setters depend on cardInfo, target, level, levelBarAnm and context being assigned
		// above; the bottom buttons are not set here but in onResume.
		setLevel();
		setPeerage();
		setGuild();
		setClan();
		setRelation();
		setLocation();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
		mChatBtnLock = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		mChatBtnLock = false;
		SoundService.Ins().ResumeMusic(this);
		setBottomButton();
	}

	@Override
	public void onPause() {
		super.onPause();
		SoundService.Ins().PauseMusic(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Sets the text and sizes the experience bar to a share of 100 dip; for example, Exp 1500 with
	 * levelTable[L]=1000 and levelTable[L+1]=2000 gives 500/1000, a 50 dip bar.
	 */
	public void setLevel() {
		int levelValue = target.getLevel();
		level.setText("等级：Lv"+levelValue);

		// levelTable holds the experience needed to reach each level, so currentExp is the
		// progress made inside the current level.
		int currentExp = target.Exp - CharInf.levelTable[levelValue];
		int nextExp;
		if (levelValue < CharInf.levelTable.length - 1) {
			nextExp = CharInf.levelTable[levelValue + 1] - CharInf.levelTable[levelValue];
		} else {
			// At the last table level there is no next threshold, so the bar is drawn full; a zero
			// value is raised to 1 so the float division below is 1/1 rather than 0/0, which would
			// give NaN.
			if (currentExp == 0) {
				currentExp = 1;
			}
			nextExp = currentExp;
		}

		// The cast makes this float division; without it, integer division would round every
		// partial level down to an empty bar.
		int imgWidth=UiUtils.dip2px(context, (float)currentExp/nextExp*100.0F);
		ViewGroup.LayoutParams layout = levelBarAnm.getLayoutParams();
		layout.width = imgWidth;
		levelBarAnm.setLayoutParams(layout);
	}

	public void setPeerage() {
		peerage = (TextView) findViewById(R.id.card_peerage_detail);
		String peerageName = target.getPeerageName();
		peerage.setText(peerageName);
		
		peerageImg=(ImageView)findViewById(R.id.card_peerage_img);
		peerageImg.setImageResource(target.getPeerageIconId());
	}

	/**
	 * Chooses between no guild, a built-in badge and a custom badge image; the name, position and
	 * contribution lines are filled for any nonzero guildId.
	 */
	public void setGuild() {
		guildImg = (ImageView) findViewById(R.id.card_guild_img);
		guildName = (TextView) findViewById(R.id.card_guild_name);
		guildPosition = (TextView) findViewById(R.id.card_guild_pos);
		contribution = (TextView) findViewById(R.id.card_guild_contribute);
		if (cardInfo.guild_simple_info.guildId == 0) {
			guildImg.setVisibility(TextView.GONE);
			guildName.setText("暂未加入舞团");
			guildPosition.setVisibility(TextView.GONE);
			contribution.setVisibility(TextView.GONE);
		} else {
			// Badge types 1 to 32 map to drawable fields guild_icon_small0 to guild_icon_small31
			// by subtracting one; for example, badgeType 5 looks up guild_icon_small4.
			if (cardInfo.guild_simple_info.badgeType<33 && cardInfo.guild_simple_info.badgeType>0) {
				guildImg.setVisibility(TextView.VISIBLE);
				Class<R.drawable> cls = R.drawable.class;
				int value = 0;
				try {
					Field field = cls.getDeclaredField("guild_icon_small"+String.valueOf(cardInfo.guild_simple_info.badgeType-1));
					value = field.getInt(null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
				// value stays 0 when the reflective lookup threw, and then the view keeps whatever
				// image the layout gave it.
				if (value != 0) {
					guildImg.setImageResource(value);
				}
			} else {
				// Any other badge type uses the custom bytes; an empty array hides the icon
				// instead of decoding.
				if (cardInfo.guild_simple_info.badge_custom.m_bytes.length != 0) {
					guildImg.setVisibility(TextView.VISIBLE);
					// The previously decoded badge is recycled first, so only one custom bitmap is
					// held at a time.
					if (guildImgBitmap!=null && !guildImgBitmap.isRecycled()) {
						guildImgBitmap.recycle();
					}
					
					// BitmapFactory returns null for bytes it cannot decode, and
					// setImageBitmap(null) then leaves the icon blank.
					guildImgBitmap = BitmapFactory.decodeByteArray(cardInfo.guild_simple_info.badge_custom.m_bytes, 0, cardInfo.guild_simple_info.badge_custom.m_bytes.length);
					guildImg.setImageBitmap(guildImgBitmap);
				} else {
					guildImg.setVisibility(TextView.GONE);
				}
			}
			guildName.setText(cardInfo.guild_simple_info.guildName);
			guildPosition.setText("舞团职位："+cardInfo.guild_position);
			contribution.setText("繁荣度贡献："+cardInfo.guild_contrib);
		}
	}

	public void setClan() {
		clanTitle = (TextView) findViewById(R.id.card_clan_title);
		// With an empty clan_title the text view keeps its layout default; otherwise it shows the
		// clan name, a joining character and the title.
		if (cardInfo != null && !cardInfo.clan_title.equals("")) {
			clanTitle.setText(cardInfo.clan_name + "的" + cardInfo.clan_title);
		}
	}

	public void setRelation() {
		relationName = (TextView) findViewById(R.id.card_relation_name);
		relationLevel = (TextView) findViewById(R.id.card_relation_level);

		// A partner is shown only for a nonzero relation_id with relation_status 2; every other
		// status shows the no-partner text and hides the level line.
		if (cardInfo.love_relation.relation_id != 0
				&& cardInfo.love_relation.relation_status == 2) {
			// The partner's nickname is taken from the opposite side of the relation: a male owner
			// shows girl_nick, and any other sex shows boy_nick.
			if (target.Sex_2 == Sex.MALE) {
				relationName.setText("伴侣昵称："
						+ cardInfo.love_relation.girl_nick);
			} else {
				relationName.setText("伴侣昵称："
						+ cardInfo.love_relation.boy_nick);
			}
			int loverLevel = target.getLoverLevel(cardInfo.love_relation.love_exp);
			String loverLevelName = target.getLoverLevelName(loverLevel);
			relationLevel.setText("伴侣等级：Lv" + loverLevel + " " + loverLevelName);
		} else {
			relationName.setText("伴侣：无");
			relationLevel.setVisibility(TextView.GONE);
		}

	}

	/**
	 * PC presence is checked before mobile presence, so a player flagged as both shows the PC
	 * location; on PC, a channel_id of 0 or less is shown as offline.
	 */
	public void setLocation() {
		location = (TextView) findViewById(R.id.card_location_info);

		// define the format of room num like 001, 023
		
		String sLocation = "";
		if(MobileUtils.isPcOnline(cardInfo.add_flag)){
			if (cardInfo.position.channel_id > 0) {
				 sLocation = cardInfo.position.server_name + "->" + cardInfo.position.channel_name;
	
				if (cardInfo.room_view_info.id > 0) {
					// Pads room numbers to three digits; for example, show_id 7 becomes 007 and 23
					// becomes 023, while 1234 stays 1234.
					DecimalFormat df = new DecimalFormat("000");
					String roomIdString = df.format(cardInfo.room_view_info.show_id);
	
					// Room type 1 replaces the channel part with a ceremony label; a sub type
					// other than 0 or 1 keeps the server and channel text unchanged.
					if (cardInfo.room_view_info.room_type == 1) {
						if (cardInfo.room_view_info.room_sub_type == 0) {
							sLocation = cardInfo.position.server_name + "->见证仪式" + roomIdString;
						} else if (cardInfo.room_view_info.room_sub_type == 1) {
							sLocation = cardInfo.position.server_name + "->纪念仪式" + roomIdString;
						}
					} else {
						sLocation += "->房间" + roomIdString;
					}		    
				}
			} else {
				sLocation = "不在线";
			}
		}else if(MobileUtils.isMobileOnline(cardInfo.add_flag)){
			// A mobile-only player with an empty server_name leaves sLocation empty, so the
			// location line is blank.
			if(!cardInfo.position.server_name.equals(""))
				sLocation = cardInfo.position.server_name + "->移动端在线";
		}else{
			sLocation = "不在线";
		}

		location.setText(sLocation);
	}

	// 设置右下角的按钮
	public void setBottomButton() {

		// Runs from onResume, so views and listeners are looked up again and visibility is reset
		// to the default stranger layout each time the card returns to the foreground.
		mBtnHome=(RelativeLayout)findViewById(R.id.card_btn_home);
		mBtnHome.setOnClickListener(this);
		btnAddBlack = (Button) findViewById(R.id.card_btn_black);
		btnAddBlack.setOnClickListener(this);
		btnChat = (RelativeLayout) findViewById(R.id.card_btn_chat);
		btnChat.setOnClickListener(this);
		btnAddFriend = (Button) findViewById(R.id.card_btn_friend);
		btnAddFriend.setOnClickListener(this);
		btnDeleteFirend = (Button) findViewById(R.id.card_btn_delete_friend);
		btnDeleteFirend.setOnClickListener(this);

		//初始化按钮
		mMidLayout.setVisibility(View.VISIBLE);
		mBtnHome.setVisibility(View.VISIBLE);
		btnChat.setVisibility(View.VISIBLE);
		btnAddFriend.setVisibility(View.VISIBLE);
		btnDeleteFirend.setVisibility(View.GONE);
		
		// The checks run in order: own card, then friend, then black list, then lover. Only the
		// first match applies, so a friend who is also black-listed gets the friend layout.
		if (myself.Pstid == target.Pstid) {
			// 查看自己的名片
			mMidLayout.setVisibility(View.GONE);
			mBtnHome.setVisibility(View.GONE);
			btnAddBlack.setVisibility(View.GONE);
			btnChat.setVisibility(View.GONE);
			btnAddFriend.setVisibility(View.GONE);
		} else if (SocialService.Ins().isMyFriend(target.Pstid)) {
			btnAddFriend.setVisibility(View.GONE);
			btnDeleteFirend.setVisibility(View.VISIBLE);
		} else if (SocialService.Ins().isBlack(target.Pstid)) {
			btnAddFriend.setVisibility(View.GONE);
		} else if (SocialService.Ins().isLover(target.Pstid)) {
			// For a lover relation, only the LRT_Lover and LRT_Couple statuses show the delete
			// button; any other status keeps the add-friend button.
			CMobileLoverRelation loverRelation = SocialService.Ins().getLover();
			if (loverRelation.relation_status == LoverRelationStatus.LRT_Lover.value 
					|| loverRelation.relation_status == LoverRelationStatus.LRT_Couple.value) {
				btnAddFriend.setVisibility(View.GONE);
				btnDeleteFirend.setVisibility(View.VISIBLE);
			}else{
				btnAddFriend.setVisibility(View.VISIBLE);
				btnDeleteFirend.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A lover or partner cannot be black-listed, and a message is shown instead. In the other
		// lover statuses, removeLover is called before the confirmation dialog, so it has already
		// happened whether or not the user confirms.
		if (v == btnAddBlack) {
			if (SocialService.Ins().isLover(target.Pstid)) {
				CMobileLoverRelation loverRelation = SocialService.Ins().getLover();
				if (loverRelation != null) {
					if (loverRelation.relation_status == LoverRelationStatus.LRT_Lover.value) {
						UiUtils.showMsg(context, "对不起，该玩家是您的情侣，操作失败。");
					}else if (loverRelation.relation_status == LoverRelationStatus.LRT_Couple.value) {
						UiUtils.showMsg(context, "对不起，该玩家是您的伴侣，操作失败。");
					}else {
						SocialService.Ins().removeLover();
						new CustomDialog.Builder(this)
							.setTitle("提示信息").setMessage("确定将该玩家加入黑名单么？")
							.setNegativeButton("取消", null)
							.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface, int i) {
									dialoginterface.dismiss();
									// The task is not started directly; it is handed to the
									// loading dialog's goon callback, and onCancel does nothing.
									loadingDialog.showEx(new IGoOnOperate() {
										
										@Override
										public void onCancel() {
										}
										
										@Override
										public void goon() {
											new SendAddBlackListTask().execute(target.Pstid);
										}
									});
								}
							}).create().show();
					}
				} else {
					logger.info("loverRelation 情侣关系为loverRelation==null");
				}
			} else {
				new CustomDialog.Builder(this)
					.setTitle("提示信息").setMessage("确定将该玩家加入黑名单么？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							dialoginterface.dismiss();
							loadingDialog.showEx(new IGoOnOperate() {
								
								@Override
								public void onCancel() {
								}
								
								@Override
								public void goon() {
									new SendAddBlackListTask().execute(target.Pstid);
								}
							});
						}
					}).create().show();
			}
		} else if (v == btnChat) {
			// Leaves the card the same way as the header button, but does not recycle the guild
			// bitmap.
			if (!mChatBtnLock) {
				finish();
				ExitUtil.getInstance().remove(this);
		        FgtManager.Ins().Pop();
		        mChatBtnLock = true;
			}
		} else if (v == btnAddFriend) {
			// Unlike blacking and deleting, adding a friend asks for no confirmation and starts
			// the task at once.
			if(loadingDialog!=null){
				loadingDialog.show();
			}
			new SendAddFriendTask().execute(target.Pstid);
		} else if (v == btnDeleteFirend) {
			if (SocialService.Ins().isLover(target.Pstid)) {
				CMobileLoverRelation loverRelation = SocialService.Ins().getLover();
				if (loverRelation != null) {
					if (loverRelation.relation_status == LoverRelationStatus.LRT_Lover.value) {
						UiUtils.showMsg(context, "对不起！该玩家是您的情侣，无法解除好友关系。");
					}else if (loverRelation.relation_status == LoverRelationStatus.LRT_Couple.value) {
						UiUtils.showMsg(context, "对不起！该玩家是您的伴侣，无法解除好友关系。");
					}else {
						// Mirrors the black-list branch: removeLover runs before the delete
						// confirmation, and LRT_Lover or LRT_Couple blocks deletion.
						SocialService.Ins().removeLover();
						String strTip = String.format("您是否确定要将好友%s删除？", target.Nick);
						new CustomDialog.Builder(this)
							.setTitle("提示信息").setMessage(strTip)
							.setNegativeButton("取消", null)
							.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface, int i) {
									dialoginterface.dismiss();
									loadingDialog.showEx(new IGoOnOperate() {
										
										@Override
										public void onCancel() {
										}
										
										@Override
										public void goon() {
											new SendBreakFriendTask().execute(target.Pstid);
										}
									});
								}
							}).create().show();
					}
				} else {
					logger.info("loverRelation 情侣关系为loverRelation==null");
				}
			} else {
				String strTip = String.format("您是否确定要将好友%s删除？", target.Nick);
				new CustomDialog.Builder(this)
					.setTitle("提示信息").setMessage(strTip)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							dialoginterface.dismiss();
							loadingDialog.showEx(new IGoOnOperate() {
								
								@Override
								public void onCancel() {
								}
								
								@Override
								public void goon() {
									new SendBreakFriendTask().execute(target.Pstid);
								}
							});
						}
					}).create().show();
			}
		} else if (v == mBtnHome) {
			// The pushed entry records that home was opened from the card, and its switch function
			// lets FgtManager reopen this card for the same player when the user goes back.
			FromWhere fromWhere = FromWhere.CARD;
			FgtStatusStruct currentFgt = new FgtStatusStruct();
			currentFgt.setFrom(fromWhere);
			currentFgt.SetSwitchFunc(new DoSwitchToPre() {
				
				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					// Reopening passes only the pstid extra, and onCreate reads the card from
					// CharService, so the card shown depends on what CharService holds at that
					// moment.
					Intent intent = new Intent(context, CardActivity.class);
					intent.putExtra("pstid", target.Pstid);
					startActivity(intent);
				}
			});
			FgtManager.Ins().PushUIElement(currentFgt);
			
			// The selected pstid and the single-home state are set before HomeActivity starts, so
			// the home screen loads the card owner's home.
			HomelandManager.getIns().setHomeCurrentSelectePstid(target.Pstid);
			Intent intent = new Intent(this, HomeActivity.class);
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_ONE_HOME);
			HomelandManager.getIns().setHomeCurrentSelectePstid(target.Pstid);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always consumes the event and pops FgtManager; unlike the header button it
        // does not check mChatBtnLock or recycle the badge bitmap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
    		ExitUtil.getInstance().remove(this);
            FgtManager.Ins().Pop();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Sends the black-list request with the pstid passed to execute; doInBackground runs on a
	 * worker thread and onPostExecute on the UI thread, where the views and lists are updated.
	 */
	private class SendAddBlackListTask extends AsyncTask<Long, Integer, Integer>{

		
		@Override
		protected Integer doInBackground(Long... params) {
			logger.debug("SendAddBlackListTask in thread:" + Thread.currentThread().getId());
			return SocialService.Ins().sendAddBlack(params[0]);
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Integer nRet) {
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			// On success the player is moved from the friend list to the black list locally, the
			// card closes, and FgtManager.Jump(2) is called in place of Pop.
			if (nRet == 0) {
				SocialService.Ins().RemovePlayerFromFriendList(target.Pstid);
				SocialService.Ins().AddPlayerToBlackList(target.Pstid);
				UiUtils.showMsg(context, "成功将玩家添加至黑名单！");
				finish();
				ExitUtil.getInstance().remove(CardActivity.this);
				FgtManager.Ins().Jump(2);
			} else if (nRet == 7) {
				SocialService.Ins().RemovePlayerFromFriendList(target.Pstid);
				SocialService.Ins().AddPlayerToBlackList(target.Pstid);
				UiUtils.showMsg(context, "对方已经在黑名单上。");
			} else if(nRet == 23){
				UiUtils.showMsg(context, "已成为情侣, 不能加入黑名单。");
			} else if(nRet == 24){
				UiUtils.showMsg(context, "已成为伴侣, 不能加入黑名单。");
			} else {
				UiUtils.showMsg(context, "发送失败，请检查网络后重试...");
			}
		}

	}
	/**
	 * Sends the unfriend request; the result codes are handled on the UI thread in onPostExecute.
	 */
	private class SendBreakFriendTask extends AsyncTask<Long, Integer, Integer> {

		@Override
		protected Integer doInBackground(Long... params) {
			logger.debug("SendBreakFriendTask in thread:" + Thread.currentThread().getId());
			return SocialService.Ins().sendBreakFriend(params[0]);
		}

		@Override
		protected void onPostExecute(Integer nRet) {
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			// On success the player is removed from the local friend list, and the card closes
			// through the same Jump(2) path as blacking.
			if (nRet == 0) {
				// 正常
				SocialService.Ins().RemovePlayerFromFriendList(target.Pstid);
				UiUtils.showMsg(context, "您解除了与[" + target.Nick + "]的好友关系");

				finish();
				ExitUtil.getInstance().remove(CardActivity.this);
				FgtManager.Ins().Jump(2);
			} else if (nRet == 6) {
				SocialService.Ins().RemovePlayerFromFriendList(target.Pstid);
				UiUtils.showMsg(context, "对方不是您的好友！");
				btnAddFriend.setVisibility(View.VISIBLE);
				btnDeleteFirend.setVisibility(View.GONE);
			} else {
				UiUtils.showMsg(context, "发送失败，请检查网络后重试...");				
			}
		}
	}

	/**
	 * Sends the friend request; any code not listed below falls through to the network-failure
	 * message.
	 */
	private class SendAddFriendTask extends AsyncTask<Long, Integer, Integer> {

		@Override
		protected Integer doInBackground(Long... params) {
			logger.debug("SendAddFriendTask in thread:" + Thread.currentThread().getId());
			return SocialService.Ins().sendAddFriend(params[0]);
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Integer nRet) {
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			// Codes 0, 3 and 4 all count as a sent request and only hide the add button, because
			// friendship is not confirmed yet.
			if (nRet == 0 || nRet == 3 || nRet == 4) {
				btnAddFriend.setVisibility(View.GONE);
				UiUtils.showMsg(context, "您已成功向该玩家发出好友申请，请耐心等待对方回应！");
			} else if (nRet == 5) {
				SocialService.Ins().RemovePlayerFromBlackList(target.Pstid);
				SocialService.Ins().addCardOwnerToFriendList(target.Pstid);
				UiUtils.showMsg(context, "对不起，该玩家已经是您的好友。");
				btnAddFriend.setVisibility(View.GONE);
				btnDeleteFirend.setVisibility(View.VISIBLE);
			} else if (nRet == 7) {
				SocialService.Ins().AddPlayerToBlackList(target.Pstid);
				btnAddFriend.setVisibility(View.GONE);
				UiUtils.showMsg(context, "对方已经在黑名单上。");
			} else if (nRet == 9) {
				btnAddFriend.setVisibility(View.GONE);
				UiUtils.showMsg(context, "您的好友数量已达上限，无法继续添加好友。");
			} else if (nRet == 10) {
				btnAddFriend.setVisibility(View.GONE);
				UiUtils.showMsg(context, "对方好友数达到上限，添加失败。");
			} else if (nRet == 11) {
				SocialService.Ins().AddPlayerToBlackList(target.Pstid);
				UiUtils.showMsg(context, "黑名单已满，请整理您的黑名单。");
			} else if (nRet == 14) {
				btnAddFriend.setVisibility(View.GONE);
				UiUtils.showMsg(context, "对方已自动拒绝好友请求。");
			} else if (nRet == 15) {
				UiUtils.showMsg(context, "[" + target.Nick + "]成为了您的好友！");
				SocialService.Ins().RemovePlayerFromBlackList(target.Pstid);
				SocialService.Ins().addCardOwnerToFriendList(target.Pstid);
				btnAddFriend.setVisibility(View.GONE);
				btnDeleteFirend.setVisibility(View.VISIBLE);
			} else if (nRet == 21) {
				btnAddFriend.setVisibility(View.GONE);
				UiUtils.showMsg(context, "对不起，该玩家已经是您的情侣，无需再加为好友。");
			} else if (nRet == 22) {
				btnAddFriend.setVisibility(View.GONE);
				UiUtils.showMsg(context, "对不起，该玩家已经是您的伴侣，无需再加为好友。");
			} else {
				UiUtils.showMsg(context, "发送失败，请检查网络后重试...");
			}
		}
	}
}
