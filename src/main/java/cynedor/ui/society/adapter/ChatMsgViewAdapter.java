/*
 * Binds a list of ChatMsg records to chat rows. Messages that isComing reports as incoming for
 * selfPstid use a left layout, the rest a right layout, and each row's views are cached in a
 * ViewHolder. getView fills the time, sender name, content, bubble background, head image and
 * send-state icons, and records in vhMap which holder shows which message id. Tapping the resend
 * icon asks for confirmation, then registers the message with MsgManager and sends it on an
 * AsyncTask. MsgManager's later result or cancellation sets the send status, saves it through
 * DBHelper and updates the visible row through refreshItem.
 */
package cynedor.ui.society.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.gif.zGifMgr;
import framework.net.clan.CMobileClanMemberInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.Sex;
import cynedor.constants.enums.ChatType;
import cynedor.constants.enums.LoverRelationStatus;
import cynedor.constants.enums.SendResult;
import cynedor.constants.enums.SendStatus;
import cynedor.db.DBHelper;
import cynedor.db.DbService;
import cynedor.model.CharInf;
import cynedor.model.db.chat.ChatMsg;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.Clan.ClanService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.social.SocialService;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.InfoHeadLayout;
import cynedor.ui.component.OnClickListener_Locker;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.message.MessageStruct;
import cynedor.ui.component.message.MsgManager;
import cynedor.ui.society.ChatActivity;
import cynedor.utils.DateUtil;
import cynedor.utils.MobileUtils;
import cynedor.utils.StringUtil;
import cynedor.utils.UiUtils;
import cynedor.constants.CharacterDefine;
import cynedor.constants.ColorDefine;
import android.graphics.Color;

public class ChatMsgViewAdapter extends BaseAdapter implements View.OnCreateContextMenuListener {
	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
	private static final Logger logger = Logger.getLogger("h3d");

	/**
	 * View type codes returned by getItemViewType; both must stay below ITEMCOUNT so ListView
	 * keeps left and right rows in separate recycle pools.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	/**
	 * Must equal the number of IMsgViewType codes.
	 */
	private final static int ITEMCOUNT = 2;
	/**
	 * Held by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<ChatMsg> coll;
	private LayoutInflater mInflater;
	/**
	 * Decides the row side through ChatMsg.isComing; the constructor always overwrites the initial
	 * value.
	 */
	private long selfPstid = 123456;

	private Context context;
	private ChatType chatType;
	private XApplication xapp;

	/**
	 * Message id to the holder currently showing it, so refreshItem can update one visible row
	 * without rebinding the whole list.
	 */
	private Map<Long, ViewHolder> vhMap = new HashMap<Long, ViewHolder>();
	private ChatActivity.ChatHeadImageClickListener headImageClickListener;

	public ChatMsgViewAdapter(Context context, List<ChatMsg> coll, long selfPstid, long otherPstid, ChatType chatType,
			final ChatActivity.ChatHeadImageClickListener headImageClickListener) {
		this.context = context;
		this.xapp = (XApplication) context.getApplicationContext();
		this.coll = coll;
		this.mInflater = LayoutInflater.from(context);
		this.selfPstid = selfPstid;
		this.chatType = chatType;
		this.headImageClickListener = headImageClickListener;
	}

	/**
	 * Optional; OnHide does nothing while it is null.
	 */
	private HideSyskeyBoardOrFaceGridViewListener mHideListener;

	public void setHideListener(HideSyskeyBoardOrFaceGridViewListener hideListener) {
		this.mHideListener = hideListener;
	}

	@Override
	public int getCount() {
		return this.coll.size();
	}

	@Override
	public Object getItem(int position) {
		return this.coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return coll.get(position).getMsgId();
	}

