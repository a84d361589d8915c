/*
 * Serializable pairing of a Comment with its author's and target's HomeInfo and an optional list
 * of child comments.
 */
package cynedor.model.homeland;

import framework.net.home.UnJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfo implements Serializable {

	private static final long serialVersionUID = -5247835105380985273L;

	public Comment comment;

	public HomeInfo info;

	public HomeInfo targetInfo;

	/**
	 * Starts null, so getChildrenCommentInfos returns null until the setter has run once.
	 */
	@UnJson
	public List<ChildrenCommentInfo> childrenCommentInfos;

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public HomeInfo getInfo() {
		return info;
	}

	public void setInfo(HomeInfo info) {
		this.info = info;
	}

	public HomeInfo getTargetInfo() {
		return targetInfo;
	}

	public void setTargetInfo(HomeInfo targetInfo) {
		this.targetInfo = targetInfo;
	}

	public List<ChildrenCommentInfo> getChildrenCommentInfos() {
		return childrenCommentInfos;
	}

	/**
	 * Copies the given elements into a list this object owns, created on the first call and reused
	 * afterwards; the argument must be non-null, since addAll on null throws NullPointerException.
	 */
	public void setChildrenCommentInfos(
			List<ChildrenCommentInfo> childrenCommentInfos) {
		if (this.childrenCommentInfos == null) {
			this.childrenCommentInfos = new ArrayList<ChildrenCommentInfo>();
		}
		this.childrenCommentInfos.clear();
		this.childrenCommentInfos.addAll(childrenCommentInfos);

	}
}
