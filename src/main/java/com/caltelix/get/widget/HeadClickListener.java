/*
 * Forwards each click to whatever clickListener the PreferenceHead holds at the moment of the
 * click, and does nothing while that field is null.
 */
package com.caltelix.get.widget;

import android.view.View;

class HeadClickListener implements View.OnClickListener{

    final PreferenceHead head;

    HeadClickListener(PreferenceHead head){
        this.head = head;
    }


    @Override
    public void onClick(View v) {
        if(head.clickListener != null){
            head.clickListener.onClick(v);
        }
    }
}
