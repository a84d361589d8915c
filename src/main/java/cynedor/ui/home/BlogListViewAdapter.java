/*
 * Binds a list of blog posts, each with inline comments, into recycled row views and turns taps
 * into Handler messages for the hosting screen. getView fills a BlogListItemView holder and wires
 * click listeners; forward, collect and sendMessage check for the official home and then post a
 * message carrying a callback object. Comment rows are built by createComment and cached per list
 * position in mTextList, which addComments, resView and addCom read and reset. addCom,
 * refrushComment and the count-increment methods let the host update one row after an action
 * finishes. releaseCurrentRes and releaseRes hand cached bitmaps back to ImageManager.
 */
package cynedor.ui.home;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.Config;
import framework.gif.zGifMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cynedor.constants.Sex;
import cynedor.model.homeland.AddCommentCallBack;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.BlogWithCommentsInfo;
import cynedor.model.homeland.BlogWithMoreForCallBack;
import cynedor.model.homeland.CommentInfo;
import cynedor.model.homeland.HomeInfoVO;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.HomeBlogChangeFragmentEnum;
import cynedor.service.home.HomeService;
import cynedor.ui.component.EllipsizeText;
import cynedor.ui.component.EllipsizeTextWithoutLine;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DateUtil;
import cynedor.utils.UiUtils;

public class BlogListViewAdapter extends BasicListViewAdapter
{
	/**
	 * Comment text views created for each list position, in display order. addComments clears and
	 * refills an entry on every bind, and addCom reads its size to cap inline comments at five.
	 */
	private Map<Integer, List<EllipsizeTextWithoutLine>> mTextList = new HashMap<Integer, List<EllipsizeTextWithoutLine>>();
	
	/**
	 * Selects how the row header is chosen in getView; while it is unset or not HOME_ONESELF, each
	 * row shows the blog author's own avatar and nickname.
	 */
	private FromWhere mFrom;
	
	public void setmFrom(FromWhere mFrom) {
		this.mFrom = mFrom;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		// Standard view-holder reuse: a new row is inflated and its children are looked up once,
		// and a recycled row gets its holder back from the tag. Because rows are reused, every
		// listener and visibility below is set again on each bind.
		BlogListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new BlogListItemView();
			convertView = mListContainer.inflate(R.layout.blog_list_element,null);
			listItemView.mHeadImage = (ImageView) convertView.findViewById(R.id.blog_list_item_head_icon);
			listItemView.mHeadImageProgress = (ProgressBar) convertView.findViewById(R.id.blog_list_item_load_image_progress);
			listItemView.mNick = (TextView)convertView.findViewById(R.id.blog_list_item_title);
			listItemView.mTime = (TextView)convertView.findViewById(R.id.blog_list_item_time);
			listItemView.mBlogContent = (EllipsizeText)convertView.findViewById(R.id.blog_list_item_info);
			listItemView.mBlogImage = (ImageView)convertView.findViewById(R.id.blog_list_item_image);
			listItemView.imageLayout = (LinearLayout)convertView.findViewById(R.id.home_blog_layout_image);
			
			listItemView.mForward = (TextView)convertView.findViewById(R.id.forward_value);
			listItemView.mFaverate = (TextView)convertView.findViewById(R.id.faverate_value);
			listItemView.mComment = (TextView)convertView.findViewById(R.id.comment_value);
			listItemView.mLayoutCommentBlog = (RelativeLayout)convertView.findViewById(R.id.layou_comment);
			listItemView.mCommentBlog = (ImageView)convertView.findViewById(R.id.comment_icon);
			listItemView.mLayoutForwardBlog = (RelativeLayout)convertView.findViewById(R.id.layou_forward);
			listItemView.mForwardBlog = (ImageView)convertView.findViewById(R.id.forward_icon);
			listItemView.mLayoutCollectBlog = (RelativeLayout)convertView.findViewById(R.id.layou_faverate);
			listItemView.mCollectBlog = (ImageView)convertView.findViewById(R.id.faverate_icon);
			
			listItemView.mComments = (LinearLayout)convertView.findViewById(R.id.blog_list_item_comments);
			convertView.setTag(listItemView);
		} else {
			listItemView = (BlogListItemView) convertView.getTag();
		}
		// Wrapped in a one-element final array so the click listeners below can capture the row's
		// item.
		final BlogWithCommentsInfo info[] = {(BlogWithCommentsInfo)mListItems.get(position)};
		BlogInfo blog = info[0].blogInfo;
		
