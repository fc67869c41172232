/*
 * Builds the navigation drawer's content, sends each row click to this fragment's onClick, and
 * shows the installed version. setupDrawer, called with the host's DrawerLayout and Toolbar,
 * creates an ActionBarDrawerToggle and turns its indicator on by writing the toggle's fields
 * directly. It then posts a sync of the indicator to the drawer's current open state. onClick
 * relies on both earlier steps: context is set in onCreateView and drawerLayout in setupDrawer.
 * The rows open other screens, open a network stream dialog that checks a URL before starting the
 * player, or start the rate flow.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import org.syvitro.video.player.videoplayer.Advertize.CustomAds.CustomAdsActivity;
import org.syvitro.video.player.videoplayer.Utils.RateUsHelper;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.pro.R;

/**
 * Drawer menu. Every row click first calls closeDrawer, ignoring any exception, then acts on
 * the row id.
 */
public class DrawerFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in setupDrawer and registered there as the drawer's listener, which is how it
     * receives the open, close and slide callbacks.
     */
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Host activity, captured in onCreateView. The click handlers use it for intents, inflation
     * and toasts, so it is null until the view has been created.
     */
    Context context;
    /**
     * Set only by setupDrawer. Until then it is null, so onClick's closeDrawer call throws, the
     * catch swallows the exception, and the row action still runs.
     */
    public DrawerLayout drawerLayout;
    private int selectedIndex = 1;
    public TextView versionText;
    public View navigationView;


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View layout = layoutInflater.inflate(R.layout.drawer_layout, viewGroup, false);
        navigationView = layout;
        context = getActivity();

        versionText = (TextView) layout.findViewById(R.id.txt_app_version);


        LinearLayout home_layout = (LinearLayout) layout.findViewById(R.id.homeLinear);
        LinearLayout faboutiteslayout = (LinearLayout) layout.findViewById(R.id.favouritesLinear);
        LinearLayout netWorkBtn = (LinearLayout) layout.findViewById(R.id.networkStreamLinear);
        LinearLayout recent_layout = (LinearLayout) layout.findViewById(R.id.recentLinear);
        LinearLayout settingsLayout = (LinearLayout) layout.findViewById(R.id.settingsLinear);
        LinearLayout rateUs_layout = (LinearLayout) layout.findViewById(R.id.rateUsLinear);
        LinearLayout morApp_layout = (LinearLayout) layout.findViewById(R.id.moreAppsLinear);
        LinearLayout about_layout = (LinearLayout) layout.findViewById(R.id.aboutUsLinear);


        home_layout.setOnClickListener(this);
        faboutiteslayout.setOnClickListener(this);
        netWorkBtn.setOnClickListener(this);
        recent_layout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        rateUs_layout.setOnClickListener(this);
        morApp_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        // A failed package lookup hides the version line instead of leaving placeholder text.
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionText.setText("Version " + versionName);
        } catch (Exception ex) {
            versionText.setVisibility(View.GONE);
        }
        return layout;
    }


    /**
     * Must run while the fragment is attached, because the toggle and its callbacks call
     * getActivity().
     */
    public final void setupDrawer(DrawerLayout drawer, final Toolbar toolbar) {
        drawerLayout = drawer;
        this.drawerToggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar) {
            @Override
            public final void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // Opening and closing both invalidate the options menu so the host rebuilds it for
                // the new drawer state.
                DrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public final void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                DrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public final void onDrawerSlide(View drawerView, float f) {
                super.onDrawerSlide(drawerView, f);
                // The slide offset f runs from 0 when closed to 1 when open, so the toolbar fades
                // from full alpha to half. For example, f = 0.5 gives 0.75 and a fully open drawer
                // gives 0.5.
                toolbar.setAlpha(1.0f - (f / 2.0f));

            }
        };
        // Enable the drawer indicator
        ActionBarDrawerToggle toggle = this.drawerToggle;
        // Turns the drawer indicator on through the toggle's fields, picking the close or open
        // description from mDrawerLayout.isDrawerOpen.
        if (true != toggle.mDrawerIndicatorEnabled) {
            toggle.setActionBarUpIndicator(toggle.mSlider, toggle.mDrawerLayout.isDrawerOpen(Gravity.START) ? toggle.mCloseDrawerContentDescRes : toggle.mOpenDrawerContentDescRes);
            toggle.mDrawerIndicatorEnabled = true;
        }
        this.drawerToggle.mToolbarNavigationClickListener = new DrawerStateListener(this);
        // Registering the toggle with the drawer is what feeds it the open, close and slide
        // callbacks defined above.
        drawer.addDrawerListener(this.drawerToggle);
        // Posted to the drawer so the indicator sync runs on a later pass of the UI thread, not
        // inside this call.
        drawer.post(new Runnable() {
            @Override
            public final void run() {
                // Sync the indicator with the current drawer state
                ActionBarDrawerToggle currentToggle = DrawerFragment.this.drawerToggle;
                // The indicator position is 1 or 0 according to mDrawerLayout.isDrawerOpen, and its
                // description is refreshed to match.
                if (currentToggle.mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    currentToggle.setPosition(1.0f);
                } else {
                    currentToggle.setPosition(0.0f);
                }
                if (currentToggle.mDrawerIndicatorEnabled) {
                    currentToggle.setActionBarUpIndicator(currentToggle.mSlider, currentToggle.mDrawerLayout.isDrawerOpen(Gravity.START) ? currentToggle.mCloseDrawerContentDescRes : currentToggle.mOpenDrawerContentDescRes);
                }

            }
        });
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View view) {

        try {
            drawerLayout.closeDrawer(Gravity.START);
        } catch (Exception e) {
        }
        switch (view.getId()) {
            case R.id.homeLinear:
                // The Home row only shows a toast and starts no screen.
                Toast.makeText(getActivity(), "Home", Toast.LENGTH_SHORT).show();
                break;
            case R.id.favouritesLinear:
                Intent faboutieslayout = new Intent(context, FavoriteActivity.class);
                startActivity(faboutieslayout);
                return;

            case R.id.networkStreamLinear:
                // Inflated without a parent. Its EditText is read when Play is pressed.
                View view1 = LayoutInflater.from(context).inflate(R.layout.stream_dialog, null, false);
                final EditText urlPath = (EditText) view1.findViewById(R.id.edFeedbackDetails);
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
                dialogBuilder.theme(Theme.LIGHT);
                dialogBuilder.title(R.string.network_stream).customView(view1, false).positiveText("Play").positiveColor(ContextCompat.getColor(context, R.color.colorAccent)).
                        negativeText("Cancel").negativeColor(ContextCompat.getColor(context, R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(MaterialDialog dialog, DialogAction action) {
                        String edtxurl = urlPath.getText().toString();
                        // matches() requires the whole text to fit Patterns.WEB_URL, not just part
                        // of it. An empty entry or one that does not match ends in the toast
                        // below.
                        boolean isUrl = Patterns.WEB_URL.matcher(edtxurl).matches();
                        if (!TextUtils.isEmpty(edtxurl) && isUrl) {
                            try
                            {
                                // A logging failure is swallowed so that it does not stop
                                // playback.
                                Answers.getInstance().logCustom(new CustomEvent("Network Stream Played"));
                            } catch (Exception e1) {}
                            // The player receives the URL exactly as typed, with no trimming or
                            // rewriting, together with an isStream flag set to true.
                            Intent intent = new Intent(context, DemoPlayer.class);
                            intent.putExtra("videoPath", edtxurl);
                            intent.putExtra("isStream", true);
                            startActivity(intent);
                            return;
                        }
                        Toast.makeText(context, "Please enter valid URL.", Toast.LENGTH_SHORT).show();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(MaterialDialog dialog, DialogAction action) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
                return;
            case R.id.settingsLinear:
                Intent settingsLayout = new Intent(context, SettingsActivity.class);
                startActivity(settingsLayout);
                return;
            case R.id.moreAppsLinear:
                try {
                    // As in the stream dialog, an analytics failure is ignored and the ads screen
                    // still opens.
                    Answers.getInstance().logCustom(new CustomEvent("MoreApp Clicked"));
                } catch (Exception e) {

                }

                final Intent morApp_layout = new Intent(context, CustomAdsActivity.class);
                startActivity(morApp_layout);
                return;
            case R.id.aboutUsLinear:
                Intent about_layout = new Intent(context, AboutActivity.class);
                startActivity(about_layout);
                break;
            case R.id.rateUsLinear:
                // Rating is handed to RateUsHelper with the host context, and the drawer has
                // already been asked to close.
                RateUsHelper.rateApp(context);
                return;
        }

    }


}
