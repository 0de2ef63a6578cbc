package com.lanrevel.magcast.constants;

import android.content.Context;
import android.widget.TextView;

/**
 * A row of the folder select spinner, showing the folder's title.
 */
public class FolderSelectItem extends TextView {

    public FolderSelectItem(Context context) {
        super(context);
    }

    /**
     * Only the title is shown, as the row's text.
     */
    public void setTitle(String title) {
        setText(title);
    }
}