	@Override
	public int getItemViewType(int position) {
		ChatMsg entity = coll.get(position);
		// Uses the same test as getView, so a recycled convertView always has the layout for the
		// side being bound.
		return entity.isComing(selfPstid) ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMsg entity = coll.get(position);
		final ViewHolder viewHolder;
		final boolean isComMsg = entity.isComing(selfPstid);
		Log.d(TAG, "position : " + position + ", entity ? " + entity.toString());
		if (convertView == null) {
			synchronized (this) {
				if (isComMsg) {
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
				} else {
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
				}
				viewHolder = new ViewHolder();
				viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
				viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				viewHolder.contentBg = viewHolder.tvContent.getBackground();
				viewHolder.isComMsg = isComMsg;
				viewHolder.headImage = (InfoHeadLayout) convertView.findViewById(R.id.iv_userhead);
				boolean isOnline = true;
				// Only incoming messages look up the sender's online state; the first matching
				// contact wins, and a sender missing from the list counts as online.
				if (isComMsg) {
					// 只做highlight灰效的处理
					List<ChatPlayer> allList = SocialService.Ins().getAllContactPlayer();
					for (ChatPlayer p : allList) {
						if (p.pstid == entity.getMsgSenderPstid()) {
							isOnline = p.isOnline;
							break;
						}
					}
				}
				// System, guild and family chats never gray the head image.
				if (!isOnline && chatType != ChatType.MOBILE_SYSTEM && chatType != ChatType.GUILD
						&& chatType != ChatType.FAMILY) {
					viewHolder.headImage.setHeadGray();
				} else {
					viewHolder.headImage.clearHeadGray();
				}
				viewHolder.ivResend = (ImageView) convertView.findViewById(R.id.iv_resend);
				viewHolder.ivPB = (ProgressBar) convertView.findViewById(R.id.iv_pb);
				// The tag lets a recycled row reuse its holder instead of repeating the
				// findViewById calls.
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//注册隐藏
		convertView.setOnClickListener(new OnHide());
		viewHolder.tvSendTime.setOnClickListener(new OnHide());
		viewHolder.tvUserName.setOnClickListener(new OnHide());
		viewHolder.tvContent.setOnClickListener(new OnHide());
		viewHolder.headImage.setOnClickListener(new OnHide() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				headImageClickListener.onClick(entity.getMsgSenderPstid());
			}
		});
		// A recycled holder may still be mapped under the message it showed before; dropping that
		// entry keeps refreshItem from changing a row that now shows a different message.
		this.vhMap.values().remove(viewHolder);
		this.vhMap.put(entity.getMsgId(), viewHolder);
		this.convertViewMap.put(position, convertView);

		String timeString = DateUtil.getTimeStr(entity.getMsgTime());
		viewHolder.tvSendTime.setText(timeString);
		viewHolder.tvSendTime.setVisibility(View.VISIBLE);
		// The first row always shows its time; later rows hide it when DateUtil.MiniteBetween with
		// the previous message's time returns less than 3.
		if (position > 0) {
			ChatMsg entity_former = coll.get(position - 1);
			if (DateUtil.MiniteBetween(entity.getMsgTime(), entity_former.getMsgTime()) < 3) {
				viewHolder.tvSendTime.setVisibility(View.GONE);
			} else {
				viewHolder.tvSendTime.setVisibility(View.VISIBLE);
			}
		}
		String title = entity.getMsgSenderName();
		// In family chat the clan title is appended, so sender "A" with title "B" shows "A(B)";
		// without member info the plain name stays.
		if (entity.getSourceType() == ChatType.FAMILY) {
			CMobileClanMemberInfo senderClanInfo = ClanService.Ins().getClanMemberInfo(entity.getMsgSenderPstid());
			if (senderClanInfo != null) {
				title = entity.getMsgSenderName() + "(" + senderClanInfo.title + ")";
			}
		}

		// Private and lover chats leave the name text as it is, because the view is hidden for
		// them below.
		if (entity.getSourceType() != ChatType.PRIVATE&&entity.getSourceType() != ChatType.LOVER)
			viewHolder.tvUserName.setText(title);
		if (chatType == ChatType.MOBILE_SYSTEM) {
			viewHolder.tvUserName.setText("官方公告");
			viewHolder.tvUserName.setTextColor(ColorDefine.OFFICIAL_NAME_COLOR);
		}
		if (chatType == ChatType.PRIVATE||chatType == ChatType.LOVER)
			viewHolder.tvUserName.setVisibility(View.GONE);
		// System notices are read as HTML after StringUtil.replaceTextScript, with
		// LinkMovementMethod making links tappable; every other chat goes through zGifMgr with the
		// row position.
		if (chatType == ChatType.MOBILE_SYSTEM) {
			Spanned spanned = Html.fromHtml(StringUtil.replaceTextScript(entity.getMsgContent()));
			viewHolder.tvContent.setText(spanned);
			viewHolder.tvContent.setClickable(true);
			viewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			zGifMgr.Ins().SetSpannableText(viewHolder.tvContent, entity.getMsgContent(), position);
		}
		// Restores the background captured at inflate time, because a recycled row may still carry
		// an official or lover background from an earlier message.
		viewHolder.tvContent.setBackgroundDrawable(viewHolder.contentBg);
		if (entity.getMsgSenderPstid() == CharacterDefine.OFFICIAL_PSTID) {
			viewHolder.tvContent.setBackgroundResource(R.drawable.chatfrom_official_bg);
		}
		// The other party is the target when self sent the message, otherwise the sender. Only
		// couple status changes the bubble, e.g. self male gives chatfrom_lover_female for
		// incoming and chatto_lover_male for outgoing.
		if (entity.getSourceType() == ChatType.PRIVATE||entity.getSourceType() == ChatType.LOVER) {
			CharInf self = CharService.Ins().getCharInf();
			long other_pstid;
			if (entity.getMsgSenderPstid() == self.Pstid) {
				other_pstid = entity.getMsgTargetPstid();
			} else {
				other_pstid = entity.getMsgSenderPstid();
			}
			if (SocialService.Ins().getLoverRelationStatus(other_pstid) == LoverRelationStatus.LRT_Couple.value) {
				int bgRes;
				if (isComMsg) {
					bgRes = self.Sex_2 == Sex.MALE ? R.drawable.chatfrom_lover_female : R.drawable.chatfrom_lover_male;
				} else {
					bgRes = self.Sex_2 == Sex.MALE ? R.drawable.chatto_lover_male : R.drawable.chatto_lover_female;
				}
				viewHolder.tvContent.setBackgroundResource(bgRes);
			}
		}
		//判断是否发送出去
		if (viewHolder.ivResend != null && viewHolder.ivPB != null) {
			if (!isComMsg) {
				SendStatus ss = entity.getSendStatus();
				switch (ss) {
				case NOT_SEND:
					viewHolder.ivResend.setVisibility(View.VISIBLE);
					viewHolder.ivPB.setVisibility(View.GONE);
					break;
				case SENDING:
					viewHolder.ivResend.setVisibility(View.GONE);
					viewHolder.ivPB.setVisibility(View.VISIBLE);
					break;
				case SENT:
					viewHolder.ivResend.setVisibility(View.GONE);
					viewHolder.ivPB.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
			viewHolder.ivResend.setTag(entity);
			//click listener
			final ImageView resend = viewHolder.ivResend;
			final ProgressBar pBar = viewHolder.ivPB;
			// On confirm the message time is set to the current server time before resending, so
			// it is sent and saved with the new time.
			viewHolder.ivResend.setOnClickListener(new OnClickListener_Locker() {
				@Override
				public void onClick_CanLock(View v) {
					new CustomDialog.Builder(context)
							.setTitle("提示信息")
							.setMessage("重新发送这条信息吗？")
							.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									entity.setMsgTime(ServerTimeService.Ins().GetCurServerTime());
									resendLogic(entity, resend, pBar);
								}
							}).create().show();
				}

			});
		}
		//长按监听
		viewHolder.tvContent.setOnCreateContextMenuListener(this);
		viewHolder.headImage.setBitmapLoader(new AsyncBitmapLoader());
		viewHolder.headImage.SetIconMaskImg(R.drawable.social_chatting_headmask);

