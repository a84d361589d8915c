/*
 * Builds a StateListDrawable from two image resources fetched through ImageManager, using one
 * lazily created shared instance reached through Ins. The pressed bitmap is registered for the
 * pressed, checked and selected states, and the normal bitmap is the fallback for every other
 * state. Each bitmap becomes a NinePatchDrawable when it carries a valid nine-patch chunk, and a
 * plain BitmapDrawable otherwise.
 */
package cynedor.utils;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import cynedor.ui.manage.ImageManager;

public class DrawableUtils {
	
	/**
	 * Volatile so that a thread reading it outside the lock in Ins sees a fully constructed
	 * object.
	 */
	private static volatile DrawableUtils sDrawableUtils = null;
	
	public static DrawableUtils Ins() {
		if (sDrawableUtils == null) {
			CreateIns();
		}
		return sDrawableUtils;
	}

	private static synchronized void CreateIns() {
		// Checked again under the lock because two threads can both pass the null test in Ins;
		// only the first one creates the instance.
		if (sDrawableUtils == null){
			sDrawableUtils = new DrawableUtils();
		}
	}
	
	
	// 根據正常狀態樣式及點擊狀態樣式返回狀態選擇器
	public StateListDrawable createStateListDrawable(int nNormalResID, String strTagNormal,
			int nPressedResID, String strTagPressed) {
		// 點擊選中狀態的效果賦值
		Bitmap bmpNormal = null;
		Bitmap bmpPressed = null;
		StateListDrawable d = null;
		// When both ids are zero the result is null; when only one is zero, that bitmap stays
		// null.
		if (nNormalResID == 0 && nPressedResID == 0) {
			d = null;
		}else {
			if (nNormalResID != 0) {
				bmpNormal = ImageManager.Ins().getBitmap_EveryThread(nNormalResID, strTagNormal);
			}
			if (nPressedResID != 0) {
				bmpPressed = ImageManager.Ins().getBitmap_EveryThread(nPressedResID, strTagPressed);
			}

			// Entries are matched in the order they are added, so the three pressed-image entries
			// must come before the empty state set, which matches any state.
			d = new StateListDrawable();

			int statePressed = android.R.attr.state_pressed;
			int stateChecked = android.R.attr.state_checked;
			int stateSelected = android.R.attr.state_selected;
			// 點擊選中
			if (bmpPressed != null
					&& NinePatch.isNinePatchChunk(bmpPressed
							.getNinePatchChunk())) {
				d.addState(new int[] { statePressed }, new NinePatchDrawable(
						bmpPressed, bmpPressed.getNinePatchChunk(),
						new Rect(), null));
			} else {
				d.addState(new int[] { statePressed }, new BitmapDrawable(
						bmpPressed));
			}
						// 點擊選中
						if (bmpPressed != null
								&& NinePatch.isNinePatchChunk(bmpPressed
										.getNinePatchChunk())) {
							d.addState(new int[] { stateChecked }, new NinePatchDrawable(
									bmpPressed, bmpPressed.getNinePatchChunk(),
									new Rect(), null));
						} else {
							d.addState(new int[] { stateChecked }, new BitmapDrawable(
									bmpPressed));
						}
						// 點擊選中
						if (bmpPressed != null
								&& NinePatch.isNinePatchChunk(bmpPressed
										.getNinePatchChunk())) {
							d.addState(new int[] { stateSelected }, new NinePatchDrawable(
									bmpPressed, bmpPressed.getNinePatchChunk(),
									new Rect(), null));
						} else {
							d.addState(new int[] { stateSelected }, new BitmapDrawable(
									bmpPressed));
						}

			// 未點擊
			if (bmpNormal != null
					&& NinePatch.isNinePatchChunk(bmpNormal.getNinePatchChunk())) {
				d.addState(new int[] {}, new NinePatchDrawable(bmpNormal,
						bmpNormal.getNinePatchChunk(), new Rect(), null));
			} else {
				d.addState(new int[] {}, new BitmapDrawable(bmpNormal));
			}
		}

		return d;
	}
}
