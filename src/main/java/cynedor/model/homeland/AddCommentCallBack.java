/*
 * Public-field bag carrying the views, list positions, blog and comment objects, root, target and
 * parent ids and text of one add-comment callback.
 */
package cynedor.model.homeland;

import android.widget.LinearLayout;
import android.widget.TextView;

public class AddCommentCallBack {
	public TextView mComView;
	public int mComPosition;
	public int mPosition;
	public BlogWithCommentsInfo mBlogWCom;
	public AggregateCommentsInfo mAggregateCom;
	public CommentInfo mInfo;
	public long mRootId;
	public long mTargetId;
	public long mParentId;
	public String mComment;
	public boolean mIsChlid;
	public LinearLayout mView;
	
}