		long pstid = entity.getMsgSenderPstid();
		// System chat passes its own type to the head image; every other chat passes PRIVATE.
		if (chatType == ChatType.MOBILE_SYSTEM) {
			viewHolder.headImage.setHeadForChattingList(chatType, Sex.parsePstId(pstid), SocialService.Ins()
					.getHeadImgVO(pstid).headImageUrl, pstid);
		} else {
			viewHolder.headImage.setHeadForChattingList(ChatType.PRIVATE, Sex.parsePstId(pstid), SocialService.Ins()
					.getHeadImgVO(pstid).headImageUrl, pstid);
		}
		// Reset to black on every bind so the red of a roll message does not carry over to a
		// recycled row.
		viewHolder.tvContent.setTextColor(Color.BLACK);
		if (entity.isRoll()) {
			viewHolder.tvContent.setTextColor(Color.RED);
		}

		return convertView;
	}

	/**
	 * Wraps the message in a MessageStruct whose callbacks MsgManager runs when the send result
	 * arrives or the send is cancelled; both paths refresh the row and save the status.
	 */
	private void regMsgToManager(final ChatMsg msg, final ImageView resend, final ProgressBar pBar) {
		MessageStruct msgStruct = new MessageStruct();
		msgStruct.setmChatMsg(msg);
		msgStruct.SetCancelFunc(new MsgManager.IDoSendFunc() {

			@Override
			public void onRecvSendRslt(int result) {
				long otherPstid = msg.getMsgTargetPstid();
				SendResult sendResult = SendResult.toSendStatus(result);
				// Content containing "/roll" never becomes the friend's last message.
				if (!msg.getMsgContent().contains("/roll")) {
					SocialService.Ins().updateFrirendLastMsg(otherPstid, msg.getMsgContent(), msg.getMsgTime());
				}

				// Only CHAT_OK marks the message SENT and, for a stranger, marks that player
				// online; every other result leaves it NOT_SEND so the resend icon returns.
				switch (sendResult) {
				case CHAT_OK:
					msg.setSendStatus(SendStatus.SENT);
					refreshItem(msg);
					if (ChatService.Ins().isStranger(otherPstid)) {
						ChatService.Ins().updateContactPlayerOnOff(otherPstid, true, false);
					}
					break;
				case CHAT_OFFLINE:
					ChatService.Ins().updateContactPlayerOnOff(otherPstid, false, false);
					msg.setSendStatus(SendStatus.NOT_SEND);
					refreshItem(msg);
					// Toasts appear only while MobileUtils.isBackground reports the app is not in
					// the background.
					if (!MobileUtils.isBackground(context)) {
						UiUtils.ShowTotast(context, "该玩家已经下线, 发送失败!", 100);
					}
					break;
				case CHAT_GUILD_MASKCHAT:
					msg.setSendStatus(SendStatus.NOT_SEND);
					refreshItem(msg);
					if (!MobileUtils.isBackground(context)) {
						UiUtils.ShowTotast(context, "您已经被舞团禁言了!", 100);
					}
					break;
				case CHAT_CLAN_MASKCHAT:
					msg.setSendStatus(SendStatus.NOT_SEND);
					refreshItem(msg);
					if (!MobileUtils.isBackground(context)) {
						UiUtils.ShowTotast(context, "您已经被家族禁言了!", 100);
					}
					break;
				default:
					msg.setSendStatus(SendStatus.NOT_SEND);
					refreshItem(msg);
					break;
				}
				// The status is saved after every result, so a reload shows the same state.
				DBHelper dbHelper = DbService.Ins().getDbHelper();
				dbHelper.updateChatMsgForSend(msg);
			}

			@Override
			public void cancelMessage() {
				// Cancellation is handled like a failed send, bringing back the resend icon.
				msg.setSendStatus(SendStatus.NOT_SEND);
				refreshItem(msg);

				DBHelper dbHelper = DbService.Ins().getDbHelper();
				dbHelper.updateChatMsgForSend(msg);
			}
		});
		MsgManager.Ins().addMsgStruct_UI(msgStruct);
	}

	private void resendLogic(ChatMsg entity, ImageView resend, ProgressBar pBar) {
		//点了重发就不能再重发
		if (resend != null)
			resend.setVisibility(View.GONE);
		if (pBar != null)
			pBar.setVisibility(View.VISIBLE);

		// 注册，真正发送时才能在队列里找到
		regMsgToManager(entity, resend, pBar);
		// The send runs off the UI thread; registration above comes first so MsgManager can match
		// the result to this message.
		ReSendMsgTask task = new ReSendMsgTask();
		task.execute(entity);
	}

	// ------------重发------------
	private class ReSendMsgTask extends AsyncTask<Object, Void, ChatMsg> {

		@Override
		protected ChatMsg doInBackground(Object... params) {
			logger.debug("ReSendMsgTask in thread:" + Thread.currentThread().getId());

			ChatMsg result = null;
			// The task expects exactly one ChatMsg as its argument.
			if (params.length == 0) {
				return result;
			}
			result = (ChatMsg) params[0];

			xapp.getMessageCenter().sendMessage(result);
			return result;
		}

		@Override
		protected void onPostExecute(ChatMsg result) {
			super.onPostExecute(result);
			// SENDING is set and saved only while MsgManager still has the id queued; otherwise
			// the status set by the callbacks stays.
			if (MsgManager.Ins().msgIsInQueue(result.getMsgId())) {
				result.setSendStatus(SendStatus.SENDING);
				DBHelper dbHelper = DbService.Ins().getDbHelper();
				dbHelper.updateChatMsgForSend(result);
			}
		}
	}

	// 屏蔽键盘
	public interface HideSyskeyBoardOrFaceGridViewListener {
		public void hide();
	}

	/**
	 * Attached to most row parts so any tap on a row can dismiss the keyboard or face grid.
	 */
	private class OnHide implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mHideListener != null) {
				mHideListener.hide();
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// System notices get no menu item; other chats get only the copy item.
		if (chatType != ChatType.MOBILE_SYSTEM) {
			menu.add(0, R.id.chat_copy, 0, R.string.chat_copy); // groupId, itemId, order, title
		}
	}

	/**
	 * contentBg keeps the layout's original bubble background so each bind can restore it.
	 */
	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public InfoHeadLayout headImage;
		public ImageView ivResend;
		public ProgressBar ivPB;
		public boolean isComMsg = true;
		public Drawable contentBg;
	}

	/**
	 * Row position to the last view bound there, overwritten whenever a position is rebound.
	 */
	private SparseArray<View> convertViewMap = new SparseArray<View>();

	/**
	 * Does nothing for a message that is not bound to a row. Otherwise it sets the same icon
	 * states that getView sets for each send status.
	 */
	public void refreshItem(ChatMsg msg) {
		// Only ids bound in getView are present, and a holder reused for another message has
		// already been remapped there.
		if (!vhMap.containsKey(msg.getMsgId()))
			return;
		ViewHolder viewHolder = vhMap.get(msg.getMsgId());
		SendStatus ss = msg.getSendStatus();
		switch (ss) {
		case NOT_SEND:
			viewHolder.ivResend.setVisibility(View.VISIBLE);
			viewHolder.ivPB.setVisibility(View.GONE);
			break;
		case SENDING:
			viewHolder.ivResend.setVisibility(View.GONE);
			viewHolder.ivPB.setVisibility(View.VISIBLE);

			break;
		case SENT:
			viewHolder.ivResend.setVisibility(View.GONE);
			viewHolder.ivPB.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
