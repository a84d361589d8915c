/*
 * Single callback through which an implementation receives the activity forecast response event.
 */
package cynedor.observer;

import framework.net.award_future.MobileActivityForecastInfoResEvent;

public interface IAwardFutureObv extends IObserver {
	void OnReceiveAwardFuture(MobileActivityForecastInfoResEvent event);
}
