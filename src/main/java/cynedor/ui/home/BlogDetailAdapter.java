/*
 * Binds a blog's comments to list rows, each row showing the commenter's head icon, nickname, time
 * and text, plus a block of reply lines that is rebuilt on every bind. Clicks on the icon, the
 * reply button and the reply lines go to BlogDetailFragment, with the three ids that commentBlog
 * takes chosen per row. Head images load asynchronously through ResourceManager. The icon's tag
 * and the holder's isBack flag together decide whether a finished load may still draw into a
 * recycled row.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.gif.zGifMgr;
import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import cynedor.model.homeland.ChildrenCommentInfo;
import cynedor.model.homeland.CommentInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.utils.DateUtil;

public class BlogDetailAdapter extends BaseAdapter {
	class TimeOutBean{
		ViewHolder holder;
		long pstid;
	}
	
	
	private List<CommentInfo> mCommentList = new ArrayList<CommentInfo>();
	private AsyncBitmapLoader mAsyncLoader = null;
	private Context mContext;
	private BlogDetailFragment mBlogDetailFragment;
	/**
	 * Only this constructor sets the context used for inflating rows and creates the bitmap loader
	 * passed to every image request.
	 */
	public BlogDetailAdapter(Context context,BlogDetailFragment blogDetailFragment){
		mContext = context;
		this.mBlogDetailFragment = blogDetailFragment;
		mAsyncLoader = new AsyncBitmapLoader();
	}
	
	/**
	 * Stores only the fragment, so mContext and mAsyncLoader stay null.
	 */
	public BlogDetailAdapter(BlogDetailFragment blogDetailFragment){
		this.mBlogDetailFragment = blogDetailFragment;
	}	

	
	/**
	 * Copies the comments into the adapter's own list, so later changes to the caller's list are
	 * not seen. The adapter is not notified here.
	 */
	public void setData(List<CommentInfo> commentList){
		mCommentList.clear();
		mCommentList.addAll(commentList);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		Log.d("tag","getCount()= "+mCommentList.size());
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		Log.d("tag","getItem("+position+") = "+mCommentList.get(position).comment.commentText);
		return null;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets a holder and the fragment's keyboard-closing click and touch listeners
		// once. A recycled row reuses the holder stored in its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_blog_detail_comments_item, null);
			if(mBlogDetailFragment != null){
				convertView.setOnClickListener(mBlogDetailFragment.new CloseKeyboardOrFacegridListener());
				convertView.setOnTouchListener(mBlogDetailFragment.new CloseKeyboardOrTouchListener());
			}
			holder.commenterHeadIcon = (ImageView) convertView.findViewById(R.id.home_blog_detail_item_head_icon);
			holder.commenterNickname = (TextView) convertView.findViewById(R.id.home_blog_detail_item_nickname);
			holder.commentTime = (TextView) convertView.findViewById(R.id.home_blog_detail_comment_time);
			holder.addCommentBtn = (Button) convertView.findViewById(R.id.home_blog_detail_comment_btn);
			holder.firstCommentContent = (TextView) convertView.findViewById(R.id.home_blog_detail_first_comment_content);
			holder.secondeCommentLayout = (LinearLayout) convertView.findViewById(R.id.home_blog_detail_item_seconde_comments);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		} 
		// recycled rows must carry the current item's head image url
		holder.commenterHeadIcon.setTag(mCommentList.get(position).info.headImageUrl);
		
		// The default icon is set before any load, so a recycled row does not keep the previous
		// commenter's picture.
		mBlogDetailFragment.setDefaultHeadIcon(holder.commenterHeadIcon, mCommentList.get(position).info.pstid);
		
		// Only URLs longer than five characters start a load. Shorter ones leave the default icon
		// in place.
		if(mCommentList.get(position).info.headImageUrl.length() > 5){
			loadImage(holder,position);
		}
		
		// Listeners are set again on every bind so that they capture this row's position rather
		// than the position of the item the view showed before.
		holder.commenterHeadIcon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mBlogDetailFragment != null){
					mBlogDetailFragment.goHomeMainFragment(true, mCommentList.get(position).info.pstid);
				}
			}
			
		});
		
		holder.commenterNickname.setText(mCommentList.get(position).info.nickname);
		holder.commentTime.setText(DateUtil.getBlogTime(mCommentList.get(position).comment.getLastUpdateTime()));
		Log.d("tag",mCommentList.get(position).comment.commentText);
		holder.addCommentBtn.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A top-level comment is answered with its parentId as the parent and its own id
				// as both the target and the root.
				mBlogDetailFragment.commentBlog(mCommentList.get(position).comment.parentId,mCommentList.get(position).comment.commentId,mCommentList.get(position).comment.commentId);
			}
			
		});
		holder.firstCommentContent.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mBlogDetailFragment.hideFaceKeyboard();
			}
			
		});
		
		zGifMgr.Ins().SetSpannableText(holder.firstCommentContent,mCommentList.get(position).comment.commentText,0);
		// The reply block is cleared and rebuilt on each bind, so a recycled row never keeps
		// another comment's replies. With no children, the block is hidden.
		if(mCommentList.get(position).childrenCommentInfos != null && mCommentList.get(position).childrenCommentInfos.size() > 0){
			holder.secondeCommentLayout.setVisibility(View.VISIBLE);
			LinearLayout secondeCommentLayout = getSecondeCommentsLayout(mCommentList.get(position).childrenCommentInfos,mCommentList.get(position).comment.commentId);
			holder.secondeCommentLayout.removeAllViews();
			holder.secondeCommentLayout.addView(secondeCommentLayout);
		}else {
			holder.secondeCommentLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * 获取第二层楼层布局
	 */
	private LinearLayout getSecondeCommentsLayout(List<ChildrenCommentInfo> childrenCommentInfos,final long rootId){

		// Each reply line is the nickname, 回复, the target's nickname, a colon and the trimmed
		// text. myEvent records the end offsets of the first three parts and of the whole string.
		// For Al replying hi to Bo, the text is Al回复Bo:hi and myEvent is [2, 4, 6, 9].
		String myText = "";
		int[] myEvent= new int[4];
		
		LinearLayout resultView = new LinearLayout(mContext);
		resultView.setOrientation(LinearLayout.VERTICAL);
		for(final ChildrenCommentInfo c: childrenCommentInfos){
			// Null entries are skipped. A null nickname or text adds nothing, but the offsets stay
			// in order.
			if(c != null){
				Log.d("tag",c.comment.commentText);
				
				myText += c.info.nickname == null ? "" : c.info.nickname;
				myEvent[0]=myText.length();
				
				myText+="回复";
				myEvent[1]=myText.length();
				
				myText+=c.targetInfo.nickname == null ? "" : c.targetInfo.nickname;
				myEvent[2]=myText.length();
				
				myText+=":";
				
				myText+=c.comment.commentText == null ? "" : c.comment.commentText.trim();
				myEvent[3]=myText.length();	

				TextView secondeCommentText = new TextView(this.mContext);
				secondeCommentText.setTextColor(this.mContext.getResources().getColor(R.color.light_blue_color));
				secondeCommentText.setTextSize(14);
				secondeCommentText.setPadding(10, 3, 10, 5);
				zGifMgr.Ins().SetSpannableTextSpe(this.mContext, secondeCommentText, myText, myEvent, new Color().argb(255, 212, 167, 238));
				resultView.addView(secondeCommentText);
				
				secondeCommentText.setOnClickListener(new View.OnClickListener(){
					// The ids are captured when the line is built: the reply's parent, the reply
					// itself as the target, and the top-level comment as the root.
					private CommentParams params = new CommentParams(c.comment.parentId,c.comment.commentId,rootId);
					
					@Override
					public void onClick(View v) {
						mBlogDetailFragment.commentBlog(params.parentId,params.targetId,params.rootId);
					}
					
				});
				// Clearing the text after each reply keeps each line's offsets relative to its own
				// string.
				myText = "";
			}
		}
		
		return resultView;
	}
	
	/**
     * 加载图像
     */
    private void loadImage( final ViewHolder holder,int index) {
        // Clears the flag for this bind, so the load it starts may set the bitmap once.
        holder.isBack = false;
        final String url = holder.commenterHeadIcon.getTag().toString();
        HomelandManager.getIns();
        // The holder is passed as the callback argument that postLoading later checks as
        // callBackAgr.
        ResourceManager.getInstance().startLoadImageWithUrl(holder, "BlogDetailAdater"+"head", mCommentList.get(index).info.pstid, new ImageLoadListener() {
            @Override
            public void postLoading(Bitmap momentsBitmap,
                                    Object callBackAgr) {
            	
                if (momentsBitmap != null) {
                    if (callBackAgr != null && BlogDetailAdapter.this != null) {
                        if (holder != null &&callBackAgr instanceof ViewHolder) {
                            ViewHolder agr = (ViewHolder) callBackAgr;
                            // The bitmap is set only while the holder's tag still equals the URL
                            // this load was started for, so a row rebound to another URL is not
                            // overwritten.
                            if (!url.equals(holder.commenterHeadIcon.getTag())) {
                                return;
                            }
                            // Once a bitmap has been applied for this bind, isBack stops any later
                            // result from replacing it.
                            if (agr.isBack) {
                                return;
                            }
                            agr.isBack = true;
                            holder.commenterHeadIcon.setImageBitmap(momentsBitmap);

                        }
                    }
                }

            }
        }, holder.commenterHeadIcon.getTag().toString(),mAsyncLoader, 65536);
    }

	/**
	 * Caches a row's child views in the row's tag. isBack marks that a head image has been applied
	 * since the last loadImage call.
	 */
	class ViewHolder{
		public ImageView commenterHeadIcon;
		public TextView commenterNickname;
		public TextView commentTime;
		public Button addCommentBtn;
		public TextView firstCommentContent;
		public LinearLayout secondeCommentLayout;
		public boolean isBack = false;
	}
	
	
	/**
	 * Carries the parent, target and root ids in the order commentBlog takes them.
	 */
	class CommentParams{
		private CommentParams(long _parentId ,long _targetId,long _rootId){
			parentId = _parentId;
			targetId = _targetId;
			rootId = _rootId;
		}
		private CommentParams(){}
		
		public long parentId;
		public long targetId;
		public long rootId;
		@Override
		public String toString() {
			return "CommentParams [parentId=" + parentId + ", targetId="
					+ targetId + ", rootId=" + rootId + "]";
		}
		
	}
	
	/**
	 * On click, forwards the stored ids to commentBlog.
	 */
	class OnClickSecondeCommentListener implements View.OnClickListener{
		private CommentParams mParams;
		private OnClickSecondeCommentListener(CommentParams _mParams){
			mParams = _mParams;
		}
		@Override
		public void onClick(View v) {
			mBlogDetailFragment.commentBlog(mParams.parentId,mParams.targetId,mParams.rootId);
		}
		
	}
	

}
