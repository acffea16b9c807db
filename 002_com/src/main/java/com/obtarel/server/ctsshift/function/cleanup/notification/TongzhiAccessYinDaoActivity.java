/*
 * Activity whose only job is to show an ActionPopup guide and to finish when the popup's
 * dismissAction runs. Both opening and closing disable the window transition animation.
 */
package com.obtarel.server.ctsshift.function.cleanup.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.cleanup.ActionPopup;

public class TongzhiAccessYinDaoActivity extends AppCompatActivity {
    public ActionPopup guide = null;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Called before super.onCreate so that no enter animation plays.
        overridePendingTransition(0, 0);
        super.onCreate(bundle);
        this.guide = new ActionPopup(this);
        this.guide.dismissAction = new Runnable() {
            @Override
            public void run() {
                TongzhiAccessYinDaoActivity.this.finish();
            }
        };
        this.guide.show();
    }
}
