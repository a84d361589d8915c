/*
 * Copies one activity forecast, with its title, time range and description, into a display model.
 * It then builds one AwardFutureItemInfo per forecast reward, in the order the rewards come.
 */
package cynedor.model.award_future;

import framework.net.award_future.MobileActivityForecastInfo;
import framework.net.award_future.MobileActivityForecastReward;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class AwardFutureInfo {
	public String title;
    public Timestamp startTime;
    public Timestamp endTime;
    public String activityDes;
    public List<AwardFutureItemInfo> awardFutureItemInfoList;
    
    public void buildAwardFutureInfo(MobileActivityForecastInfo mobileActivityForecastInfo)
    {
		title = mobileActivityForecastInfo.title;
		startTime = mobileActivityForecastInfo.startTime;
		endTime = mobileActivityForecastInfo.endTime;
		activityDes = mobileActivityForecastInfo.activityDes;
		
		if(awardFutureItemInfoList == null)
		{
			awardFutureItemInfoList = new ArrayList<AwardFutureItemInfo>();
		}
		
		// The list is reused across builds and cleared first, so only the latest forecast's
		// rewards remain; rewards.ListContent must not be null for the loop.
		awardFutureItemInfoList.clear();
		
		for(MobileActivityForecastReward mobileActivityForecastReward : mobileActivityForecastInfo.rewards.ListContent)
		{
			AwardFutureItemInfo awardFutureItemInfo = new AwardFutureItemInfo();
			awardFutureItemInfo.buildAwardFutureItemInfo(mobileActivityForecastReward);
			awardFutureItemInfoList.add(awardFutureItemInfo);
		}
    }
}
