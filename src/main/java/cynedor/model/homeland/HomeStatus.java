/*
 * Holds a user's stored activity record: follow counts, counters for the current day, the total
 * visit count, monthly activity, unread markers and a settings string. reset is the only logic
 * that changes the counters by itself. It compares lastActionTime with the current day and month
 * through DateUtil, clears the period counters that have gone stale, stamps lastActionTime with
 * the current time, and reports whether it cleared anything. getTopValue picks which counter ranks
 * the user for a given TopNType.
 */
package cynedor.model.homeland;

import java.io.Serializable;
import java.sql.Timestamp;

import cynedor.model.homeland.enums.TopNType;
import cynedor.utils.DateUtil;

/**
 * 用户数据库对象
 * 
 */
public class HomeStatus implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized records compatible across builds with the same
	 * field layout.
	 */
	private static final long serialVersionUID = -4387444386862067652L;
	public long homeid;
	/**
	 * 用户pstid
	 */
	public long pstid;
	/**
	 * 用户zoneid
	 */
	public int zoneid;
	/**
	 * 用户qq
	 */
	public long qq;

	/**
	 * 用户昵称
	 */
	public String nickname;
	/**
	 * 最后一次更新时间
	 */
	public Timestamp lastUpdate;
	/**
	 * 用户最后一次登录时间
	 */
	public Timestamp lastLoginTime;
	/**
	 * 最后一次登录IP
	 */
	public String lastLoginIP;

	/**
	 * 被关注数目
	 */
	public int beAttentionedCount;
	/**
	 * 今日累计被关注数
	 */
	public int beAttentionedCountToday;
	/**
	 * 关注的用户数目
	 */
	public int attentionCount;
	/**
	 * 今日累计关注的用户数目
	 */
	public int attentionCountToday;

	/**
	 * 最近一次活动时间
	 */
	public Timestamp lastActionTime;

	/**
	 * 今日评论过的用户数目
	 */

	public int beTouchCountToday;
	/**
	 * 今日评论过其他人的数目
	 */
	public int touchCountToday;
	/**
	 * 今日发表的日志数目
	 */
	public int blogCountToday;
	/**
	 * 今日发表的评论数目
	 */
	public int commentCountToday;
	/**
	 * 主页历史累计被访问总次数
	 */
	public int visitCountTotal;
	/**
	 * Only stored and exposed; nothing in this class derives it from beAttentionedCount.
	 */
	public int maxBeAttentionedCount;
	
	/**
	 * 用户月活跃度
	 */
	public int monthlyActiveCount;
	/**
	 * 未读消息lastid
	 */
	public long lastUnreadNewsId;
	/**
	 * 实时未读数
	 */
	public int unreadCommentCount;
	/**
	 * 用户最后一次未读的评论的编号
	 */
	public long lastUnreadCommentId;
	
	/**获取论坛时，最近日志ID
	 * 
	 */
	public long lastTopicId = 0;
	/**
	 * 日志相关的设置
	 */
	public String blogSettings;

	public long getLastUnreadNewsId() {
		return lastUnreadNewsId;
	}

	public void setLastUnreadNewsId(long lastUnreadNewsId) {
		this.lastUnreadNewsId = lastUnreadNewsId;
	}

	public int getMonthlyActiveCount() {
		return monthlyActiveCount;
	}

	public void setMonthlyActiveCount(int monthlyActiveCount) {
		this.monthlyActiveCount = monthlyActiveCount;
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

	public long getHomeid() {
		return homeid;
	}

	public void setHomeid(long homeid) {
		this.homeid = homeid;
	}

	public Timestamp getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Timestamp lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public Timestamp getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Timestamp lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getLastLoginIP() {
		return lastLoginIP;
	}

	public void setLastLoginIP(String lastLoginIP) {
		this.lastLoginIP = lastLoginIP;
	}

	public int getBeAttentionedCount() {
		return beAttentionedCount;
	}

	public void setBeAttentionedCount(int beAttentionedCount) {
		this.beAttentionedCount = beAttentionedCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public int getAttentionCountToday() {
		return attentionCountToday;
	}

	public void setAttentionCountToday(int attentionCountToday) {
		this.attentionCountToday = attentionCountToday;
	}

	public int getBeAttentionedCountToday() {
		return beAttentionedCountToday;
	}

	public void setBeAttentionedCountToday(int beAttentionedCountToday) {
		this.beAttentionedCountToday = beAttentionedCountToday;
	}

	public int getBeTouchCountToday() {
		return beTouchCountToday;
	}

	public void setBeTouchCountToday(int beTouchCountToday) {
		this.beTouchCountToday = beTouchCountToday;
	}

	public int getBlogCountToday() {
		return blogCountToday;
	}

	public void setBlogCountToday(int blogCountToday) {
		this.blogCountToday = blogCountToday;
	}

	public int getCommentCountToday() {
		return commentCountToday;
	}

	public void setCommentCountToday(int commentCountToday) {
		this.commentCountToday = commentCountToday;
	}

	public Timestamp getLastActionTime() {
		return lastActionTime;
	}

	public void setLastActionTime(Timestamp lastActionTime) {
		this.lastActionTime = lastActionTime;
	}

	public long getPstid() {
		return pstid;
	}

	public void setPstid(long pstid) {
		this.pstid = pstid;
	}

	public int getTouchCountToday() {
		return touchCountToday;
	}

	public void setTouchCountToday(int touchCountToday) {
		this.touchCountToday = touchCountToday;
	}

	public int getVisitCountTotal() {
		return visitCountTotal;
	}

	public void setVisitCountTotal(int visitCountTotal) {
		this.visitCountTotal = visitCountTotal;
	}

	public int getZoneid() {
		return zoneid;
	}

	public void setZoneid(int zoneid) {
		this.zoneid = zoneid;
	}

	public int getMaxBeAttentionedCount() {
		return maxBeAttentionedCount;
	}

	public void setMaxBeAttentionedCount(int maxBeAttentionedCount) {
		this.maxBeAttentionedCount = maxBeAttentionedCount;
	}


	public long getLastUnreadCommentId() {
		return lastUnreadCommentId;
	}

	public void setLastUnreadCommentId(long lastUnreadCommentId) {
		this.lastUnreadCommentId = lastUnreadCommentId;
	}

	public int getUnreadCommentCount() {
		return unreadCommentCount;
	}

	public void setUnreadCommentCount(int unreadCommentCount) {
		this.unreadCommentCount = unreadCommentCount;
	}

	public String getBlogSettings() {
		return blogSettings;
	}

	public void setBlogSettings(String blogSettings) {
		this.blogSettings = blogSettings;
	}

	public long getLastTopicId() {
		return lastTopicId;
	}

	public void setLastTopicId(long lastTopicId) {
		this.lastTopicId = lastTopicId;
	}

	/**
	 * <p>
	 * 现用于每日清零
	 */
	private void resetTodayAction() {
		// Clears the six per-day counters. The running totals beAttentionedCount, attentionCount
		// and visitCountTotal are left unchanged.
		setBeTouchCountToday(0);
		setTouchCountToday(0);
		setAttentionCountToday(0);
		setBeAttentionedCountToday(0);
		setBlogCountToday(0);
		setCommentCountToday(0);
	}

	/**
	 * Overrides Object.finalize with public access and an empty body, so it does no cleanup.
	 */
	@Override
	public void finalize() throws Throwable {

	}

	/**
	 * Both date checks read the old lastActionTime before the setter below overwrites it; stamping
	 * the time first would make both checks see the current moment, and nothing would be cleared.
	 * For example, a last action yesterday in the same month clears the daily counters and returns
	 * true. An earlier action today clears nothing and returns false but still moves
	 * lastActionTime forward.
	 */
	public boolean reset() {
		boolean isUpdate = false;
		if (!DateUtil.isToday(getLastActionTime())) {
			this.resetTodayAction();
			isUpdate = true;
		}

		// This check runs on its own; a last action in an earlier month also fails the daily
		// check, so both groups of counters are cleared together.
		if (!DateUtil.isSameMonth(getLastActionTime())) {
			this.resetMonthlyAction();
			isUpdate = true;
		}

		setLastActionTime(DateUtil.getCurrentTime());
		return isUpdate;
	}

	/**
	 * <p>
	 * 现用于每月清零
	 */
	private void resetMonthlyAction() {
		// Only monthlyActiveCount is cleared; lastMonthActive lives in HomeInfoVO and is not
		// touched here.
		monthlyActiveCount = 0;
	}

	/**
	 * ATTENTION maps to beAttentionedCount, VISIT to visitCountTotal and ACTIVE to
	 * monthlyActiveCount. Any other type, including null, falls through to 0, and the ==
	 * comparisons do not throw on null.
	 */
	public int getTopValue(TopNType type) {
		int value = 0;
		if (type == TopNType.ATTENTION)
			value = this.beAttentionedCount;
		else if (type == TopNType.VISIT)
			value = this.visitCountTotal;
		else if (type == TopNType.ACTIVE)
			value = this.monthlyActiveCount;
		return value;
	}
}
