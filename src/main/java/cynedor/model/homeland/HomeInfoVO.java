/*
 * Gives a summary view of a user, built either from a HomeInfo alone or from a HomeInfo together
 * with its HomeStatus counters. The constructors copy chosen fields across; worldid is declared
 * between them but is an ordinary field. equals and hashCode use only pstid, unlike HomeInfo, so
 * summaries with the same pstid but different worlds are equal.
 */
package cynedor.model.homeland;

import java.io.Serializable;

import cynedor.constants.enums.AuthorizedUserLevel;

/**
 * 用户基本信息摘要
 * 
 */
public class HomeInfoVO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized summaries compatible across builds with the same
	 * field layout.
	 */
	private static final long serialVersionUID = 2014232009795245349L;
	/**
	 * 用户pstid
	 */
	public long pstid;
	/**
	 * 用户homeid
	 */
	public long homeid;
	/**
	 * 用户昵称
	 */
	public String nickname;
	/**
	 * 头像地址
	 */
	public String headImageUrl;
	/**
	 * 用户性别
	 */
	public int sex;

	/**
	 * 今日评论过的用户数目
	 */
	public int beTouchCountToday;
	/**
	 * 今日发表的日志数目
	 */
	public int blogCountToday;
	/**
	 * 今日发表的评论数目
	 */
	public int commentCountToday;
	/**
	 * 关注的用户数目
	 */
	public int attentionCount;
	/**
	 * 被关注的用户数目
	 */
	public int beAttentionedCount;
	/**
	 * 主页累计被访问总次数
	 */
	public int visitCountTotal;
	/**
	 * 用户peerage值
	 */
	public int peerageLevel;

	/**
	 * 是否是达人
	 */
	public int darenMonth = 0;
	/**
	 * 是否是vo用户
	 */
	public int vo = 1;
	/**
	 * 用户月活跃度
	 */
	public int monthlyActiveCount = 0;
	/**
	 * 上月活跃度状态码
	 */
	public int lastMonthActive = 0;
	/**
	 * 用户在该论坛是否封号
	 */
	public int authority = 0;
	/**
	 * 用户的官方认证等级
	 */
	public int authorLevel = 0;
	/**
	 * 官方认证信息
	 */
	public String authorizedDesc = "";

	/**
	 * vo starts at 1 here, while HomeInfo starts it at 0. The other counters start at 0 and
	 * authorizedDesc starts as an empty string.
	 */
	public HomeInfoVO() {

	}

	/**
	 * Copies only identity and display fields. The counters and darenMonth stay 0, vo stays 1 and
	 * authorizedDesc stays empty, whatever info holds. A null info throws NullPointerException.
	 */
	public HomeInfoVO(HomeInfo info) {
		this.pstid = info.pstid;
		this.homeid = info.homeid;
		this.headImageUrl = info.headImageUrl;
		this.peerageLevel = info.peerageLevel;
		this.sex = info.sex;
		this.nickname = info.nickname;
		this.authorLevel = info.authorLevel;
		this.worldid = info.worldid;
	}

	/**
	 * 用户所在世界id
	 */
	public int worldid;

	/**
	 * Copies the same identity fields, then the daily counters, the follow counts, the visit total
	 * and the monthly count from status, and darenMonth from info. vo, lastMonthActive and
	 * authority are taken from neither argument and keep their defaults.
	 */
	public HomeInfoVO(HomeInfo info, HomeStatus status) {
		this.pstid = info.pstid;
		this.homeid = info.homeid;
		this.headImageUrl = info.headImageUrl;
		this.peerageLevel = info.peerageLevel;
		this.sex = info.sex;
		this.nickname = info.nickname;
		this.authorLevel = info.authorLevel;
		this.worldid = info.worldid;

		this.beTouchCountToday = status.beTouchCountToday;
		this.blogCountToday = status.blogCountToday;
		this.commentCountToday = status.commentCountToday;
		this.attentionCount = status.attentionCount;
		this.beAttentionedCount = status.beAttentionedCount;
		this.visitCountTotal = status.visitCountTotal;

		this.darenMonth = info.darenMonth;
		this.monthlyActiveCount = status.monthlyActiveCount;
		// 仅VIP认证用户带出认证信息
		if (info.authorLevel == AuthorizedUserLevel.VIP.value) {
			// The description is copied only when authorLevel equals
			// AuthorizedUserLevel.VIP.value; any other level leaves the empty default.
			this.authorizedDesc = info.authorizedDesc;
		}
	}

	/**
	 * 以pstid判断唯一性
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The same long-to-int fold as HomeInfo, applied to pstid alone; for example, pstid 5
		// gives 31+5=36.
		result = prime * result + (int) (pstid ^ (pstid >>> 32));
		return result;
	}

	/**
	 * 以pstid判断唯一性
	 */
	@Override
	public boolean equals(Object obj) {
		// A null argument or a different runtime class gives false; otherwise only pstid decides
		// the result.
		if (this != obj) {
			if (obj == null)
				return false;

			if (getClass() != obj.getClass())
				return false;

			HomeInfoVO other = (HomeInfoVO) obj;
			if (pstid != other.pstid)
				return false;
		}

		return true;
	}
}
