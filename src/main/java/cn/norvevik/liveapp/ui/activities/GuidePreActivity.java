/*
 * Hosts GuideFragment in preview mode. It builds a full-screen FrameLayout in code, gives it
 * container_id, and puts a fragment in it whose KEY_IS_PRE argument is true. Because of that flag,
 * the guide buttons finish this activity instead of marking the guide seen and routing onward.
 */
package cn.norvevik.liveapp.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import cn.norvevik.liveapp.R;

public class GuidePreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.widget.FrameLayout layout = new android.widget.FrameLayout(this);
        layout.setLayoutParams(new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        // The fragment transaction finds its container by this id, so a layout created in code
        // needs one.
        layout.setId(R.id.container_id);
        setContentView(layout);

        GuideFragment guideFragment = new GuideFragment();
        Bundle args = new Bundle();
        // This flag switches guideButton from launch routing to simply calling finish.
        args.putBoolean(GuideFragment.KEY_IS_PRE, true);
        guideFragment.setArguments(args);
        // Using replace means a recreated activity swaps any restored fragment for a new preview
        // instance instead of stacking a second one. commitAllowingStateLoss lets the commit go
        // ahead even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(layout.getId(), guideFragment).commitAllowingStateLoss();
    }

}
