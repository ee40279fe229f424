/*
 * Preference shown as a header row: when bound, it sets the title to the profile settings string,
 * shows the back frame and attaches a HeadClickListener built around this preference.
 */
package com.caltelix.get.widget;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltelix.get.R;

public class PreferenceHead extends Preference {
    View.OnClickListener clickListener;

    protected void onBindView(View view) {
        super.onBindView(view);
        ((TextView) view.findViewById(R.id.nav_title)).setText(R.string.profile_settings);
        FrameLayout frameback = view.findViewById(R.id.nav_back);
        frameback.setVisibility(View.VISIBLE);
        frameback.setOnClickListener(new HeadClickListener(this));
    }

    protected PreferenceHead(Context context) {
        super(context);
    }
}
