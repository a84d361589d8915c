/*
 * Holds one container record: owner keys, type, title, creation and update timestamps, cover image
 * data, two counters and two status integers. Each value is a public field, and most also have a
 * plain getter and setter. status starts at EntityStatus.EXIST.value and has no accessor, so it is
 * read and written only as a field. getHotCount reads the same field as getFavorCount, so both
 * follow any change to favorCount.
 */
package cynedor.model.homeland;

import java.io.Serializable;
import java.sql.Timestamp;

import cynedor.model.homeland.enums.EntityStatus;

/**
 * 容器（分为主题和专辑）
 * 
 */
public class Container implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized containers readable while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -472495014391236801L;
	/**
	 * 容器编号
	 */
	public long containerId;
	/**
	 * 容器所有者homeid
	 */
	public long homeid;
	/**
	 * 所有者pstid
	 */
	public long pstid;
	/**
	 * 容器所有者zoneid
	 */
	public int zoneid;
	/**
	 * 容器类型
	 */
	public int containerType;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 创建时间
	 */
	public Timestamp createTime;
	/**
	 * 容器最近一次有新内容加入的时间
	 */
	public Timestamp lastUpdate;
	/**
	 * 喜欢该容器的用户数目
	 */
	public int favorCount;

	/**
	 * 该容器包含的私有日志数目
	 */
	public int blogCount;
	/**
	 * 主题封面图url
	 */
	public String imageUrl;

	/**
	 * 标识资源存储的id
	 */
	public String fileid;
	/**
	 * 容器操作状态
	 */
	public int opStatus = 0;
	/**
	 * 编辑时间
	 */
	public Timestamp editTime;
	/**
	 * 图片尺寸
	 */
	public String imageSize;
	/**
	 * 图片上传时间
	 */
	public Timestamp imageUploadTime;
	/**
	 * 状态
	 */
	public int status = EntityStatus.EXIST.value;

	/**
	 * The field initializers set status to EntityStatus.EXIST.value and opStatus to 0. Counters
	 * and numeric ids start at 0, and strings and timestamps start as null.
	 */
	public Container() {
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public Timestamp getEditTime() {
		return editTime;
	}

	public void setEditTime(Timestamp editTime) {
		this.editTime = editTime;
	}

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	public Timestamp getImageUploadTime() {
		return imageUploadTime;
	}

	public void setImageUploadTime(Timestamp imageUploadTime) {
		this.imageUploadTime = imageUploadTime;
	}

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public long getHomeid() {
		return homeid;
	}

	public void setHomeid(long homeid) {
		this.homeid = homeid;
	}

	public long getPstid() {
		return pstid;
	}

	public void setPstid(long pstid) {
		this.pstid = pstid;
	}

	public int getZoneid() {
		return zoneid;
	}

	public void setZoneid(int zoneid) {
		this.zoneid = zoneid;
	}

	public int getContainerType() {
		return containerType;
	}

	public void setContainerType(int containerType) {
		this.containerType = containerType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Timestamp lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		// Writing favorCount also changes what getHotCount returns, because no separate hot
		// counter exists.
		this.favorCount = favorCount;
	}

	public int getBlogCount() {
		return blogCount;
	}

	public void setBlogCount(int blogCount) {
		// No range check is made, so a negative count is stored as given.
		this.blogCount = blogCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns favorCount directly; for example, after setFavorCount(12) this returns 12. There is
	 * no matching setter, so the hot value changes only through favorCount.
	 */
	public int getHotCount() {
		return favorCount;
	}

	/**
	 * @return the opStatus
	 */
	public int getOpStatus() {
		return opStatus;
	}

	/**
	 * @param opStatus
	 *            the opStatus to set
	 */
	public void setOpStatus(int opStatus) {
		this.opStatus = opStatus;
	}
}
