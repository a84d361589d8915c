/*
 * Binds each AggregateCommentsInfo row of the list to an inflated aboutme_item_list view and turns
 * taps into Handler messages instead of acting on them here. getView fills the header, text,
 * picture and counters, then addComments rebuilds the row's comment block through createComment.
 * createComment records every comment view it makes in mTextList under the row's position. That
 * per-position list is the shared state: resView empties it before each rebuild, and both
 * addComments and addCom stop once it holds five views. sendMessage packs the row's comment
 * container, position and count view into an AddCommentCallBack, and addCom and refrushComment
 * take those same kinds of arguments to update the row.
 */
package cynedor.ui.home;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.Config;
import framework.gif.zGifMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.constants.Sex;
import cynedor.model.homeland.AddCommentCallBack;
import cynedor.model.homeland.AggregateCommentsInfo;
import cynedor.model.homeland.ChildrenCommentInfo;
import cynedor.model.homeland.CommentInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.HomeBlogChangeFragmentEnum;
import cynedor.ui.component.EllipsizeText;
import cynedor.ui.component.EllipsizeTextWithoutLine;
import cynedor.ui.manage.FromWhere;
import cynedor.utils.DateUtil;
import cynedor.utils.UiUtils;

public class AboutMeListViewAdapter extends BasicListViewAdapter {
	/**
	 * View holder, filled once when a row view is inflated and stored as its tag, so recycled
	 * views skip the findViewById lookups.
	 */
	public final class AboutMeItemView{
		public EllipsizeText mBlogContent;
		public ImageView mBlogImage;
        public TextView mForward;
        public TextView mComment;
        public TextView mFaverate;
        public LinearLayout mComments;
        public LinearLayout imageLayout;
        public ImageView mCommentBlog;
        public ImageView mForwardBlog;
        public ImageView mCollectBlog;
        public ImageView mHeadImage;
        public ProgressBar mHeadImageProgress;
        public TextView mNick;
        public TextView mTime;
    }

	private static Logger logger = Logger.getLogger(AboutMeListViewAdapter.class);
	/**
	 * Comment views created for each list position. Its size is the per-row count checked against
	 * the limit of five. It is keyed by position rather than by view, so it is cleared by resView
	 * whenever a row's comments are rebuilt.
	 */
	private Map<Integer, List<EllipsizeTextWithoutLine>> mTextList = new HashMap<Integer, List<EllipsizeTextWithoutLine>>();
	
