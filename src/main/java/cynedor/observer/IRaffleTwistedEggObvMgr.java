/*
 * Receives the three twisted egg responses, commit, lottery draw and configuration, each as its
 * own event class in its own method. As an IObserver it can be registered with BaseObvMgr.
 */
package cynedor.observer;

import framework.net.lottery.twisted_egg.MobileCommitTwistedEggResEvent;
import framework.net.lottery.twisted_egg.MobileDoTwistedEggLotteryResEvent;
import framework.net.lottery.twisted_egg.MobileGetTwistedEggConfigResEvent;

/**
 * 砸蛋
 */
public interface IRaffleTwistedEggObvMgr extends IObserver
{

	void onRecvMobileCommitTwistedEggResEvent(MobileCommitTwistedEggResEvent ev);
	
	void onRecvMobileDoTwistedEggLotteryResEvent(MobileDoTwistedEggLotteryResEvent ev);
	
	void onRecvMobileGetTwistedEggConfigResEvent(MobileGetTwistedEggConfigResEvent ev);

}
