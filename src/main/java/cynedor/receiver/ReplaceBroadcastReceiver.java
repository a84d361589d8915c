/*
 * Broadcast receiver whose onReceive does nothing with any intent it gets.
 */
package cynedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReplaceBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context arg0, Intent arg1)
	{
	}
}
