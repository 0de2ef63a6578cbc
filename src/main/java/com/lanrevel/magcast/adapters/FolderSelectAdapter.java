/*
 * Fills a spinner with folder rows whose number and titles depend on whether the shared publisher
 * reports special issues and subscribers-only issues. getCount and getView both query the
 * publisher on every call, so they stay consistent with each other. getView turns a row position
 * into one of four fixed folder slots (all, special, private issues, downloads) by skipping the
 * slots that are absent.
 */
package com.lanrevel.magcast.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import com.bdhfaggcjc.fgabdhfaggcjc.R;
import com.lanrevel.magcast.constants.FolderSelectItem;
import com.lanrevel.magcast.helpers.MCPublisher;

public class FolderSelectAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;

    public FolderSelectAdapter(Context c){
        this.context = c;
    }
    @Override
    public int getCount() {
        // The all and downloads rows are always shown, so the count runs from 2 to 4.
        int count = 2;
        MCPublisher publisher =  MCPublisher.sharedPublisher(context);
        if (publisher.hasSpecialIssues()) {
            count++;
        }
        if (publisher.hasSubscribersOnlyIssues()) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        FolderSelectItem folderSelectItem = new FolderSelectItem(context);
        MCPublisher publisher =  MCPublisher.sharedPublisher(context);

        // With no special issues but subscribers-only issues present, position 1 shifts to slot 2
        // (private issues) and position 2 shifts to slot 3 (downloads).
        int folder = i;
        // Account for omitted folders (e.g. the case of no special issues but the i is referring to the special folder)
        if (folder >= 1 && !publisher.hasSpecialIssues()) {
            folder += 1;
        }
        if (folder >= 2 && !publisher.hasSubscribersOnlyIssues()) {
            folder += 1;
        }
        // A position that maps past slot 3 keeps this empty title.
        String title = "";
        switch (folder){
            case 0:
                title = context.getString(R.string.all);
                break;
            case 1:
                title = context.getString(R.string.special);
                break;
            case 2:
                title = context.getString(R.string.private_issues);
                break;
            case 3:
                title = context.getString(R.string.downloads);
                break;
        }
        folderSelectItem.setTitle(title);
        return folderSelectItem;
    }
}
