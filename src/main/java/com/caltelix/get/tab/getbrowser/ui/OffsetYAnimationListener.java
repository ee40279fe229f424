/*
 * On each animation frame, shifts the container and the shared top nav bar by the same animated
 * value, each from its own fixed base offset.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.animation.ValueAnimator;

import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;

class OffsetYAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
	final int containerOffset;
	final int dialogOffset;
	final WebViewContainer container;

	OffsetYAnimationListener(WebViewContainer container, int containerOffset, int dialogOffset)
	{
		this.container = container;
		this.containerOffset = containerOffset;
		this.dialogOffset = dialogOffset;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		int newY = (Integer) animation.getAnimatedValue();
		// Example: containerOffset 200, dialogOffset -50 and value 30 give the container Y 230 and
		// the nav bar Y -20.
		container.setY(containerOffset + newY);
		GetBrowserDialogFragment.topNavBar.setY(newY + dialogOffset);
	}
}
