/*
 * Animates a view turning about a vertical axis through a fixed pivot, as the Android animation
 * framework calls applyTransformation once per frame with the eased progress. The single Camera
 * builds the 3D rotation and is reset after each frame, so one instance serves one running
 * animation.
 */
package cynedor.ui.component.switcher;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about the vertical axis through (centerX, centerY), from fromDegrees to
 * toDegrees.
 */
public class Rotate3d extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final Camera mCamera = new Camera();

	public Rotate3d(float fromDegrees, float toDegrees, float centerX, float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend of the two angles; from 0 to 90 at progress 0.5 gives 45 degrees.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// Save and restore keep the camera at rest between frames, so the rotations do not pile
		// up.
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Camera rotates about the origin; moving the centre there first and back afterwards makes
		// (mCenterX, mCenterY) the pivot.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
