/*
 * Animates a view's layout height linearly between two pixel values and writes the new height and
 * requests a layout on every frame. setParams must be called before the animation starts, or both
 * ends stay 0.
 */
package zom.syndhole.bolt.global;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view's layout height from one value to another (pixels) over the animation.
 */
public class ResizeAnimation extends Animation {
	private View view;
	private int fromHeight, toHeight;

	public ResizeAnimation(View view) {
		this.view = view;
	}

	public void setParams(int fromHeight, int toHeight) {
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: from 100 to 300 at interpolatedTime 0.25 gives 100 + 200 * 0.25 = 150, and the
		// cast truncates any fraction.
		view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
