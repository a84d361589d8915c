/*
 * Receives the server time as a java.sql.Timestamp through one callback.
 */
package cynedor.observer;

import java.sql.Timestamp;

public interface IServerTimeObv extends IObserver
{
	public void OnRecvServerTime(Timestamp ts);
}
