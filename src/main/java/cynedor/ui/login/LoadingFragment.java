/*
 * Shows two logos one after the other, each under the same fade-in/fade-out animation, and then
 * asks the main activity to show the login screen. onCreateView decodes the first logo and starts
 * the animation with a RemoveAnim listener. The firstLogo flag makes the first animation end swap
 * in the second logo and replay, and the second end navigate away. The bitmap field is shared by
 * every lifecycle method: it is recycled before each replacement and on stop, and reloaded on
 * resume.
 */
package cynedor.ui.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.h3d.qqx52.R;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.main.MainActivity;
import cynedor.utils.UiUtils;

/**
 * 游戏 Loading 界面
 */
public class LoadingFragment extends Fragment {

    private static final Logger logger = Logger.getLogger(LoadingFragment.class);

    /**
     * Reloaded for the second logo and released in onDestroyView, so it always refers to the
     * animation currently running.
     */
    private Animation fadeIn_fadeOut = null;

    /**
     * True until the first animation ends. It decides whether an animation end swaps logos or
     * leaves this screen.
     */
    private boolean firstLogo = true;// 第一张logo
    private ImageView logo;
    /**
     * The decoded logo currently on screen. This fragment owns it, so it must be recycled before
     * it is replaced.
     */
    private Bitmap bitmap;

    public interface LoadingListener {
        void goLogin();
    } // end interface

    private class RemoveAnim implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (firstLogo) {
                // The image is detached before recycling so the ImageView never draws a recycled
                // bitmap.
                logo.setImageBitmap(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = UiUtils.readBitMap(getActivity(),
                        R.drawable.h3d_logo);
                logo.setImageBitmap(bitmap);
                fadeIn_fadeOut = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.fadein_fadeout);
                // Passing this reuses the same listener, so the second animation end reaches the
                // else branch because firstLogo is now false.
                fadeIn_fadeOut.setAnimationListener(this);
                logo.startAnimation(fadeIn_fadeOut);
                firstLogo = false;
            } else {
                // Reached only after the second logo has faded out.
                MainActivity.getMainActivity().ShowLoginFgt();
            }
        }
    } // end class

    @Override
    public void onStart() {
        super.onStart();
        GlobalStateService.Ins().SetOldCreate();
        GlobalStateService.Ins().SetState(GlobalUIState.UI_LOADING_FIRST, true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a parent container no view is built and no animation starts.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.login_loading, container, false);
        logo = (ImageView) view.findViewById(R.id.loading_logo);
        // Frees any bitmap left by an earlier view creation before the first logo is decoded.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = UiUtils.readBitMap(getActivity(),
                R.drawable.tencent_logo);
        logo.setImageBitmap(bitmap);
        fadeIn_fadeOut = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fadein_fadeout);
        fadeIn_fadeOut.setAnimationListener(new RemoveAnim());
        logo.startAnimation(fadeIn_fadeOut);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bitmap is null only after onStop has cleared it, so on return the second logo is shown
        // without animation, whichever logo was showing before. On first display onCreateView has
        // already set it.
        if (bitmap == null) {
            bitmap = UiUtils.readBitMap(getActivity(),
                    R.drawable.h3d_logo);
            logo.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The ImageView is cleared before the recycle, and the field is nulled so onResume knows
        // to reload.
        logo.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.debug("LoadingFragment onDestroyView..............................................");
        // The listener is removed first because cancel() fires onAnimationEnd on a running
        // animation, which would otherwise swap logos or navigate after the view is gone.
        fadeIn_fadeOut.setAnimationListener(null);
        fadeIn_fadeOut.cancel();
        fadeIn_fadeOut = null;
    }

} // end class
