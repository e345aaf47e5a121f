/*
 * Hosts a tabbed ViewPager of fichajes pages under a top banner ad, with a search form that stays
 * hidden until the search menu item toggles it. When the search button is pressed with at least
 * one filter set, the filter values are put in a Bundle under the keys that
 * ResultadosBuscadorFichajesFragment reads. That fragment then replaces content_frame on the back
 * stack, and the form is cleared. The send menu item opens EnviarFichajesFragment the same way.
 * The banner is created in onCreateView only when ads are visible, and it is released in
 * onDestroyView.
 */
package es.melsatia.ui.fichajes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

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
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Variables;

import java.util.Objects;

public class TabFichajesFragment extends Fragment {

    View view;
    TabLayout tabLayout;
    LinearLayout llPubliTop, llFiltros;
    Spinner spTipoFormacion, spPuestoComponente;
    EditText etFormacion, etNombreArtista;
    Button btCancelar, btBuscar;
    /**
     * Stays null when ads are hidden or no Activity is attached, so every use checks for null.
     */
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after destroy means that, when the view is recreated, cargarAnuncio
        // hands the AdMob helper a null reference rather than a destroyed banner.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fichajes_tab, container, false);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, and the
        // filters could never be shown.
        setHasOptionsMenu(true);
        // Must run first, because the spinner, button and ad steps below all use the views it
        // looks up.
        configView();
        cargarSpinners();
        botonCancelarBusqueda();
        botonRealizarBusqueda();
        cargarAnuncio();
        // The child fragment manager is used because the tab pages are nested inside this fragment
        // rather than in the activity.
        FichajesSectionsPagerAdapter adapterFichajes = new FichajesSectionsPagerAdapter(getContext(), getChildFragmentManager());
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // ViewPager raises values below 1 to 1, so one neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapterFichajes);

        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // A null tint lets each tab icon keep its own drawable colours.
        tabLayout.setTabIconTint(null);

        //Para ver las estadísticas de que Fragment se muestra
        if (getActivity() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundleEvent = new Bundle();
            // The bundle is empty, so the event only records that this screen was shown.
            mFirebaseAnalytics.logEvent("fichajes", bundleEvent);
        }
        return view;
    }

    private void configView() {
        llPubliTop = view.findViewById(R.id.llPubliTop);
        llFiltros = view.findViewById(R.id.llFiltros);
        spTipoFormacion = view.findViewById(R.id.spTipoFormacion);
        spPuestoComponente = view.findViewById(R.id.spPuestoComponente);
        etFormacion = view.findViewById(R.id.etFormacion);
        etNombreArtista = view.findViewById(R.id.etNombreArtista);
        btCancelar = view.findViewById(R.id.btCancelar);
        btBuscar = view.findViewById(R.id.btBuscar);

        // The filters start hidden; mostrarOcultarFiltros and the cancel button are the only
        // things that change this.
        llFiltros.setVisibility(View.GONE);
    }

    private void cargarAnuncio() {
        if (MainActivity.anunciosVisibles && getActivity() != null) {
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize(getActivity()), llPubliTop);
        }
    }

    private void cargarSpinners() {
        // The empty first entry makes position 0 mean "no type filter", which the empty-filter
        // check in botonRealizarBusqueda relies on.
        String[] valores = {"", "Orquesta", "Grupo", "Trío", "Dúo", "Solista", "Charanga", "Disco Móvil"};
        ArrayAdapter<String> adaptadorP = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, valores);
        adaptadorP.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Position 0 of this list is also treated as "no filter" by the search check.
        ArrayAdapter<String> adaptadorPuestos = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, Variables.arrayPuestos_Todos);
        adaptadorPuestos.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spTipoFormacion.setAdapter(adaptadorP);
        spPuestoComponente.setAdapter(adaptadorPuestos);
    }

    private void botonCancelarBusqueda() {
        btCancelar.setOnClickListener(view -> {
            llFiltros.setVisibility(View.GONE);
            limpiarFormulario();
        });
    }

    private void limpiarFormulario() {
        // Position 0 returns both spinners to their no-filter entry, so a cleared form fails the
        // empty-filter check.
        spTipoFormacion.setSelection(0);
        etFormacion.setText("");
        etNombreArtista.setText("");
        spPuestoComponente.setSelection(0);
    }

    private void botonRealizarBusqueda() {
        btBuscar.setOnClickListener(view -> {
            //Advertimos de los campos obligatorios
            if (etFormacion.getText().toString().equals("") && etNombreArtista.getText().toString().equals("") && spTipoFormacion.getSelectedItemPosition()==0 && spPuestoComponente.getSelectedItemPosition()==0) {
                Toast.makeText(getContext(), getString(R.string.toast_sin_filtros), Toast.LENGTH_SHORT).show();
            } else {
                if (getActivity() != null) {
                    Bundle datosBundle = new Bundle();
                    // Fields left empty are sent as "", not null. The results fragment forwards
                    // them as request parameters either way.
                    datosBundle.putString("Tipo_Formacion", (String) spTipoFormacion.getSelectedItem());
                    datosBundle.putString("Nombre_Formacion", etFormacion.getText().toString());
                    datosBundle.putString("Nombre_Componente", etNombreArtista.getText().toString());
                    datosBundle.putString("Puesto_Componente", (String) spPuestoComponente.getSelectedItem());

                    ResultadosBuscadorFichajesFragment resultadosFragment = new ResultadosBuscadorFichajesFragment();
                    resultadosFragment.setArguments(datosBundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Adding to the back stack lets Back return to this tab screen instead of
                    // leaving the activity.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.content_frame, resultadosFragment, "Resultados Búsqueda");
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();

                    //Actualizar título
                    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle("Resultados Búsqueda");

                    //Limpiamos el formulario
                    limpiarFormulario();
                    //Cerramos el teclado
                    Procedimientos.closeKeyboard(getActivity());
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items inflated earlier, by the activity or by another fragment,
        // from appearing next to this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_fichajes, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            mostrarOcultarFiltros();
        }
        if (item.getItemId() == R.id.action_send) {
            if (getActivity() != null) {
                // A new instance is created on each tap, and Back returns here because of
                // addToBackStack.
                EnviarFichajesFragment myFragment = new EnviarFichajesFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, myFragment, "Enviar Fichaje");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                //Actualizar título
                ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionbar != null) {
                    actionbar.setTitle("Enviar Fichaje");
                }
            }
        }
        // The call is passed to super even when the item was handled above, so the return value
        // comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void mostrarOcultarFiltros() {
        // Only GONE and VISIBLE are toggled; if the layout were INVISIBLE, nothing would change.
        switch (llFiltros.getVisibility()) {
            case View.GONE:
                llFiltros.setVisibility(View.VISIBLE);
                break;
            case View.VISIBLE:
                llFiltros.setVisibility(View.GONE);
        }
    }
}
