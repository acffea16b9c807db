/*
 * Activity whose only job is to show an ActionSheet and to close itself when that sheet is
 * dismissed. Transition animations are switched off both when it opens and when it finishes.
 */
package com.obtarel.server.ctsshift.function.cleanup.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.notify.guide.ActionSheet;

public class TongzhiAccessYinDaoActivity extends AppCompatActivity {
    public ActionSheet actionSheet = null;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so that the zero animation applies to the opening
        // transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        this.actionSheet = new ActionSheet(this);
        this.actionSheet.dismissCallback = new Runnable() {
            @Override
            public void run() {
                TongzhiAccessYinDaoActivity.this.finish();
            }
        };
        this.actionSheet.show();
    }
}
