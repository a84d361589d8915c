/*
 * Closes every camera the Unity player reports, stepping through indices from zero up to
 * getNumCameras().
 */
package cynedor.u3d;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class ProUnityPlayer extends UnityPlayer {
	public ProUnityPlayer(ContextWrapper context) {
		super(context);
	} 

	public void releaseAllCam() {
        int camNum = getNumCameras();
        for(int i = 0; i < camNum; i++) {
			closeCamera(i);
        }
	}
}
