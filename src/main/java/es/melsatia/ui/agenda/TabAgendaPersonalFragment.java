/*
 * Hosts the personal agenda as a tabbed screen: a ViewPager fed by AgendaSelectionPagerAdapter
 * through the child fragment manager and linked to a TabLayout, with an optional AdMob banner
 * above it. The banner is loaded in onCreateView when ads are on, then paused, resumed and
 * destroyed along with the fragment's lifecycle. The options menu replaces any existing items with
 * menu_fiestas; its search item opens BuscadorFiestasFragment and its send item navigates to
 * EnviarFiestasFragment. Each time the view is created, an agenda_personal analytics event is
 * logged.
 */
package es.melsatia.ui.agenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import es.melsatia.ui.fiestas.BuscadorFiestasFragment;
import es.melsatia.ui.fiestas.EnviarFiestasFragment;

public class TabAgendaPersonalFragment extends Fragment{
    View view;
    TabLayout tabLayout;

    private AdView adView;
    LinearLayout llPubliTop;

    public TabAgendaPersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -- PONEMOS LA VISTA -- //
        view = inflater.inflate(R.layout.fragment_agenda_personal_tab, container, false);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        configView();

        // Cargamos el anuncio
        cargarAnuncio();

        // setup the adapter
        AgendaSelectionPagerAdapter agendaSelectionPagerAdapter = new AgendaSelectionPagerAdapter(getContext(), getChildFragmentManager());
        // set up the ViewPager with the sections adapter.
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // ViewPager raises limits below 1 to 1, so the adjacent tab's fragment is still created
        // and kept. The pages come from the child fragment manager, so they belong to this
        // fragment.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(agendaSelectionPagerAdapter);
        // Give the TabLayout the ViewPager
        tabLayout = view.findViewById(R.id.tabLayout);
        // Tab titles come from the adapter's page titles. Passing null to setTabIconTint keeps the
        // icons in their own colours.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabIconTint(null);

        // OBTENEMOS LA INSTANCIA DE FIREBASE ANALYTICS
        if (getActivity() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // Logged on every view creation, including a return from the back stack.
            mFirebaseAnalytics.logEvent("agenda_personal", new Bundle());
        }

        return view;
    }

    /** ------------------------------------------------------------------------------------ **/
    /** --------------------------------- CONFIGURAMOS LAS VISTAS-------------------------- **/
    private void configView(){
        llPubliTop = (LinearLayout) view.findViewById(R.id.llPubliTop);

    }

    /** ------------------------------------------------------------------------------------ **/
    /** --------------------------------------- PUBLICIDAD-------------------------------- **/
    private void cargarAnuncio(){
        // CARGAMOS LA PUBLICIDAD DE AdMob
        if (MainActivity.anunciosVisibles){
            if (getActivity() != null) {
                // The banner size is computed from the activity, which is why this call is
                // guarded.
                adView = AdMob.cargarAnuncioAdMob(getContext(),adView, AdMob.getAdSize(getActivity()), llPubliTop);
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner while the fragment is not in front; onResume undoes this.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        // Nulled after destroy so later pause and resume calls skip it.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    /** ------------------------------------------------------------------------------------ **/
    /** --------------------------------- MENÚ BUSCADOR ------------------------------------- **/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so only the
        // menu_fiestas items show.
        menu.clear();
        inflater.inflate(R.menu.menu_fiestas, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Cuando se pulsa el botón de búsqueda:
        if (item.getItemId() == R.id.action_search) {
            // Search is opened with show() rather than a transaction, so content_frame is not
            // replaced.
            if (getActivity() != null) {
                BuscadorFiestasFragment buscadorFiestas = new BuscadorFiestasFragment();
                buscadorFiestas.show(getActivity().getSupportFragmentManager(), "Buscador de Fiestas");
            }
        }

        // Cuando se pulsa el botón de enviar:
        if (item.getItemId() == R.id.action_send) {
            if (getActivity() != null) {

                EnviarFiestasFragment fragment = new EnviarFiestasFragment();

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Send replaces content_frame and goes on the back stack, so Back returns to the
                // tabs.
                ft.addToBackStack(null);
                ft.replace(R.id.content_frame, fragment, "Enviar Fiestas");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();

                ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (ab != null) {
                    ab.setTitle("Enviar Fiestas");
                }


            }
        }

        // Both items fall through to the superclass, so this method never reports a click as
        // consumed by itself.
        return super.onOptionsItemSelected(item);
    }
}
