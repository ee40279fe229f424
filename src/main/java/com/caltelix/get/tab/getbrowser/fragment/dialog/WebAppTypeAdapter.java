/*
 * Grid adapter for the nine web app categories. Each row shows a localised title and four
 * drawables looked up by name. A tapped row opens a GetBrowserWebAppTypeSubDialogFragment with
 * that category's title, key and tap position. Moves and swipes are not supported.
 */
package com.caltelix.get.tab.getbrowser.fragment.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltelix.get.R;
import com.caltelix.get.widget.recycler.ItemMoveListener;

public class WebAppTypeAdapter extends Adapter implements ItemMoveListener {
    final GetBrowserWebAppDialogFragment fragment;
    /**
     * Category keys. Each index matches the same index in typeTitles, and the key also forms part
     * of the drawable names.
     */
    private String[] typeKeys;
    /**
     * Localised titles, in the same order as typeKeys.
     */
    private String[] typeTitles;
    private Context context;

    public WebAppTypeAdapter(GetBrowserWebAppDialogFragment fragment, Context context) {
        this.typeKeys = new String[]{"ming", "tools", "fun", "video", "news", "book", "sns", "mall", "game"};
        this.typeTitles = new String[]{fragment.getResources().getString(R.string.browser_webapp_type_ming), fragment.getResources().getString(R.string.browser_webapp_type_tools), fragment.getResources().getString(R.string.browser_webapp_type_fun), fragment.getResources().getString(R.string.browser_webapp_type_video), fragment.getResources().getString(R.string.browser_webapp_type_news), fragment.getResources().getString(R.string.browser_webapp_type_book), fragment.getResources().getString(R.string.browser_webapp_type_sns), fragment.getResources().getString(R.string.browser_webapp_type_mall), fragment.getResources().getString(R.string.browser_webapp_type_game)};
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Replaces any open sub-dialog with one for the category at index, which must be between 0 and
     * 8.
     */
    void showTypeSubDialog(float x, float y, int index) {
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        Fragment prev = fragment.getFragmentManager().findFragmentByTag(GetBrowserWebAppTypeSubDialogFragment.TAG);
        if (prev != null) {
            // Removal happens in the same transaction as the show, so at most one sub-dialog with
            // this tag is added at a time.
            ft.remove(prev);
        }

        // Putting the transaction on the back stack lets Back reverse it.
        ft.addToBackStack((String) null);
        GetBrowserWebAppTypeSubDialogFragment dialogf = new GetBrowserWebAppTypeSubDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", this.typeTitles[index]);
        bundle.putString("type", this.typeKeys[index]);
        // The tap coordinates are passed as x and y arguments.
        bundle.putFloat("x", x);
        bundle.putFloat("y", y);
        dialogf.setArguments(bundle);
        // show adds the fragment under TAG and commits the transaction.
        dialogf.show(ft, GetBrowserWebAppTypeSubDialogFragment.TAG);
    }

    public int getItemCount() {
        // The item count is fixed at nine, the length of typeKeys.
        return this.typeKeys.length;
    }

    public WebAppTypeViewHolder newHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_browser_webapp_add_type_item, parent, false);
        return new WebAppTypeViewHolder(this, itemView);
    }

    public void onBindViewHolder(ViewHolder holder, int pos) {
        this.bindHolder((WebAppTypeViewHolder) holder, pos);
    }

    /**
     * Builds four drawable names per category and resolves them at runtime. For index 1 these are
     * "webapp_type_tools_0" through "webapp_type_tools_3".
     */
    public void bindHolder(WebAppTypeViewHolder holder, int index) {
        holder.title.setText(this.typeTitles[index]);

        for (int i = 0; i < 4; ++i) {
            // Because getIdentifier looks drawables up by name, renaming a key or a drawable
            // breaks the match without any compile error.
            int id = this.context.getResources().getIdentifier("webapp_type_" + this.typeKeys[index] + "_" + i, "drawable", this.context.getPackageName());
            // Slot i goes to image view pic0 to pic3.
            if (i == 0) {
                holder.pic0.setImageResource(id);
            } else if (i == 1) {
                holder.pic1.setImageResource(id);
            } else if (i == 2) {
                holder.pic2.setImageResource(id);
            } else if (i == 3) {
                holder.pic3.setImageResource(id);
            }
        }

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.newHolder(parent, viewType);
    }

    /**
     * No-op, because swipe removal is not offered.
     */
    public void onItemSwiped(int pos) {
    }

    public boolean onItemMove(int from, int to) {
        // Returning false refuses every move.
        return false;
    }
}
