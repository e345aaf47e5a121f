package es.melsatia;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Static helpers for banner and interstitial ads. Both do nothing while
 * MainActivity.anunciosVisibles is false.
 */
public class AdMob {

    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; //Anuncios banners
    public static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-0000000000000000/1111111111"; //Anuncios intersticiales

    /****************************************************************************************************************
     * Mostrar Anuncio de AdMob
     *
     * Devuelve un AdView cuyo tamaño debe coincidir con el tamaño del parámetro AdSize que se le ha pasado.
     * El parámetro linearLayout se debe corresponder con el LinearLayout que contiene al AdView
     * El parámetro adView es el AdView que se va a usar
     * El parámetro context es el Context actual
     * Para rellenar el anchor en el AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize,
     * se puede usar AdMob.getAdSize() o también, screenWidthPx / screenDensity.
     ****************************************************************************************************************/
    public static AdView cargarAnuncioAdMob (Context context, AdView adView, AdSize adSize, LinearLayout linearLayout) {
        // While ads are hidden, the adView passed in is returned unchanged, and it may be null.
        if(MainActivity.anunciosVisibles) {

            // LinearLayout linearLayout es el linear layout que contiene al adView y en el que se añade el adView
            // AdSize debe ser el tamaño que ocupará en la pantalla. Usar la funcion getAdSize(activity)

            // Si ya hay un AdView hay que destruirlo
            if (adView != null) {
                // Any previous banner is removed from the layout and destroyed before a new one is
                // built. Callers must store the returned view and pass it in on the next call.
                linearLayout.removeView(adView);
                adView.destroy();

            }

            adView = new AdView(context);

            adView.setAdSize(adSize);

            adView.setAdUnitId(AD_UNIT_ID);

            // The view is added before loading, but the layout is only made visible in onAdLoaded.
            linearLayout.addView(adView);

            AdRequest adRequest;

            adRequest = new AdRequest.Builder().build();

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // Se pone visible el layout al cargar el anuncio (si se pone visible antes de cargar el AdView aparece en blanco)
                    linearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                }
            });

            adView.loadAd(adRequest);
        }
        // The caller has to keep this return value. The adView it passed in may now be destroyed.
        return adView;
    }

    /**************************************************
     * Mostrar Anuncio Intersticial de AdMob
     *************************************************/
    private static com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;

    /**
     * Each call sends a new request, and the ad is shown as soon as it loads. The ad is shown over
     * activity, and context is only used for loading.
     */
    public static void cargarAnuncioAdMobIntersticial (Activity activity, Context context) {
        if(MainActivity.anunciosVisibles) {
            InterstitialAd.load(context, AD_UNIT_ID_INTERSTITIAL, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.show(activity);
                            // This flag is set once show() has been called. It does not depend on
                            // the dismiss or failure callbacks.
                            MainActivity.seAbrioAdInterstitial = true;

                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    /**********************************************************************************************************************************************
     * Mostrar anuncio de Admob, en este caso el tamaño se toma en función del ancho del dispositivo
     *********************************************************************************************************************************************/
    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width is in dp, truncated. For example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Return
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
