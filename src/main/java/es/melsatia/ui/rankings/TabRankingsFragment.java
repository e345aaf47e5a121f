/*
 * Hosts the rankings screen: a top banner ad when ads are enabled, and tabs driven by a ViewPager
 * whose pages come from RankingsSectionsPagerAdapter. An optional Tipo_Ranking argument preselects
 * the groups tab or the members tab, and each view creation logs a rankings analytics event. The
 * selected tab position is tracked, so the toolbar search action can open the filter panel of the
 * page being shown; the info action opens InfoRankingsFragment.
 */
package es.melsatia.ui.rankings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import java.util.Objects;

public class TabRankingsFragment extends Fragment {

    View view;
    TabLayout tabLayout;
    ViewPager viewPager;

    RankingsSectionsPagerAdapter rankingsSectionsPagerAdapter;

    String sTipoRanking;

    LinearLayout llPubliTop;

    private AdView adView;

    int currentPositionTab;

    public TabRankingsFragment() {

        // Tab 0 is the default until the tab listener or the preselected argument changes it.
        currentPositionTab = 0;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Releases the banner with the view and clears the reference.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_rankings_tab, container, false);

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

        configView();

        getDatosBundle();

        cargarAnuncio();

        rankingsSectionsPagerAdapter = new RankingsSectionsPagerAdapter(getContext(), getChildFragmentManager());

        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(rankingsSectionsPagerAdapter);

        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabIconTint(null);
        // Registered before the tab preselection below, so selecting tab 1 from the argument also
        // updates currentPositionTab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentPositionTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Only "orquestas" and "componentes" choose a tab; a null, empty or other value leaves the
        // first tab selected.
        if (sTipoRanking != null) {
            if (!sTipoRanking.equals("")) {
                switch (sTipoRanking) {
                    case "orquestas":
                        Objects.requireNonNull(tabLayout.getTabAt(0)).select();
                        break;
                    case "componentes":
                        Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                        break;
                }
            }
        }

        if (getActivity() != null) {
            // Evento Firebase
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle params = new Bundle();
            // Logs the event with an empty parameter bundle each time the view is created.
            mFirebaseAnalytics.logEvent("rankings", params);
        }

        return view;

    }

    private void configView() {

        llPubliTop = view.findViewById(R.id.llPubliTop);

    }

    private void getDatosBundle() {

        if (getArguments() != null) {
            // Tipo_Ranking may be absent, which leaves sTipoRanking null and is handled by the
            // null check in onCreateView.
            sTipoRanking = getArguments().getString("Tipo_Ranking");
        }

    }


    // § ANUNCIOS

    private void cargarAnuncio() {

        // The banner size comes from AdMob.getAdSize, which needs an activity.
        if (MainActivity.anunciosVisibles) {
            if (getActivity() != null)
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize(getActivity()), llPubliTop);
        }

    }

    // § TOOL BAR

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears the menu before inflating, so only the rankings items are shown while this
        // fragment is active.
        menu.clear();
        inflater.inflate(R.menu.menu_rankings, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The search action toggles the filters of the current tab's page.
        if (id == R.id.action_search) {
            lanzarBuscadorSegunFragment();
        }

        if (id == R.id.action_info) {

            InfoRankingsFragment infoRankingsFragment = new InfoRankingsFragment();
            if (getActivity() != null)
                infoRankingsFragment.show(getActivity().getSupportFragmentManager(), "Información Ranking");

        }

        return super.onOptionsItemSelected(item);

    }

    private void lanzarBuscadorSegunFragment() {

        // The current tab position decides which page class the item is cast to:
        // RankingFormacionesFragment for 0 and RankingComponentesFragment for 1.
        RankingsSectionsPagerAdapter rankingsSectionsPagerAdapter = (RankingsSectionsPagerAdapter) viewPager.getAdapter();

        switch (currentPositionTab) {
            case 0:
                // Filtros Ranking orquestas
                if (rankingsSectionsPagerAdapter != null) {
                    Fragment rankingOrquestasFragment = rankingsSectionsPagerAdapter.getItem(0);
                    ((RankingFormacionesFragment) rankingOrquestasFragment).mostrarFiltros();
                }
                break;
            case 1:
                // Filtros Ranking componentes
                if (rankingsSectionsPagerAdapter != null) {
                    Fragment rankingComponentesFragment = rankingsSectionsPagerAdapter.getItem(1);
                    ((RankingComponentesFragment) rankingComponentesFragment).mostrarFiltros();
                }
                break;
        }

    }

}
