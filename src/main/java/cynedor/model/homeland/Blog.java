/*
 * Serializable blog post record: ids of post, author and home, zone, text, comment, forward, ref
 * and favor counts, image URL with size and upload time, create, edit, publish and last-comment
 * times, author qq and nickname, type, topic, dance name, song id and an op status. Fields are
 * public with plain accessors. Identity rests on blogId, pstid, qq and zoneid alone: equals and
 * hashCode read only those, so counts, text or times never affect equality.
 */
package cynedor.model.homeland;

import framework.net.home.UnJson;

import java.io.Serializable;
import java.sql.Timestamp;

public class Blog implements Serializable {

	private static final long serialVersionUID = 5373406681607419811L;

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public long getPstid() {
		return pstid;
	}

	public void setPstid(long pstid) {
		this.pstid = pstid;
	}

	public long getHomeid() {
		return homeid;
	}

	public Timestamp getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Timestamp publishTime) {
		this.publishTime = publishTime;
	}

	public void setHomeid(long homeid) {
		this.homeid = homeid;
	}

	public int getZoneid() {
		return zoneid;
	}

	public void setZoneid(int zoneid) {
		this.zoneid = zoneid;
	}

	public String getBlogContent() {
		return blogContent;
	}

	public void setBlogContent(String blogContent) {
		this.blogContent = blogContent;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getForwardCount() {
		return forwardCount;
	}

	public void setForwardCount(int forwardCount) {
		this.forwardCount = forwardCount;
	}

	public int getRefCount() {
		return refCount;
	}

	public void setRefCount(int refCount) {
		this.refCount = refCount;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getEditTime() {
		return editTime;
	}

	public void setEditTime(Timestamp editTime) {
		this.editTime = editTime;
	}

	public long getQq() {
		return qq;
	}

	public void setQq(long qq) {
		this.qq = qq;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getBlogType() {
		return blogType;
	}

	public void setBlogType(int blogType) {
		this.blogType = blogType;
	}

	public Timestamp getLastCommentTime() {
		return lastCommentTime;
	}

	public void setLastCommentTime(Timestamp lastCommentTime) {
		this.lastCommentTime = lastCommentTime;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	
	public String getDanceName() {
		return danceName;
	}

	public void setDanceName(String danceName) {
		this.danceName = danceName;
	}

	public long blogId;

	public long pstid;

	public long homeid;

	public int zoneid;

	public String blogContent;

	public int commentCount;

	public int forwardCount;

	public int refCount;

	public int favorCount;

	public String imageUrl;

	public Timestamp createTime;

	public Timestamp editTime;

	public Timestamp publishTime;

	public Timestamp imageUploadTime;

	@UnJson
	public String fileid;

	public String nickname;

	@UnJson
	public long qq;

	/**
	 * A fresh Blog reports type 1, not 0, until setBlogType is called.
	 */
	public int blogType = 1;

	public Timestamp getImageUploadTime() {
		return imageUploadTime;
	}

	public void setImageUploadTime(Timestamp imageUploadTime) {
		this.imageUploadTime = imageUploadTime;
	}

	/**
	 * Kept as a String, not a number; its format is not checked here.
	 */
	public String imageSize;

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	public Timestamp lastCommentTime;

	public long topicId;

	public String topicName;

	/**
	 * Defaults to the empty string, so getDanceName returns null only if null is set explicitly;
	 * topicName and the other strings default to null.
	 */
	public String danceName = "";

	public int songId = 0;

	public int getSongId() {
		return songId;
	}

	public void setSongId(int songId) {
		this.songId = songId;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public int opStatus = 0;

	public int getOpStatus() {
		return opStatus;
	}

	public void setOpStatus(int opStatus) {
		this.opStatus = opStatus;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is folded to an int by XOR of its high and low 32 bits. With blogId 5 and the
		// rest 0: 31+5 = 36, 36*31 = 1116, 1116*31 = 34596, 34596*31 = 1072476.
		result = prime * result + (int) (blogId ^ (blogId >>> 32));
		result = prime * result + (int) (pstid ^ (pstid >>> 32));
		result = prime * result + (int) (qq ^ (qq >>> 32));
		result = prime * result + zoneid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Blog other = (Blog) obj;
		// Compares the same four fields hashCode uses, which keeps equal objects hashing alike;
		// changing any of them while the object is in a HashSet or is a HashMap key hides it from
		// lookups.
		if (blogId != other.blogId)
			return false;
		if (pstid != other.pstid)
			return false;
		if (qq != other.qq)
			return false;
		if (zoneid != other.zoneid)
			return false;
		return true;
	}

}
