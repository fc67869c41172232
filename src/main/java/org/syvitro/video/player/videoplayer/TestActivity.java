/*
 * Shows the testlayout screen and passes its toolbar to StatusBarHelper.applyStatusBarPadding;
 * nothing else runs.
 */
package org.syvitro.video.player.videoplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import org.syvitro.video.player.videoplayer.Utils.StatusBarHelper;
import org.syvitro.video.player.videoplayer.pro.R;

public class TestActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testlayout);

        // The toolbar is looked up only after setContentView, because findViewById needs the
        // inflated layout.
        toolbar = (Toolbar) findViewById(R.id.demo_pager_toolbar);
        StatusBarHelper.applyStatusBarPadding(toolbar);
    }
}
