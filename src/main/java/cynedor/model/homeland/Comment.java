/*
 * Serializable record of one comment: its id and text, post and update times, the commentator's
 * pstid, qq, zoneid and homeid, the parent's id, pstid, qq, homeid and zoneid, target and root ids
 * with their pstids, and a status. Fields are public; all but status also have plain getters and
 * setters.
 */
package cynedor.model.homeland;

import java.io.Serializable;
import java.sql.Timestamp;

import cynedor.model.homeland.enums.EntityStatus;

/**
 * Does not override equals or hashCode, so two Comment objects with the same commentId are
 * distinct keys in sets and maps.
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = -6520466913848451733L;

	public long commentId;

	public long commentatorPstid;

	public long commentatorQq;

	public int commentatorZoneid;

	/**
	 * parentId and the parentPstid, parentQq, parentHomeid and parentZoneid fields are set
	 * independently; nothing here checks that they describe the same parent.
	 */
	public long parentId;

	public String commentText;

	public Timestamp postTime;

	public Timestamp lastUpdateTime;

	/**
	 * The four target and root fields start at 0, the same value Java gives an unset long.
	 */
	public long targetId = 0;

	public long targetPstId = 0;

	public long rootId = 0;

	public long rootPstId = 0;

	/**
	 * Read from EntityStatus.EXIST when the object is built, so a new Comment counts as existing
	 * until status is assigned; it has no accessor methods.
	 */
	public int status = EntityStatus.EXIST.value;

	public long parentPstid;

	public long getCommentatorHomeid() {
		return commentatorHomeid;
	}

	public long getParentQq() {
		return parentQq;
	}

	public void setParentQq(long parentQq) {
		this.parentQq = parentQq;
	}

	public void setCommentatorHomeid(long commentatorHomeid) {
		this.commentatorHomeid = commentatorHomeid;
	}

	public long getParentPstid() {
		return parentPstid;
	}

	public void setParentPstid(long parentPstid) {
		this.parentPstid = parentPstid;
	}

	public long getParentHomeid() {
		return parentHomeid;
	}

	public void setParentHomeid(long parentHomeid) {
		this.parentHomeid = parentHomeid;
	}

	public int getParentZoneid() {
		return parentZoneid;
	}

	public void setParentZoneid(int parentZoneid) {
		this.parentZoneid = parentZoneid;
	}

	public long commentatorHomeid;

	public long parentQq;

	public long parentHomeid;

	public int parentZoneid;

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public long getCommentatorPstid() {
		return commentatorPstid;
	}

	public void setCommentatorPstid(long commentatorPstid) {
		this.commentatorPstid = commentatorPstid;
	}

	public long getCommentatorQq() {
		return commentatorQq;
	}

	public void setCommentatorQq(long commentatorQq) {
		this.commentatorQq = commentatorQq;
	}

	public int getCommentatorZoneid() {
		return commentatorZoneid;
	}

	public void setCommentatorZoneid(int commentatorZoneid) {
		this.commentatorZoneid = commentatorZoneid;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public Timestamp getPostTime() {
		return postTime;
	}

	public void setPostTime(Timestamp postTime) {
		this.postTime = postTime;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public long getTargetPstId() {
		return targetPstId;
	}

	public void setTargetPstId(long targetPstId) {
		this.targetPstId = targetPstId;
	}

	public long getRootId() {
		return rootId;
	}

	public void setRootId(long rootId) {
		this.rootId = rootId;
	}

	public long getRootPstId() {
		return rootPstId;
	}

	public void setRootPstId(long rootPstId) {
		this.rootPstId = rootPstId;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

}
