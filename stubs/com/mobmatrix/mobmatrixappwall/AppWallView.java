/*
 * Stand-in for the app wall library's wall view, which no registry here serves. The wall lists
 * apps that a promotion server sends, an ad service that is not rebuilt: this wall lists none.
 */
package com.mobmatrix.mobmatrixappwall;

import android.content.Context;
import android.widget.ListView;

public class AppWallView extends ListView {
    public AppWallView(Context context) {
        super(context);
    }
}
