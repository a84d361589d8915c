/*
 * Callback that receives a Unity message by function, key-value string and ID.
 */
package cynedor.u3d;

public interface ICaller
{
	void UnityMsg(String func, String kvStr, String unityID); // key=val;key=val...

}
