/*
 * Full-screen dialog that shows the user's gold total and the daily paste reward, and wires six
 * action views and the back control to GoldClickListener. After the activity is created it reads
 * the invite code and binds views; each onStart then fetches gold info, and the callback stores
 * the pasted-today flag before calling updateGoldDisplay. Claiming the daily reward goes through
 * the repository with a separate callback that reuses the same display update. The fields hold
 * state shared with those listeners, and the lifecycle binds views before onStart starts any
 * fetch.
 */
package com.caltelix.get.tab.profile.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelix.get.R;
import com.caltelix.get.data.SyncHandle;
import com.caltelix.get.data.UserRepository;
import com.caltelix.get.fragment.BaseDialogFragment;

public class GetProfileGoldDialogFragment extends BaseDialogFragment
{
	/**
	 * Set from each server answer; when true, the text shows tomorrow's reward and a new claim is
	 * refused with a toast.
	 */
	boolean pastedToday;
	View rootView;
	/**
	 * Last positive earned amount; it is kept across refreshes, so a later zero or negative value
	 * does not erase it.
	 */
	int goldAmount;
	/**
	 * Empty until onActivityCreated fills it; the click handlers build page addresses from it.
	 */
	String inviteCode;
	private final String homeUrl = "http://browser.example";
	CoordinatorLayout settingContainer;
	private FrameLayout navBack;
	private Button totalGoldView;
	private TextView pastText;

	public GetProfileGoldDialogFragment()
	{
		inviteCode = "";
		goldAmount = 0;
		pastedToday = false;
	}

	/**
	 * Example: earnedGold 0 after pasting, with goldAmount 15 from earlier, shows +15 for
	 * tomorrow; earnedGold 0 without pasting shows +0; earnedGold -1 without pasting shows the
	 * default +10.
	 */
	final void updateGoldDisplay(int serverGold, int earnedGold, int totalGold)
	{
		if (earnedGold > 0)
		{
			goldAmount = earnedGold;
		}
		if (pastedToday && goldAmount > 0)
		{
			String text = getResources().getString(R.string.profile_past_to_x_gold_tomorrow);
			text = text.replace("%@", "+" + goldAmount);
			pastText.setText(text);
		}
		else if (earnedGold >= 0)
		{
			String text = getResources().getString(R.string.profile_past_to_x_gold);
			text = text.replace("%@", "+" + earnedGold);
			pastText.setText(text);
		}
		else
		{
			String text = getResources().getString(R.string.profile_past_to_x_gold);
			text = text.replace("%@", "+" + 10);
			pastText.setText(text);
		}
		// Negative totals display as 0.
		if (totalGold >= 0)
		{
			totalGoldView.setText(String.valueOf(totalGold));
		}
		else
		{
			totalGoldView.setText("0");
		}
	}

	private void loadGoldData()
	{
		// Runs on every onStart, so coming back to the dialog refreshes the numbers through
		// GoldRefreshCallback.
		long uid = UserRepository.getCurrentUid();
		UserRepository.fetchGoldInfo(uid, new GoldRefreshCallback(this));
	}

	private void bindViews()
	{
		settingContainer = rootView.findViewById(R.id.fragment_container_setting);
		TextView navTitle = settingContainer.findViewById(R.id.nav_title);
		navTitle.setText(R.string.profile_my_gold);
		navBack = settingContainer.findViewById(R.id.nav_back);

		navBack.setVisibility(View.VISIBLE);
		// Each view gets its own listener instance; they all share this fragment, and
		// GoldClickListener picks the action by view id.
		navBack.setOnClickListener(new GoldClickListener(this));

		totalGoldView = settingContainer.findViewById(R.id.total_gold);
		pastText = settingContainer.findViewById(R.id.past_text);

		Button extractBtn = settingContainer.findViewById(R.id.extract);
		extractBtn.setOnClickListener(new GoldClickListener(this));
		TableRow pastBtn = settingContainer.findViewById(R.id.past);
		pastBtn.setOnClickListener(new GoldClickListener(this));
		TableRow inviteBtn = settingContainer.findViewById(R.id.invite);
		inviteBtn.setOnClickListener(new GoldClickListener(this));
		TableRow shareBtn = settingContainer.findViewById(R.id.share);
		shareBtn.setOnClickListener(new GoldClickListener(this));
		TableRow lotteryBtn = settingContainer.findViewById(R.id.lottery);
		lotteryBtn.setOnClickListener(new GoldClickListener(this));
		TableRow historyBtn = settingContainer.findViewById(R.id.gold_history);
		historyBtn.setOnClickListener(new GoldClickListener(this));
	}

	final void claimDailyGold()
	{
		// Order of checks: not logged in shows the sign-in tip, already pasted shows the
		// pasted-today tip, and only otherwise is a claim sent with the invite code.
		if (UserRepository.isLoggedInWx())
		{
			if (pastedToday)
			{
				Toast.makeText(getActivity(), R.string.profile_pasted_today,
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				UserRepository.pasteGold(inviteCode, new GoldSyncCallback(this));
			}
		}
		else
		{
			Toast.makeText(getActivity(), R.string.profile_signin_tips,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Read before the views are bound, so the click handlers that build page addresses from it
		// see the current code.
		inviteCode = SyncHandle.getUidEncrypt();
		bindViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// No frame around the dialog, themed by the app's dialog style.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_GetBrowser_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Kept in a field because bindViews later looks up every child view from it.
		rootView = inflater.inflate(R.layout.fragment_profile_gold, container, false);
		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		loadGoldData();
	}
}