	private FromWhere mFrom;
	public void setmFrom(FromWhere from){
		mFrom = from;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		logger.info("AboutmeListgetView,getview is start");
		AboutMeItemView listItemView;
		
		// Only a new view is inflated and looked up; a recycled one brings its holder back through
		// getTag.
		if (convertView == null) {
			listItemView = new AboutMeItemView();
			
			convertView = mListContainer.inflate(R.layout.aboutme_item_list, null);
			
			listItemView.mHeadImage = (ImageView) convertView.findViewById(R.id.about_me_item_head_icon);
			listItemView.mHeadImageProgress = (ProgressBar) convertView.findViewById(R.id.about_me_item_load_image_progress);
			listItemView.mNick = (TextView) convertView.findViewById(R.id.about_me_list_item_title);
			listItemView.mTime = (TextView) convertView.findViewById(R.id.about_me_list_item_time);
			listItemView.mBlogContent = (EllipsizeText) convertView.findViewById(R.id.about_me_list_item_info);
			listItemView.mBlogImage = (ImageView) convertView.findViewById(R.id.about_me_list_item_image);
			listItemView.imageLayout = (LinearLayout) convertView.findViewById(R.id.about_me_layout_image);
			
			listItemView.mForward = (TextView) convertView.findViewById(R.id.about_me_forward_value);
			listItemView.mFaverate = (TextView) convertView.findViewById(R.id.about_me_faverate_value);
			listItemView.mComment = (TextView) convertView.findViewById(R.id.about_me_comment_value);
			
			listItemView.mCommentBlog = (ImageView) convertView.findViewById(R.id.about_me_comment_icon);
			listItemView.mForwardBlog = (ImageView) convertView.findViewById(R.id.about_me_forward_icon);
			listItemView.mCollectBlog = (ImageView) convertView.findViewById(R.id.about_me_faverate_icon);
			listItemView.mComments = (LinearLayout) convertView.findViewById(R.id.about_me_list_item_comments);
			
			convertView.setTag(listItemView);
		} else {
			listItemView = (AboutMeItemView) convertView.getTag();
		}
		
		// Rows must be AggregateCommentsInfo. The avatar and nick come from mLastInfo, while the
		// text, picture, time and counts come from blog.blog.
		final AggregateCommentsInfo blog =  (AggregateCommentsInfo) mListItems.get(position);
		final CommentInfo comInfo = blog.mLastInfo;
		final TextView forwardCountView = listItemView.mForward;
		final TextView collectCountView = listItemView.mFaverate;
		boolean isForward = false;
		
		// 设置头像
		ImageView imageView = listItemView.mHeadImage;
		// Listeners are reattached on every bind, so a recycled view reports the blog now at this
		// position, not the one it showed before.
		imageView.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = HomeBlogChangeFragmentEnum.CHANGE_TO_HOME_FRAGMENT
						.getmType();
				msg.obj = comInfo.info.pstid;
				AboutMeListViewAdapter.this.mHandler.sendMessage(msg);
				}
			
		});
		// With no loaded bitmap, the default head image is chosen from the sex parsed from pstid.
		// The progress bar replaces it only while the load has not come back and a head URL longer
		// than five characters exists.
		if (comInfo.info.mBtm == null) {
			imageView.setImageResource(HomelandManager.getIns().checkHeaderImag(
					Sex.parsePstId(comInfo.info.pstid)));

			if (comInfo.info.ismLaodBack()) {
				listItemView.mHeadImageProgress.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			} else if (comInfo.info.headImageUrl.length() > 5
					&& listItemView.mHeadImageProgress != null) {
				listItemView.mHeadImageProgress.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			} else if (listItemView.mHeadImageProgress != null) {
				listItemView.mHeadImageProgress.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
	
		} else {
			if (listItemView.mHeadImageProgress != null) {
				listItemView.mHeadImageProgress.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
			imageView.setImageBitmap(comInfo.info.mBtm);
		}
		
		listItemView.mNick.setText(comInfo.info.nickname);
		listItemView.mNick.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Message msg = new Message();
			msg.what = HomeBlogChangeFragmentEnum.CHANGE_TO_HOME_FRAGMENT
					.getmType();
			msg.obj = comInfo.info.pstid;
			AboutMeListViewAdapter.this.mHandler.sendMessage(msg);
			}
		
	});
		listItemView.mTime.setText(DateUtil.getBlogTime(blog.blog.blog.createTime));
		listItemView.mBlogContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = HomeBlogChangeFragmentEnum.CHANGE_TO_BLOGDETAIL.getmType();
				msg.obj = blog.blog;
				mHandler.sendMessage(msg);
			}
		});
		// Text is hidden for null or empty content. A nonzero topicId puts the topic name between
		// full-width hash signs in front of the content, e.g. topic "Cats" gives "＃Cats＃" followed
		// by the text.
		if (blog.blog.getmBlog().blogContent != null && !blog.blog.getmBlog().blogContent.equals("")) {
			listItemView.mBlogContent.setVisibility(View.VISIBLE);
			String topicName = "";	
			if (blog.blog.getmBlog().topicId != 0) {
				topicName = "＃" + blog.blog.getmBlog().topicName + "＃";
			}
			if (isForward) {
				zGifMgr.Ins().SetSpannableTextB(mContext,
						listItemView.mBlogContent, "【转】" + topicName + blog.blog.getmBlog().blogContent, position);
			}else {
				zGifMgr.Ins().SetSpannableTextB(mContext,
						listItemView.mBlogContent, topicName + blog.blog.getmBlog().blogContent, position);
			}
			listItemView.mBlogContent.setMaxLines(5);
		}else {
			listItemView.mBlogContent.setVisibility(View.GONE);
		}
		
		listItemView.mBlogImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = HomeBlogChangeFragmentEnum.CHANGE_TO_PICDETAIL.getmType();
				msg.obj = blog.blog;
				mHandler.sendMessage(msg);
			}
		});
		// A URL of five characters or fewer counts as no picture. Otherwise pic_bg is shown while
		// getmPicBitm is still null.
		if ((blog.blog.getmBlog().imageUrl.length() > 5)) {
			listItemView.imageLayout.setVisibility(View.VISIBLE);
			if (blog.blog.getmPicBitm() == null) {
				listItemView.mBlogImage.setImageResource(R.drawable.pic_bg);
			} else {
				listItemView.mBlogImage.setImageBitmap(blog.blog.getmPicBitm());
			}
		}else {
			listItemView.imageLayout.setVisibility(View.GONE);
		}
		
		final int pos = position;
		// The comment block is rebuilt on every bind. view and comView are kept final so the click
		// handlers can hand the same container and count view to sendMessage.
		addComments(listItemView.mComments, position, listItemView.mComment);
		final LinearLayout view = listItemView.mComments;
		final TextView comView = listItemView.mComment;
		
		listItemView.mComment.setText(blog.blog.getmBlog().commentCount + "");
		listItemView.mFaverate.setText(blog.blog.getmBlog().favorCount + "");
		listItemView.mForward.setText(blog.blog.getmBlog().forwardCount + "");
		
		
		listItemView.mComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMessage(pos, 0, view, -1, comView);
			}
		});
		
		listItemView.mForwardBlog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forward and collect each send a fresh AggregateCommentsInfo carrying the blog,
				// its position and the counter view that belongs to that action.
				AggregateCommentsInfo commentsInfo = new AggregateCommentsInfo(blog.blog, position, forwardCountView);
				Message msg = new Message();
				msg.what = HomeBlogChangeFragmentEnum.FORWARD_BLOG.getmType();
				msg.obj = commentsInfo;
				mHandler.sendMessage(msg);
			}
		});
		
		listItemView.mCollectBlog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AggregateCommentsInfo commentsInfo = new AggregateCommentsInfo(blog.blog, position, collectCountView);
				Message msg = new Message();
				msg.what = HomeBlogChangeFragmentEnum.COLLECT_BLOG.getmType();
				msg.obj = commentsInfo;
				mHandler.sendMessage(msg);
			}
		});
		
		listItemView.mCommentBlog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sendMessage(pos, 0, view, -1, comView);
			}
		});
		
		// Posts from the official home account get pressed-state icons and unclickable comment and
		// collect buttons. The else branch restores both, because the view may be recycled from an
		// official row.
		if (blog.blog.info.pstid == Config.OFFICIAL_HOME_PSTID) {
			listItemView.mCommentBlog.setImageDrawable(mContext.getResources().getDrawable(R.drawable.commentpressed));
			listItemView.mCommentBlog.setClickable(false);
			
			listItemView.mCollectBlog.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_pressed));
			listItemView.mCollectBlog.setClickable(false);
		}else {
			listItemView.mCommentBlog.setImageDrawable(mContext.getResources().getDrawable(R.drawable.blog_list_item_com_btn));
			listItemView.mCommentBlog.setClickable(true);
			
			listItemView.mCollectBlog.setImageDrawable(mContext.getResources().getDrawable(R.drawable.blog_list_item_collect_btn));
			listItemView.mCollectBlog.setClickable(true);
		}
		
		

		return convertView;
	}
	
	/**
	 * A missing or empty comment list hides the container. Otherwise each root comment is added,
	 * followed by its replies, until mTextList holds five views for this row. For example, a root
	 * with three replies fills four slots, and the next root becomes the fifth view and ends the
	 * loop.
	 */
	private void addComments(LinearLayout mComments, final int position,
			TextView comView) {
			AggregateCommentsInfo bcInfo = (AggregateCommentsInfo) mListItems.get(position);
			List<CommentInfo> list = bcInfo.comments;
			if (list == null || list.size() == 0) {
				mComments.setVisibility(View.GONE);
				return;
			}
			mComments.setVisibility(View.VISIBLE);
			mComments.removeAllViews();
			// Runs before any createComment call so that the five-view count restarts for this
			// row.
			resView(position);
			final LinearLayout mComment = mComments;
			boolean needBreak = false;
			int flag = 0;
			
			final TextView comView1 = comView;
			for (CommentInfo info : list) {
				// Only roots are walked here; replies appear through their root's
				// childrenCommentInfos.
				if (info.comment.rootId != 0) {
					continue;
				}
				//加入根评论
				TextView textView = null;
				String comName = info.info.nickname;
				String targetName = null;
				String comment = info.comment.commentText;
				if (info.comment.rootId != 0) {
					targetName = info.targetInfo.nickname;
				}
				textView = createComment(comName, targetName, comment, position);
				// flag2 is this root's index in list. The click captures it.
				final int flag2 = list.indexOf(info);
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						sendMessage(position, 1, mComment, flag2, comView1);
					}
				});
				mComments.addView(textView);
				
				// The cap is checked after adding, so the fifth view is still shown; a root that
				// reaches the cap is shown without its replies.
				if (mTextList.get(position).size() >= 5) {
					needBreak = true;
					break;
				}
				
				flag ++;
				//加入子评论
				if (info.childrenCommentInfos == null || info.childrenCommentInfos.size() <= 0) {
					continue;
				}
				for (ChildrenCommentInfo info1 : info.childrenCommentInfos) {
					comName = info1.info.nickname;
					targetName = info1.targetInfo.nickname;
					comment = info1.comment.commentText;
					textView = createComment(comName, targetName, comment, position);
					// child comments report the index of their root comment
					textView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							sendMessage(position, 1, mComment, flag2, comView1);
						}
					});
					mComment.addView(textView);
					flag++;
					if (mTextList.get(position).size() >= 5) {
						needBreak = true;
						break;
					}
				}
				if (needBreak) {
					break;
				}
			}
		
	}
	
	/**
	 * Forgets the views recorded for this position, so the next createComment calls start a new
	 * list.
	 */
	private void resView(int position){
		List<EllipsizeTextWithoutLine> textlist = mTextList.get(position);
		if (textlist != null && textlist.size() > 0) {
			for (EllipsizeTextWithoutLine view : textlist) {
				view = null;
			}
		}
		mTextList.remove(position);
	}
	
	/**
	 * Builds one styled comment line and records it under the position. With no target, the text
	 * is "name:" plus the comment, and only the first index pair is set: "Ann" gives {0,4}, and
	 * the second pair stays {-1,-1}. With a target, "Ann" replying to "Bob" gives "Ann回复Bob:" plus
	 * the comment. The pairs are then {0,3} for Ann and {5,9} for "Bob:", skipping the two
	 * characters of 回复.
	 */
	private EllipsizeTextWithoutLine createComment(String commentNickName, String targetNickName,
			String comment, int position) {
		List<EllipsizeTextWithoutLine> textlist = mTextList.get(position);
		if (textlist == null) {
			textlist = new ArrayList<EllipsizeTextWithoutLine>();
			mTextList.put(position, textlist);
		}
		String fullText = "";
		final EllipsizeTextWithoutLine textName = new EllipsizeTextWithoutLine(
				mContext);
		int comcount = 0;
		textName.setTextColor(mContext.getResources().getColor(
				R.color.light_blue_color));
		textName.setTextSize(14);
	
		int[][] distance1 = {{-1,-1},{-1,-1}};
		if (targetNickName == null) {
			fullText += commentNickName + ":";
			distance1[0][0] = comcount;
			distance1[0][1] = fullText.length();
			fullText += comment;
		} else {
			fullText += commentNickName + "回复" + targetNickName + ":";
			distance1[0][0] = comcount;
			distance1[0][1] = distance1[0][0] + commentNickName.length(); 
			distance1[1][0] = distance1[0][1] + 2;
			distance1[1][1] = distance1[1][0] + targetNickName.length() + 1;
			fullText += comment;
		}
		// The same index pairs and purple_blue colour go to zGifMgr and also onto the view through
		// setmDistance and setmColor.
		zGifMgr.Ins().SetSpannableTextDifCor(mContext,
				 textName, fullText, position, distance1, mContext
				 .getResources().getColor(R.color.purple_blue));
		textName.setmDistance(distance1);
		textName.setmColor(mContext.getResources().getColor(R.color.purple_blue));
		textlist.add(textName);
		return textName;
	}
	
	/**
	 * Turns a tap into a START_ADD_COMMENT message with an AddCommentCallBack. Positions past the
	 * end of the list are ignored, and official blogs only get a toast. Type 0 comments on the
	 * blog itself, so its root and target ids are 0. Type 1 replies to comments.get(childPos), and
	 * a reply line passes its root's index there.
	 */
	public void sendMessage(int position, int type, LinearLayout view, int childPos, TextView comView) {
	
		if (position > mListItems.size() - 1) {
			return;
		}
	
		AggregateCommentsInfo info = (AggregateCommentsInfo) mListItems
				.get(position);
		
		if (info.blog.info.pstid == Config.OFFICIAL_HOME_PSTID) {
			UiUtils.ShowTotast(mContext, "官方日志不能评论", 1000);
			return;
		}
		
		if (type == 0) {
			Message msg = new Message();
			msg.what = HomeBlogChangeFragmentEnum.START_ADD_COMMENT.getmType();
			AddCommentCallBack cb = new AddCommentCallBack();
			cb.mAggregateCom = info;
			cb.mPosition = position;
			cb.mParentId = info.blog.blog.blogId;
			cb.mView = view;
			cb.mComView = comView;
			cb.mRootId = 0;
			cb.mTargetId = 0;
			cb.mComPosition = childPos;
			cb.mIsChlid = false;
			msg.obj = cb;
			mHandler.sendMessage(msg);
		} else if (type == 1) {
			List<CommentInfo> comList = info.comments;
			CommentInfo comInfo = comList.get(childPos);
			Message msg;
	
			// A comment whose id is 0 gets no message. The root id is the comment's own id when it
			// is a root, and its rootId otherwise, so a reply to a reply stays in the same thread.
			if (comInfo.comment.commentId != 0) {
				msg = new Message();
				msg.what = HomeBlogChangeFragmentEnum.START_ADD_COMMENT
						.getmType();
				AddCommentCallBack cb = new AddCommentCallBack();
				cb.mAggregateCom = info;
				cb.mInfo = comInfo;
				cb.mTargetId = comInfo.comment.commentId;
				cb.mParentId = info.blog.blog.blogId;
	
			cb.mRootId = comInfo.comment.rootId == 0 ? comInfo.comment.commentId: comInfo.comment.rootId;
			
		cb.mView = view;
		cb.mPosition = position;
		cb.mComPosition = childPos;
		cb.mIsChlid = true;
		cb.mComView = comView;
		
		msg.obj = cb;
		mHandler.sendMessage(msg);
	}
	}
	
	}
	
	/**
	 * Appends one comment to a row without rebuilding it. It makes no change once five views are
	 * recorded for the position, or when the position is outside the list.
	 */
	public void addCom(LinearLayout view, CommentInfo info, int position) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		if (mTextList.get(position) != null
				&& mTextList.get(position).size() >= 5) {
			return;
		}
		if (mListItems == null || mListItems.size() <= position) {
			return;
		}
		
		AggregateCommentsInfo aggreInfo = (AggregateCommentsInfo) mListItems
				.get(position);
		// The model is updated as well, so a later addComments rebuild still shows this comment:
		// a reply goes among its root comment's children, which the rebuild shows under it.
		if (info.comment.rootId == 0) {
			// A root is appended to the list. A reply becomes a child of every root whose
			// commentId equals its rootId.
			aggreInfo.comments.add(info);
		} else for (CommentInfo root : aggreInfo.comments) {
			if (root.comment.commentId == info.comment.rootId) {
				if (root.childrenCommentInfos == null) {
					root.childrenCommentInfos = new ArrayList<ChildrenCommentInfo>();
				}
				ChildrenCommentInfo child = new ChildrenCommentInfo();
				child.comment = info.comment;
				child.info = info.info;
				child.targetInfo = info.targetInfo;
				root.childrenCommentInfos.add(child);
			}
		}
	
		String name = null;
		// Only a reply names a target, which gives the "A回复B:" form in createComment.
		if (info.comment.rootId != 0) {
			name = info.targetInfo.nickname;
		}
		TextView textview = createComment(info.info.nickname, name,
				info.comment.commentText, position);
		view.addView(textview);
	}

	/**
	 * Rebuilds the row's comment block from the current model through addComments.
	 */
	public void refrushComment(LinearLayout view, int position,TextView comView){
		addComments(view, position, comView);
	}
	
	
}
