/*
 * Compares the layout's on-screen top edge after each layout pass with the value from an earlier
 * pass and tells a listener when it has changed. A larger screen Y calls onLayoutUp(200), a
 * smaller one calls onLayoutDown(200), and the pass right after a notification is skipped.
 */
package cynedor.ui.component.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 与文本输入法搭配使用的布局，通过监听自身在屏幕上的位置变化，通知布局上移/下移
 *
 */
public class InputRelatedRelativeLayout extends RelativeLayout
{
    /**
     * Set just after the listener is called, so the next onLayout pass returns early once without
     * comparing or updating oldY.
     */
    private boolean layoutChild = false;
    /**
     * Screen Y from the last pass that changed, or -200 after a pass where it stayed the same.
     */
    private int     oldY        = 0;

    private LayoutChangeListener listener;

    public InputRelatedRelativeLayout(Context context)
    {
        super(context);
    }

    public InputRelatedRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InputRelatedRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setOnLayoutChangeListener(LayoutChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        int[] location = new int[2];
        this.getLocationOnScreen(location);

        if (layoutChild)
        {
            layoutChild = false;
            return;
        }

        // Layout moved down on screen.
        if (location[1] > oldY)
        {
            oldY = location[1];
            if (listener != null)
            {
                layoutChild = true;
                listener.onLayoutUp(200);
            }
        }
        // Layout moved up on screen.
        else if (location[1] < oldY)
        {
            oldY = location[1];
            if (listener != null)
            {
                layoutChild = true;
                listener.onLayoutDown(200);
            }
        }
        else
        {
            // With oldY at -200, the next pass counts as a move down for any Y above -200. For
            // example, Y 300 then calls onLayoutUp.
            oldY = -200;
        }
    }

    public interface LayoutChangeListener
    {
        public void onLayoutUp(int distance);

        public void onLayoutDown(int distance);
    }

}
