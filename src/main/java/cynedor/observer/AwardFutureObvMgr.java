/*
 * Keeps a duplicate-free list of IAwardFutureObv observers and passes each forecast response to
 * all of them in registration order. Registering again moves an observer to the end.
 */
package cynedor.observer;

import framework.net.award_future.MobileActivityForecastInfoResEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利预告的 观察者管理器
 *
 */
public class AwardFutureObvMgr {

	private List<IAwardFutureObv> awardFutureObvs = new ArrayList<IAwardFutureObv>();

	/**
	 * 注册福利预告的观察者
	 */
	public void regAwardFutureObv(IAwardFutureObv obv) {
		awardFutureObvs.remove(obv);
		awardFutureObvs.add(obv);
	}

	/**
	 * 注销福利预告的观察者
	 */
	public void unRegAwardFutureObv(IAwardFutureObv obv) {
		awardFutureObvs.remove(obv);
	}

	/**
	 * 分发 福利预告的数据
	 */
	public void disPatchAwardFutureResp(MobileActivityForecastInfoResEvent response) {
		// If no observers are registered, the response is dropped.
		for (IAwardFutureObv obv : awardFutureObvs)
			obv.OnReceiveAwardFuture(response);
	}
}
