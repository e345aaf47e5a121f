/*
 * Builds the favourites screen: it inflates the layout, puts a banner ad in the top container when
 * ads are on, and links a tabbed ViewPager to a TabLayout. The pages come from
 * FavoritasSectionsPagerAdapter, and each opening is logged to Firebase Analytics. The ad is kept
 * in a field so that onDestroyView can release it.
 */
package es.melsatia.ui.favoritas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.MainActivity;
import es.melsatia.R;

public class TabFavoritasFragment extends Fragment {

    // Views
    View view;
    /**
     * Set only by cargarAnuncio and stays null when ads are hidden. It is cleared in
     * onDestroyView, so a later view creation passes null to cargarAnuncioAdMob instead of a
     * destroyed ad.
     */
    private AdView adView;
    LinearLayout llPubliTop;
    TabLayout tabLayout;

    /* ********************************************************************************************
     * ***** Constructor *** Constructor *** Constructor *** Constructor *** Constructor ***********
     * ********************************************************************************************/

    // Constructor vacío obligatorio
    public TabFavoritasFragment() {
    }

    /* ********************************************************************************************
     * ***** Métodos *** Métodos *** Métodos *** Métodos *** Métodos *** *** *** *** *** *** *******
     * ********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Destroys the ad before the view hierarchy goes away; the null check covers screens where
        // no ad was loaded.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Lanzamos la View
        view = inflater.inflate(R.layout.fragment_favoritas_tab, container, false);

        // Configuración de la View
        configView();

        // Cargamos el espacio de publicidad
        cargarAnuncio();

        // Uses the child fragment manager, so the tab pages are nested in this fragment and live
        // and die with it.
        FavoritasSectionsPagerAdapter favoritasSectionsPagerAdapter =
                new FavoritasSectionsPagerAdapter(getContext(), getChildFragmentManager());
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // ViewPager raises any limit below 1 to 1, so in practice the neighbouring pages are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(favoritasSectionsPagerAdapter);
        tabLayout = view.findViewById(R.id.tabLayout);
        // Builds one tab per adapter page, with titles taken from the adapter.
        tabLayout.setupWithViewPager(viewPager);

        // Quitamos el tinte de los iconos de las pestañas
        tabLayout.setTabIconTint(null);

        // Evento de analítica
        if (getActivity() != null){
            // Obtener el Analytics Logger
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // Registrar un evento personalizado
            Bundle bundle = new Bundle();
            // Sends an empty bundle, so only the fact that the screen was opened is recorded.
            mFirebaseAnalytics.logEvent("favoritas", bundle);
        }

        // Lanzamos la View
        return view;
    }

    /* ********************************************************************************************
     * ***** Configuración de la View ************************************************************* */
    private void configView() {
        llPubliTop = view.findViewById(R.id.llPubliTop);
    }

    /* ********************************************************************************************
     * ***** Métodos *** Métodos *** Métodos *** Métodos *** Métodos ****************************** */
    private void cargarAnuncio() {
        // Cargamos el anuncio
        if (MainActivity.anunciosVisibles && getActivity() != null){
            // Runs only while the fragment is attached, because getAdSize needs the activity to
            // pick a banner size.
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView,
                    AdMob.getAdSize(getActivity()), llPubliTop);
        }
    }

} // Cierre de la clase
