/*
 * Fills the base class's two half animations before attachToView, using the given centre X.
 */
package cynedor.ui.component.switcher;

public class RotateSwitcher extends AnimationSwitcher
{
	public RotateSwitcher(int centerX, int duration)
	{
		super(duration);
		firstHalf = new Rotate3d(0, -90, centerX, 0);
		secondHalf = new Rotate3d(90, 0, centerX, 0);
	}
}
