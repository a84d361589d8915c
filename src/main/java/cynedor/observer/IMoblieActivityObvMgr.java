/*
 * Single callback for the activity login window configuration response, reachable through
 * BaseObvMgr as an IObserver.
 */
package cynedor.observer;

import framework.net.activity.MobileActivityLoginWindowConfigResEven;

/**
 * 活动订阅接口
 */
public interface IMoblieActivityObvMgr extends IObserver
{

	void OnRecNewsListResEven(MobileActivityLoginWindowConfigResEven event);

}
