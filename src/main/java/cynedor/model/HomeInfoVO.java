/*
 * Carries a reduced profile view, built either empty or by copying eight fields from a HomeInfo
 * through its getters, plus counters that start at zero for callers to fill in.
 */
package cynedor.model;

import java.io.Serializable;

public class HomeInfoVO implements Serializable  {

	private static final long serialVersionUID = 2014232009795245349L;
	
	public int authorLevel = 0;
	/**
	 * Starts at 1, unlike the 0 default on HomeInfo, and the copying constructor leaves it at 1.
	 */
	public int vo =1;
	public int monthlyActiveCount = 0;
	public int darenMonth = 0;
	public int lastMonthActive = 0;
	public int authority = 0;
	
	public int attentionCount;	//关注数
	public int beAttentionedCount; //被关注数
	public int beTouchCountToday;  //今天被推数
	public int visitCountTotal;	//访问数
	public int blogCountToday;		//今天发表的日志数
	public int commentCountToday;	//今天评论的日志数
	
	public long   pstid;
	public long   homeid;
	public String headImageUrl;
	public int    peerageLevel;
	public int    sex;
	public String nickname;
	public int worldid;
	
	public HomeInfoVO(){
		
	}
	
	/**
	 * A null argument throws NullPointerException at the first getter call; darenMonth and the
	 * counters are not copied and keep their defaults.
	 */
	public HomeInfoVO(HomeInfo homeinfo){
		this.pstid = homeinfo.getPstid();
		this.homeid = homeinfo.getHomeid();
		this.headImageUrl = homeinfo.getHeadImageUrl();
		this.peerageLevel = homeinfo.getPeerageLevel();
		this.sex = homeinfo.getSex();
		this.nickname = homeinfo.getNickname();
		this.authorLevel = homeinfo.getAuthorLevel();
		this.worldid = homeinfo.getWorldid();
	}

}
