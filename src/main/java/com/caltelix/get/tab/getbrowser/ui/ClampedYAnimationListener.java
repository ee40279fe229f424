/*
 * On each animation frame, moves the container to the animated Y, clamped to at most maxY, and
 * moves the shared top nav bar to that Y minus an offset.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.animation.ValueAnimator;

import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;

class ClampedYAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
	final int maxY;
	final int offset;
	final WebViewContainer container;

	ClampedYAnimationListener(WebViewContainer container, int maxY, int offset)
	{
		this.container = container;
		this.maxY = maxY;
		this.offset = offset;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		int newY = (Integer) animation.getAnimatedValue();
		// Negative values leave the container where it was, but the nav bar still follows; e.g.
		// maxY 300, offset 100 and value 350 put the container at 300 and the bar at 250.
		if (newY >= 0)
		{
			if (newY <= maxY)
			{
				container.setY(newY);
			}
			else
			{
				container.setY(maxY);
			}
		}
		GetBrowserDialogFragment.topNavBar.setY(newY + (-offset));
	}
}
