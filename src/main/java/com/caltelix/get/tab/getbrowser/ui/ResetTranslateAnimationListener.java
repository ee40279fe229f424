/*
 * When an animation ends, puts both move icons on a zero translation and makes the container's
 * side pages fully transparent; start and repeat events are ignored.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.caltelix.get.tab.getbrowser.fragment.dialog.GetBrowserDialogFragment;

class ResetTranslateAnimationListener implements Animation.AnimationListener
{
	final WebViewContainer container;

	ResetTranslateAnimationListener(WebViewContainer container)
	{
		this.container = container;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		//set to origin
		TranslateAnimation origin = new TranslateAnimation(0, 0, 0, 0);
		// One zero-distance TranslateAnimation object is assigned to both icons, replacing
		// whatever animation each held before.
		GetBrowserDialogFragment.moveIconRight.setAnimation(origin);
		GetBrowserDialogFragment.moveIconLeft.setAnimation(origin);

		container.setSidePagesAlpha(0f);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}
}
