// Stand-in for the maker's ad SDK (not available): the option keys a loader takes, with their callback types.
package com.zenralix.uniads;

import android.app.Activity;
import android.view.View;

public class UniAdsExtensions {
    /** Option for a u7978: the activity a "not interested" choice is asked in, and the choice made. */
    public static final String 续 = "dislike_callback";
    /** Option for a u751f: told of the view of each loaded view ad. */
    public static final String 苦 = "content_view_callback";

    public interface u7978 {
        Activity getActivity();

        void 晴(String message);
    }

    public interface u751f {
        void 晴(View view);
    }
}
