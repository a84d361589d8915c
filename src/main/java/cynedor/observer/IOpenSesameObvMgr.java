/*
 * Despite their get names, both methods are callbacks receiving the configuration and reward
 * responses; an implementation is an IObserver.
 */
package cynedor.observer;

import framework.net.opensesame.CMobileOpenSesameConfigResEvent;
import framework.net.opensesame.CMobileOpenSesameRewardResEvent;

/**
 * 无翼开服
 */
public interface IOpenSesameObvMgr extends IObserver {

	void getMobileOpenSesameConfig(CMobileOpenSesameConfigResEvent ev);

	void getMobileOpenSesameReward(CMobileOpenSesameRewardResEvent ev);

}
