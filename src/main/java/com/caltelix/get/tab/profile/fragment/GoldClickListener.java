/*
 * Routes clicks in the gold dialog by view id: back posts a refresh event and dismisses, three
 * rows post an open-url event, two rows share a page through a common utility, and the claim row
 * calls back into the fragment. Every address ends with the fragment's invite code; ids with no
 * case do nothing.
 */
package com.caltelix.get.tab.profile.fragment;

import android.view.View;

import com.caltelix.get.R;
import com.caltelix.get.common.CommonUtils;
import com.caltelix.get.common.EventMessage;
import com.caltelix.get.data.SyncHandle;

import org.greenrobot.eventbus.EventBus;

class GoldClickListener implements View.OnClickListener
{
	final GetProfileGoldDialogFragment fragment;

	GoldClickListener(GetProfileGoldDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.nav_back:
			{
				// The refresh event is posted before dismissing, so the profile event's listeners
				// can reload gold figures once this dialog closes.
				EventBus.getDefault().post(new EventMessage(
						"EVENT_NAME_PROFILE", "action_refresh_gold"));
				fragment.dismiss();
				break;
			}
			case R.id.extract:
			{
				// If the invite code is still empty, the address ends with an empty aid value.
				String extractUrl =
						"http://browser.example/pop/extract?aid=" +
								fragment.inviteCode;
				EventBus.getDefault().post(new EventMessage(
						"name_open_url", "EVENT_ACTION_BROWSER_MINI_OPEN",
						extractUrl));
				break;
			}
			case R.id.past:
			{
				fragment.claimDailyGold();
				break;
			}
			case R.id.invite:
			{
				String shareUrl = "http://browser.example/?aid=" +
						fragment.inviteCode + "&source=weixin";
				// Invite and share build the same address and differ only in the numeric argument,
				// 0 here and 1 for share.
				CommonUtils.shareWebpage(fragment.getActivity(), shareUrl,
						com.caltelix.get.data.SyncHandle.getShareTitle(),
						com.caltelix.get.data.SyncHandle.getShareContent(), 0,
						"webpage");
				break;
			}
			case R.id.share:
			{
				String shareUrl = "http://browser.example/?aid=" +
						fragment.inviteCode + "&source=weixin";
				CommonUtils.shareWebpage(fragment.getActivity(), shareUrl,
						SyncHandle.getShareTitle(), SyncHandle.getShareContent(),
						1, "webpage");
				break;
			}
			case R.id.lottery:
			{
				String lotteryUrl =
						"http://browser.example/pop/lottery?aid=" +
								fragment.inviteCode;
				EventBus.getDefault().post(new EventMessage(
						"name_open_url", "EVENT_ACTION_BROWSER_MINI_OPEN",
						lotteryUrl));
				break;
			}
			case R.id.gold_history:
			{
				String historyUrl =
						"http://browser.example/pop/goldlist?aid=" +
								fragment.inviteCode;
				EventBus.getDefault().post(new EventMessage(
						"name_open_url", "EVENT_ACTION_BROWSER_MINI_OPEN",
						historyUrl));
				break;
			}
		}
	}
}
