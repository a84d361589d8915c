/*
 * Hosts the settings screens; its changeTitle callback does nothing.
 */
package cynedor.ui.setting;

import cynedor.ui.AbstractFragmentActivity;

public class SettingActivity extends AbstractFragmentActivity implements SettingFragment.ChangeTitleListener{
	
	@Override
	public void changeTitle(String title) {
	}
}
