/*
 * Callback for the server's response on how many rewards the user can claim.
 */
package cynedor.observer;

import framework.net.system.MobileUserCangetRewardCountResEvent;

public interface ISystemObv extends IObserver {
void OnResSystemBonusCount(MobileUserCangetRewardCountResEvent event);
}
