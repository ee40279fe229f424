/*
 * Waits a fixed delay, then hands the stored bitmap and web view to the container so it can save a
 * page image.
 */
package com.caltelix.get.tab.getbrowser.ui;

import android.graphics.Bitmap;
import android.util.Log;

import com.caltelix.get.tab.getbrowser.GetBrowserWebView;

class CaptureWebViewTask implements Runnable
{
	final int delayMs;
	final Bitmap bitmap;
	final WebViewContainer container;
	final GetBrowserWebView webView;

	CaptureWebViewTask(WebViewContainer container, int delayMs, Bitmap bitmap,
			GetBrowserWebView webView)
	{
		this.container = container;
		this.delayMs = delayMs;
		this.bitmap = bitmap;
		this.webView = webView;
	}

	@Override
	public void run()
	{
		try
		{
			// Sleeps on whatever thread runs this task; an interrupt or a failure while saving is
			// only logged, and in that case nothing is saved.
			Thread.sleep(delayMs);
			container.savePageImage(bitmap, webView);
		}
		catch (Exception e)
		{
			Log.d(container.TAG, "run: captureWebView->Exception->" + e);
		}
	}
}
