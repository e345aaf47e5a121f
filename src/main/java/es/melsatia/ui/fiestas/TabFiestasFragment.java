/*
 * Hosts the fiestas section: a ViewPager of pages from FiestasSectionsPagerAdapter linked to a
 * TabLayout, a top banner when ads are visible, and an options menu. The tab listener records the
 * selected position. The search item uses that position to choose between opening the
 * BuscadorFiestasFragment dialog and asking the nearby fiestas page to show its filters. The send
 * item replaces the main content with EnviarFiestasFragment and adds it to the back stack.
 */
package es.melsatia.ui.fiestas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.MainActivity;
import es.melsatia.R;

public class TabFiestasFragment extends Fragment {

    //region DECLARACION DE VARIABLES
    View view;

    //Adaptador View Pager
    FiestasSectionsPagerAdapter fiestasSelectionPagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    //AdMob
    private AdView adView;

    //LinearLayout para el anuncio superior.
    LinearLayout llPubliTop;

    /**
     * Starts at 0 to match the first tab; only onTabSelected changes it.
     */
    int currentPositionTab = 0;
    //endregion

    //region METODOS INICIALES (onCreate, onCreateView, configView, cargarAnuncio, onCreateOptionsMenu, onOptionsItemSelected)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the banner together with the view and nulls the field.
     */
    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fiestas_tab, container, false);
        setHasOptionsMenu (true);
        configView();
        cargarAnuncio();

        //Declaramos el adaptador para cargar FragmentPager.
        fiestasSelectionPagerAdapter = new FiestasSectionsPagerAdapter(getContext(), getChildFragmentManager());

        //Declaramos el ViewPager y lo ligamos al Adaptador.
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(fiestasSelectionPagerAdapter);

        //Declaramos el tabLayout y lo ligamos al ViewPager.
        tabLayout = view.findViewById(R.id.tabLayout);
        // Tab titles come from the adapter's page titles; passing null as the icon tint keeps the
        // icons in their own colours.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabIconTint(null);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of selection updates the position; reselecting the same tab leaves
                // it as it is.
                currentPositionTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //Do nothing.
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //Do nothing.
            }
        });

        if (getActivity() != null) {
            // Logs a "fiestas" analytics event each time the view is created, including on return
            // through the back stack.
            FirebaseAnalytics.getInstance(getActivity()).logEvent("fiestas", new Bundle());
        }
        return view;
    }

    private void configView(){

        //LinearLayout para el anuncio superior.
        llPubliTop = view.findViewById(R.id.llPubliTop);
    }

    private void cargarAnuncio (){

        // Loads the adaptive top banner only when ads are visible and the fragment is attached.
        if (MainActivity.anunciosVisibles && getActivity() != null) {

            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize(getActivity()), llPubliTop);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_fiestas, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The two item checks are independent, and the super result is returned in every case.
        if (item.getItemId() == R.id.action_search){

            lanzarBuscadorSegunFragment ();
        }

        if (item.getItemId() == R.id.action_send){
            if (getActivity() != null) {

                EnviarFiestasFragment enviarFiestasFragment = new EnviarFiestasFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, enviarFiestasFragment, "Enviar Fiestas");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Enviar Fiestas");
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region METODOS VISTA INDIVIDUAL (lanzarBuscadorSegunFragment)
    private void lanzarBuscadorSegunFragment (){

        // Tabs 0 and 2 share the search dialog, tab 1 opens the filters of the nearby fiestas
        // page, and any other position does nothing.
        if (currentPositionTab == 0 || currentPositionTab == 2) {

            if (getActivity() != null) {
                BuscadorFiestasFragment buscadorFiestasFragment = new BuscadorFiestasFragment();
                buscadorFiestasFragment.show(getActivity().getSupportFragmentManager(), "Buscador de Fiestas");
            }

        }else if (currentPositionTab == 1){

            FiestasSectionsPagerAdapter adapter = (FiestasSectionsPagerAdapter)viewPager.getAdapter();
            if (adapter != null) {
                // The page is fetched from the adapter at index 1 and cast, so position 1 must be
                // a FiestasMasCercanasFragment.
                FiestasMasCercanasFragment masCercanasFragment = (FiestasMasCercanasFragment) adapter.getItem(1);
                masCercanasFragment.mostrarFiltros();
            }
        }
    }
    //endregion
}