		final TextView forwardCountView = listItemView.mForward;
		final TextView collectCountView = listItemView.mFaverate;
		
		String imgUrl;
		String nickName;
	    boolean isForward = false;
	    long pstid;
	  
	    // On the user's own home page, a blog whose author pstid differs from the selected home is
	    // shown under the selected home's avatar and nickname and gets the forward prefix. For
	    // example, selected home 100 and author 200 gives the home-100 header with isForward true;
	    // author 100 takes the else branch.
	    HomeInfoVO info1 = HomelandManager.getIns().getmHomeCurrentSelecteInfo();
	    if(mFrom == FromWhere.HOME_ONESELF &&  info1.pstid != blog.getmHomeInfo().pstid)
	    {
	    	imgUrl = info1.headImageUrl;
			nickName = info1.nickname;
	    	pstid = info1.pstid;
	    	isForward = true;

	    }
	    else 
	    {
		    imgUrl = blog.getmHomeInfo().headImageUrl;
		    pstid = blog.getmHomeInfo().pstid;
		    nickName = blog.getmHomeInfo().nickname;

		}
	    // Final copy so the header and nickname listeners open the same home that the header
	    // shows.
	    final long homePstid = pstid;
		ImageView headImage = listItemView.mHeadImage;
 
		headImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
	    		Message msg = new Message();
	    		msg.what = HomeBlogChangeFragmentEnum.CHANGE_TO_HOME_FRAGMENT.getmType();
				msg.obj = homePstid;
	    		mHandler.sendMessage(msg);
			}
		});
		// Until a head bitmap is loaded, the placeholder for the pstid's sex is shown. The spinner
		// replaces it only when loading is still pending, meaning ismLaodBack is false and the URL
		// is longer than five characters; a URL of five characters or fewer is never loaded, so
		// its placeholder stays.
		if (blog.getmHeadBitm() == null) {
			headImage.setImageResource(HomelandManager.getIns().checkHeaderImag(Sex.parsePstId(pstid)));
			if (blog.ismLaodBack() || imgUrl.length() <= 5) {
				listItemView.mHeadImageProgress.setVisibility(View.GONE);
				headImage.setVisibility(View.VISIBLE);
			} else if (imgUrl.length() > 5) {
				if (listItemView.mHeadImageProgress != null) {
					listItemView.mHeadImageProgress.setVisibility(View.VISIBLE);
					headImage.setVisibility(View.GONE);
				}
			}
		} else {
			if (listItemView.mHeadImageProgress != null) {
				listItemView.mHeadImageProgress.setVisibility(View.GONE);
				headImage.setVisibility(View.VISIBLE);
			}
			headImage.setImageBitmap(blog.getmHeadBitm());
		}
		listItemView.mNick.setText(nickName);
		// Rows whose blog belongs to the official home get a fixed nickname color; all other rows
		// use purple_blue.
		if(((BlogWithCommentsInfo)mListItems.get(position)).blogInfo.info.pstid == Config.OFFICIAL_HOME_PSTID)
		{
			listItemView.mNick.setTextColor(0xfff7b56c);
		}else 
		{
			listItemView.mNick.setTextColor(mContext.getResources().getColor(R.color.purple_blue));
		}
		listItemView.mNick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
	    		Message msg = new Message();
	    		msg.what = HomeBlogChangeFragmentEnum.CHANGE_TO_HOME_FRAGMENT.getmType();
				msg.obj = homePstid;
	    		mHandler.sendMessage(msg);
			}
		});
		listItemView.mTime.setText(DateUtil.getBlogTime(blog.blog.createTime));
		listItemView.mBlogContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
	    		Message msg = new Message();
	    		msg.what = HomeBlogChangeFragmentEnum.CHANGE_TO_BLOGDETAIL.getmType();
				msg.obj = info[0];
	    		mHandler.sendMessage(msg);
			}
		});
		// Null or empty text hides the content view. Otherwise, a nonzero topicId puts the topic
		// name between full-width hash marks ahead of the text, and forwarded rows get the forward
		// marker ahead of both.
		if (blog.getmBlog().blogContent == null || blog.getmBlog().blogContent.equals("")) {
			listItemView.mBlogContent.setVisibility(View.GONE);
		} else {
			listItemView.mBlogContent.setVisibility(View.VISIBLE);
			String topicName = "";
			if (blog.getmBlog().topicId != 0) {
				topicName = "＃" + blog.getmBlog().topicName + "＃";
			}
			if (isForward) {
				zGifMgr.Ins().SetSpannableTextB(mContext,
						listItemView.mBlogContent, "【转】" + topicName
								+ blog.getmBlog().blogContent, position);
			} else {
				zGifMgr.Ins().SetSpannableTextB(mContext,
						listItemView.mBlogContent, topicName
								+ blog.getmBlog().blogContent, position);
			}
			// Content is capped at five lines; tapping it posts CHANGE_TO_BLOGDETAIL with the
			// whole item.
			listItemView.mBlogContent.setMaxLines(5);
		}
		listItemView.mBlogImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
	    		Message msg = new Message();
	    		msg.what = HomeBlogChangeFragmentEnum.CHANGE_TO_PICDETAIL.getmType();
				msg.obj = info[0];
	    		mHandler.sendMessage(msg);
			}
		});
		// Same five-character length rule as the head URL: a longer imageUrl shows the image area,
		// using the pic_bg placeholder until getmPicBitm returns a bitmap.
		if (blog.getmBlog().imageUrl.length() > 5) {
			listItemView.imageLayout.setVisibility(View.VISIBLE);
			if (blog.getmPicBitm() == null) {
				listItemView.mBlogImage.setImageResource(R.drawable.pic_bg);
			} else {
				listItemView.mBlogImage.setImageBitmap(blog.getmPicBitm());
			}
		} else {
			listItemView.imageLayout.setVisibility(View.GONE);
		}
		// Final copies captured by the comment listeners; the comments container and count view
		// are handed on so the host can update this row after a comment is posted.
		final LinearLayout view = listItemView.mComments;
		final TextView comView = listItemView.mComment;
		final int pos = position;
		addComments(listItemView.mComments, position, listItemView.mComment);
		// Counts come straight from the blog model, so collectCountPlus and forwardCountPlus show
		// up here on the next bind.
		listItemView.mComment.setText("" + blog.getmBlog().commentCount);	
		listItemView.mFaverate.setText("" + blog.getmBlog().favorCount);
		listItemView.mForward.setText("" + blog.getmBlog().forwardCount);
		
		// The icon and its surrounding layout both trigger the same action, so a tap anywhere in
		// the button area works. The same pattern is used for collect and comment below.
		listItemView.mForwardBlog.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				forward(position,info,forwardCountView);
			}
		});
		listItemView.mLayoutForwardBlog.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				forward(position,info,forwardCountView);
			}
		});
		
		listItemView.mCollectBlog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				collect(position,info,collectCountView);
			}
		});
		listItemView.mLayoutCollectBlog.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				collect(position,info,collectCountView);
			}
		});
		
		listItemView.mCommentBlog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				sendMessage(pos, 0, view, -1,comView);
			}
		});
		listItemView.mComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMessage(pos, 0, view, -1,comView);
			}
		});
		listItemView.mLayoutCommentBlog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				sendMessage(pos, 0, view, -1,comView);
			}
		});
		 
		
		return convertView;
	}
	
	/**
	 * The official home's blogs cannot be forwarded, and a toast says so. Any other blog posts
	 * FORWARD_BLOG with the item, its position and the count view, so the host can later call
	 * forwardCountPlus.
	 */
	private void forward(int position,BlogWithCommentsInfo[] info,TextView forwardCountView)
	{
		BlogWithMoreForCallBack blogInfoWithMore= new BlogWithMoreForCallBack(info[0],position,forwardCountView);
		if(blogInfoWithMore.mBlogInfo.blogInfo.info.pstid == Config.OFFICIAL_HOME_PSTID)
		{
			UiUtils.ShowTotast(mContext, "官方日志不能转发", 1000);

		}else 
		{
			
			blogInfoWithMore.mComView = forwardCountView;
			Message msg = new Message();
			msg.what = HomeBlogChangeFragmentEnum.FORWARD_BLOG.getmType();
			msg.obj = blogInfoWithMore;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * HomeService.isCollect works as a one-request gate: taps are ignored while it is false. It is
	 * cleared before the check and set back to true only on the official-blog rejection; after a
	 * COLLECT_BLOG message is sent, it stays false here.
	 */
	private void collect(int position,BlogWithCommentsInfo[] info,TextView collectCountView)
	{
		if (HomeService.isCollect)
		{

						HomeService.isCollect = false;
				
				BlogWithMoreForCallBack blogInfoWithMore= new BlogWithMoreForCallBack(info[0],position,collectCountView);
				blogInfoWithMore.mComView = collectCountView;
				if(blogInfoWithMore.mBlogInfo.blogInfo.info.pstid == Config.OFFICIAL_HOME_PSTID)
				{
					UiUtils.ShowTotast(mContext, "官方日志不能收藏", 1000);
					HomeService.isCollect = true;

				}else 
				{
					Message msg = new Message();
					msg.what = HomeBlogChangeFragmentEnum.COLLECT_BLOG.getmType();
					msg.obj = blogInfoWithMore;
					mHandler.sendMessage(msg);
				}
				
			
		}
		
	}
	
	/**
	 * Type 0 starts a top-level comment on the blog, with root and target ids of 0. Type 1 replies
	 * to the comment at childPos, and comments whose commentId is 0 are skipped. Official-home
	 * blogs only get a toast. The message carries the container and count view so the host can
	 * call addCom or refrushComment afterward.
	 */
	public void sendMessage(int position, int type, LinearLayout view,int childPos,TextView comView) {
		BlogWithCommentsInfo info = (BlogWithCommentsInfo)mListItems.get(position);
		if(info.blogInfo.info.pstid == Config.OFFICIAL_HOME_PSTID)
		{
			UiUtils.ShowTotast(mContext, "官方日志不能评论", 1000);

		}else 
		{
			if(type == 0)
			{
				Message msg = new Message();
				msg.what = HomeBlogChangeFragmentEnum.START_ADD_COMMENT.getmType();
				AddCommentCallBack cb = new AddCommentCallBack();
				cb.mBlogWCom = info;
				cb.mPosition = position;
				cb.mParentId = info.blogInfo.blog.blogId;
				cb.mView = view;
				cb.mComView = comView;
				cb.mRootId = 0;
				cb.mTargetId = 0;
				msg.obj = cb;
				mHandler.sendMessage(msg);
			}else if(type == 1){
				List<CommentInfo> comList = info.comments;
				CommentInfo comInfo = comList.get(childPos);
				if(comInfo.comment.commentId != 0)
				{
					
					Message msg = new Message();
					msg.what = HomeBlogChangeFragmentEnum.START_ADD_COMMENT.getmType();
					AddCommentCallBack cb = new AddCommentCallBack();
					cb.mBlogWCom = info;
					cb.mInfo = comInfo;
					cb.mTargetId = comInfo.comment.commentId;
					cb.mParentId = info.blogInfo.blog.blogId;
					// Replies are threaded under the top-level comment: replying to comment 42
					// with rootId 0 gives root 42, and replying to comment 50 with rootId 42 also
					// gives root 42, with target 50.
					cb.mRootId = comInfo.comment.rootId == 0 ? 
								comInfo.comment.commentId : comInfo.comment.rootId;
					cb.mView = view;
					cb.mComView = comView;
					cb.mPosition = position;
					msg.obj = cb;
					mHandler.sendMessage(msg);
					
				}
			
			}
	
		}
		
	}
	
	/**
	 * Rebuilds the comment area from the model on every bind. The old views and the position's
	 * mTextList entry are dropped first, so cached views never pile up across rebinds. Each row's
	 * listener captures its index so a tap replies to that exact comment.
	 */
	private void addComments(LinearLayout mComments, int position,final TextView comView) {
		
		BlogWithCommentsInfo bcInfo = (BlogWithCommentsInfo) mListItems.get(position);
		List<CommentInfo> list = bcInfo.comments;
		if (list == null || list.size() == 0) {
			mComments.setVisibility(View.GONE);
			mComments.removeAllViews();
			resView(position);
		} else {
			mComments.setVisibility(View.VISIBLE);
			mComments.removeAllViews();
			resView(position);
			int i = 0;
			for(final CommentInfo info : list )
			{
				final int flag = i;
				
				String comName = info.info.nickname;
				String targetName = null;
				String comment = info.comment.commentText;
				// A reply's target nickname is read only when rootId is nonzero; top-level
				// comments pass null and are drawn without the reply form.
				if(info.comment.rootId != 0)
				{
					targetName = info.targetInfo.nickname;
				}
				EllipsizeTextWithoutLine textView = createComment(comName,targetName,comment,position);

                textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0)
					{
						sendMessage(position,1,mComments,flag,comView);
					}
				});

				mComments.addView(textView);
				i++;

			}
			
		}
	}
	
	/**
	 * Removes the cached text views for the position, so createComment starts a new list on the
	 * next bind.
	 */
	private void resView(int position)
	{

		List<EllipsizeTextWithoutLine> textlist = mTextList.get(position);
		if (textlist != null && textlist.size() > 0)
		{
			for (EllipsizeTextWithoutLine text : textlist)
			{
			}
		}
		
		mTextList.remove(position);

	}
	
	/**
	 * Builds one comment line and records the character ranges of the names so they get the
	 * purple_blue color while the rest stays light blue. The new view is also added to the
	 * position's mTextList list, which creates the list when it is missing.
	 */
	private EllipsizeTextWithoutLine createComment(String commentNickName,String targetNickName,String comment,int position)
	{
		
		List<EllipsizeTextWithoutLine> textlist = mTextList.get(position);
		if (textlist == null)
		{
			textlist = new ArrayList<EllipsizeTextWithoutLine>();
			mTextList.put(position, textlist);
		}
		String fullText = "";
		final EllipsizeTextWithoutLine textName = new EllipsizeTextWithoutLine(mContext);
		textName.setTextColor(mContext.getResources().getColor(R.color.light_blue_color));
		textName.setTextSize(14);

		// start/end offsets of the commenter name and the reply target name
		int [][] distance1 = { { -1, -1 }, { -1, -1 } } ; 

		// Example without a target: "Amy" gives "Amy:", so range one is [0,4], including the
		// colon, and range two stays [-1,-1].
		if(targetNickName == null)
		{
			fullText += commentNickName + ":";
			
			distance1[0][0] = 0;
			distance1[0][1] = fullText.length();
			
			fullText += comment;
		}else 
		{
			// Example with a target: "Amy" replying to "Bob" gives "Amy回复Bob:". Range one is
			// [0,3]; range two starts 2 later to skip the two-character reply word, at [5,9],
			// covering "Bob:" with its colon.
			fullText += commentNickName + "回复"  + targetNickName + ":";
			distance1[0][0] = 0;
			distance1[0][1] = distance1[0][0] + commentNickName.length();
			
			distance1[1][0] = distance1[0][1]+2;
			distance1[1][1] = distance1[1][0]+targetNickName.length()+1;

			fullText += comment;
		}

		zGifMgr.Ins().SetSpannableTextDifCor(mContext,textName, fullText, position,distance1,mContext.getResources().getColor(R.color.purple_blue));
		textName.setmDistance(distance1);
		textName.setmColor(mContext.getResources().getColor(R.color.purple_blue));
		textlist.add(textName);
		return textName;

	}
	
	/**
	 * Releases the bitmaps of items in the half-open range [start, end) and nulls them on the
	 * model, so a later bind shows placeholders again. Items whose blogInfo is null are skipped.
	 */
	@Override
	public void releaseCurrentRes(int start, int end)
	{
		for (int i = start; i < end; i++)
		{
			BlogInfo info = ((BlogWithCommentsInfo)mListItems.get(i)).blogInfo;
			if (info != null) {
				if (info.getmHeadBitm() != null) {
					
					ImageManager.Ins().releaseBitmapWithUrl("BlogListViewAdapterhead",info.getmHomeInfo().headImageUrl);
					info.setmHeadBitm(null);
				}
				if (info.getmPicBitm() != null) {
					
					ImageManager.Ins().releaseBitmapWithUrl("BlogListViewAdapter",info.getmBlog().imageUrl);
					info.setmPicBitm(null);
				}
			}
		}
	}

	/**
	 * Releases every item's bitmaps under the fragment's keys and then clears and nulls the item
	 * list. The adapter must not be bound or queried after this call.
	 */
	@Override
	public void releaseRes()
	{
		int len = mListItems.size();
		for (int i = 0; i < len; i++)
		{
			BlogInfo info = ((BlogWithCommentsInfo)mListItems.get(i)).blogInfo;
			if (info.mHeadBitm != null) {
				ImageManager.Ins().releaseBitmapWithUrl("HomeBlogFragmenthead",info.getmHomeInfo().headImageUrl);
				info.mHeadBitm = null;
			}
			if (info.mPicBitm != null) {
				ImageManager.Ins().releaseBitmapWithUrl("HomeBlogFragment",info.getmBlog().imageUrl);
				info.mPicBitm = null;
			}
		}
		mListItems.clear();
		mListItems = null;
	}
	
	/**
	 * Appends a newly posted comment to both the model and the visible container, unless five or
	 * more comment views are already cached for the position. In that case the comment is added to
	 * neither; a later refrushComment rebuilds the area from the model.
	 */
	public void addCom(LinearLayout view, CommentInfo info, int position)
	{
		if (view.getVisibility() != View.VISIBLE) 
		{
			view.setVisibility(View.VISIBLE);
		}
		if(mTextList.get(position) == null || mTextList.get(position).size() < 5)
		{
			BlogWithCommentsInfo bcInfo = (BlogWithCommentsInfo) mListItems.get(position);
			bcInfo.comments.add(info);
			String name = null;
			if(info.comment.rootId != 0)
			{
				name = info.targetInfo.nickname;
			}
			TextView textview = createComment(info.info.nickname,name,info.comment.commentText,position);
			view.addView(textview);
		}
		
	}
	
	/**
	 * Redraws the row's comment area from the current model, using the same path as getView.
	 */
	public void refrushComment(LinearLayout view, int position,TextView comView)
	{
		addComments(view, position,comView);

	}
	
	/**
	 * Bumps the favorite count in the model and rebinds every visible row, so the new number shows
	 * up.
	 */
	public void collectCountPlus(int  position)
	{
		BlogWithCommentsInfo bcInfo = (BlogWithCommentsInfo) mListItems.get(position);
		bcInfo.blogInfo.blog.favorCount++;
		notifyDataSetChanged();
	}
	
	/**
	 * Same as collectCountPlus, but for the forward count.
	 */
	public void forwardCountPlus(int position)
	{
		BlogWithCommentsInfo bcInfo = (BlogWithCommentsInfo) mListItems.get(position);
		bcInfo.blogInfo.blog.forwardCount++;
		notifyDataSetChanged();

	}
	
	/**
	 * Holds a row's child views; it is stored as the row's tag so recycled rows skip findViewById.
	 */
	public final class BlogListItemView
	{
		public ImageView mHeadImage;
		public ProgressBar mHeadImageProgress;
		public TextView mNick;
		public TextView mTime;
		public EllipsizeText mBlogContent;
		public ImageView mBlogImage;
		public LinearLayout imageLayout;
		public TextView  mForward;
		public TextView  mFaverate;
		public TextView  mComment;
		public ImageView mForwardBlog;
		public ImageView mCollectBlog;
		public RelativeLayout mLayoutForwardBlog;
		public RelativeLayout mLayoutCollectBlog;		
		public ImageView mCommentBlog;
		public RelativeLayout mLayoutCommentBlog;

		public LinearLayout mComments;
	}


}
