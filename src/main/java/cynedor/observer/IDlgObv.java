/*
 * OnPopDlg takes one of the int codes declared here; DlgObvMgr.TriggerOnDlg passes its argument
 * through without checking it.
 */
package cynedor.observer;

public interface IDlgObv extends IObserver
{
	public final static int WIFI_DLG = 1;
	public final static int QUIT_GUILD_DLG = 2;
	public final static int QUIT_CLAN_DLG = 3;
	//连接超时
	public final static int CONNECT_TIME_OUT_DLG = 4;
	
	public void OnPopDlg(int type);
}
