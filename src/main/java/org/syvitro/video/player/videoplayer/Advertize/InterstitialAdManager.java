/*
 * Shows a helper dialog or interstitial ads based on a random draw against a chance count, and
 * issues banner requests on a given AdView. The constructor builds one loading dialog, transparent
 * and non-cancelable, which loadInterstitialAd shows once an ad has loaded and dismisses when the
 * ad is shown or the load fails. preloadAd keeps an interstitial in a field, and showPreloadedAd
 * shows it only if it has loaded, then starts a fresh load.
 */
package org.syvitro.video.player.videoplayer.Advertize;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import org.syvitro.video.player.videoplayer.dialogs.RateDialog;
import org.syvitro.video.player.videoplayer.pro.R;

public final class InterstitialAdManager {

    private Context context;
    /**
     * The RateDialog is the dialog showAdOnChance shows.
     */
    private final RateDialog adHelper;
    private InterstitialAd interstitialAd;
    /**
     * Non-cancelable, so it closes only through the dismiss calls in the interstitial listener.
     */
    Dialog loadingDialog;

    public InterstitialAdManager(Context context) {
        this.context = context;
        this.adHelper = new RateDialog(context);
        loadingDialog = new Dialog(this.context);
        loadingDialog.setCancelable(false);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.ad_preload_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        loadingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Randomly shows the helper dialog, always when {@code chances} is 1.
     *
     * @param chances the dialog shows on about one call in this many.
     */
    public final void showAdOnChance(int chances) {
        // nextInt needs chances of at least 1 and throws otherwise. With chances 5 the draw is 0
        // to 4 and the dialog shows only on 1, about one call in five; chances 1 always draws 0,
        // hence the separate check.
        int adsNum = new Random().nextInt(chances);
        if (chances == 1) {
            adHelper.show();
        } else if (adsNum == 1) {
            adHelper.show();
        }
    }

    /**
     * Loads an interstitial ad and shows it once loaded, behind the loading dialog.
     */
    private void loadInterstitialAd() {
        try {
            final boolean isDilog = true;
            final InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(context.getResources().getString(R.string.InterstitialAdID));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new InterstitialAdListener(context) {
                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();
                    // Check if interstitialAd has been loaded successfully
                    if (interstitial.isLoaded()) {
                        try {
                            // The dialog stays on screen for 2000 ms. Then the posted Runnable
                            // runs interstitial.show() and dismisses the dialog.
                            if (loadingDialog != null && isDilog) {
                                if (!loadingDialog.isShowing())
                                    loadingDialog.show();

                                // new Handler() posts to the calling thread's Looper; after 2000
                                // ms the ad is shown and then the dialog dismissed, so the dialog
                                // covers the wait before the ad appears.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        interstitial.show();
                                        try {
                                            if (loadingDialog != null && isDilog) {
                                                if (loadingDialog.isShowing())
                                                    loadingDialog.dismiss();
                                            }
                                        } catch (Exception ignored) {

                                        }
                                    }
                                }, 2000);
                            } else {
                                interstitial.show();
                            }

                        } catch (Exception e) {
                            // If showing the dialog or posting the delay throws, the ad is shown
                            // at once without the dialog.
                            if (interstitial != null)
                                interstitial.show();
                        }
                    }
                }

                @Override
                public final void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load only dismisses the dialog if it is up; nothing retries.
                    if (loadingDialog != null && isDilog) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads and shows an interstitial ad on about one call in {@code chances},
     * always when {@code chances} is 1.
     *
     * @param chances the ad shows on about one call in this many.
     */
    public final void showAdRandomly(int chances) {
        if (!"pro".toString().equalsIgnoreCase("pro")) {
            // Same draw as showAdOnChance: chances must be at least 1, and a value of 1 loads an
            // ad on every call.
            int adsNum = new Random().nextInt(chances);
            Log.d("Advert random", "Ads num :- " + adsNum);

            if (chances == 1) {
                loadInterstitialAd();
            } else if (adsNum == 1) {
                loadInterstitialAd();
            }
        }
    }

    /**
     * Function to preload admob Ad
     */
    public final void preloadAd() {
        if (!"pro".toString().equalsIgnoreCase("pro")) {
            // Replaces any ad held from an earlier call; the listener only logs the outcome.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.InterstitialAdID));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new InterstitialAdListener(context) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("LoadAds", "Pre Load Ad Completed");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.d("LoadAds", "onAdFailedToLoad: " + i);
                }
            });
        }
    }

    /**
     * Function to show preload admob ad
     */
    public final void showPreloadedAd() {
        if (!"pro".toString().equalsIgnoreCase("pro")) {
            // Shows only an ad that has finished loading; a pending or failed one is skipped, and
            // either way a new load starts so a later call may have one ready.
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    Log.d("LoadAds", "Show Pre Load Ad");
                    interstitialAd.show();
                }
            }

            if (!"pro".toString().equalsIgnoreCase("pro"))
                preloadAd();
        }
    }

    /**
     * Function to load banner ad
     *
     * @param adView adview reference
     */
    public final void loadBannerAd(AdView adView) {
        if (!"pro".toString().equalsIgnoreCase("pro")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            // Every override only calls super, so banner events trigger nothing extra here.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }
}
