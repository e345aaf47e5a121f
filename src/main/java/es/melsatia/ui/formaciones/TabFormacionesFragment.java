/*
 * Builds the screen that lists formaciones by type in swipeable tabs, with a filter form above
 * them that starts hidden. onCreateView inflates the layout and makes sure the view model in
 * MainActivity's static field exists. It then binds the form fields, loads the spinners, wires the
 * two form buttons, loads the banner ad and connects a ViewPager to the TabLayout, giving each of
 * the seven tabs an icon. The search menu action shows or hides the form. The search button sends
 * the chosen filters in a Bundle to a results fragment that replaces the activity's content frame,
 * and the add action opens the registration fragment the same way. The ad created here is
 * destroyed in onDestroyView.
 */
package es.melsatia.ui.formaciones;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;

import java.util.Objects;

public class TabFormacionesFragment extends Fragment {

    /**
     * Kept as a field because the helper methods look up child views in it after onCreateView has
     * inflated it.
     */
    View view;
    private TabLayout tabLayout;
    private LinearLayout llPubliTop;
    /**
     * Stays null unless cargarAnuncio ran with ads enabled, and it is set back to null when the
     * view is destroyed.
     */
    private AdView adView;
    private LinearLayout llFiltros;
    private Spinner spTipoFormacion, spProvincia;
    private EditText etFormacion;
    private Button btCancelar, btBuscar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // The check is needed because the ad only exists when MainActivity.anunciosVisibles was
        // true and an activity was attached while the view was being built.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_formaciones_tab, container, false);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true);

        // The view model is created once and kept in a static field, scoped to whichever instance
        // of this fragment creates it first; later instances reuse that object.
        if (MainActivity.formacionesViewModel == null)
            MainActivity.formacionesViewModel = new ViewModelProvider(this).get(FormacionesViewModel.class);

        // configView must run first, because the next three helpers use the fields it assigns and
        // would throw NullPointerException otherwise.
        configView();
        cargarSpinners();
        botonCancelarBusqueda();
        botonRealizarBusqueda();
        cargarAnuncio();

        // The child fragment manager is used so that the page fragments are nested in this
        // fragment and follow its lifecycle.
        FormacionesSectionsPagerAdapter sectionsPagerAdapter = new FormacionesSectionsPagerAdapter(getContext(), getChildFragmentManager());
        ViewPager pager = view.findViewById(R.id.view_pager);
        pager.setOffscreenPageLimit(0);//Precarga de Tabs
        pager.setAdapter(sectionsPagerAdapter);

        tabLayout = view.findViewById(R.id.tabs);
        // setupWithViewPager creates one tab for each adapter page, so setupTabIcons can only run
        // after this call.
        tabLayout.setupWithViewPager(pager);
        // A null tint keeps the icons in their own colours instead of tinting them with the tab
        // text colour.
        tabLayout.setTabIconTint(null);

        setupTabIcons();
        etFormacionNextFocus();

        //Google Analytics
        if (getActivity() != null)
            FirebaseAnalytics.getInstance(getActivity()).logEvent("formaciones", new Bundle());

        return view;
    }

    private void configView(){
        llPubliTop = view.findViewById(R.id.llPubliTop);
        llFiltros = view.findViewById(R.id.llFiltros);
        spTipoFormacion = view.findViewById(R.id.spTipoFormacion);
        etFormacion = view.findViewById(R.id.etFormacion);
        spProvincia = view.findViewById(R.id.spProvincia);
        btCancelar = view.findViewById(R.id.btCancelar);
        btBuscar = view.findViewById(R.id.btBuscar);

        // The filter panel starts hidden, and the search menu action toggles it.
        llFiltros.setVisibility(View.GONE);
    }

    private void cargarSpinners(){
        //Cargar spTipoFormacion
        String[] tiposFormacion = {"",
                "Orquesta",
                "Grupo",
                "Trío",
                "Dúo",
                "Solista",
                "Charanga",
                "Disco Móvil"};

        ArrayAdapter<String> adapterTipoFormacion = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, tiposFormacion);
        adapterTipoFormacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Cargar spProvincia
        String[] provincias = {"",
                "A Coruña",
                "Lugo",
                "Ourense",
                "Pontevedra",
                "Asturias",
                "León",
                "Zamora",
                "Portugal",
                "Álava",
                "Albacete",
                "Alicante",
                "Almería",
                "Ávila",
                "Badajoz",
                "Baleares",
                "Barcelona",
                "Burgos",
                "Cáceres",
                "Cádiz",
                "Cantabria",
                "Castellón",
                "Ceuta",
                "Ciudad Real",
                "Córdoba",
                "Cuenca",
                "Girona",
                "Granada",
                "Guadalajara",
                "Guipúzcoa",
                "Huelva",
                "Huesca",
                "Jaén",
                "La Rioja",
                "Las Palmas",
                "Lleida",
                "Madrid",
                "Málaga",
                "Melilla",
                "Murcia",
                "Navarra",
                "Palencia",
                "Salamanca",
                "Segovia",
                "Sevilla",
                "Soria",
                "Tarragona",
                "Tenerife",
                "Teruel",
                "Toledo",
                "Valencia",
                "Valladolid",
                "Vizcaya",
                "Zaragoza"};

        ArrayAdapter<String> adapterProvincia = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, provincias);
        adapterProvincia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spTipoFormacion.setAdapter(adapterTipoFormacion);
        spProvincia.setAdapter(adapterProvincia);
    }

    private void botonCancelarBusqueda(){
        // Cancelling both hides the panel and resets every filter, so the panel is empty the next
        // time it is shown.
        btCancelar.setOnClickListener(view -> {
            llFiltros.setVisibility(View.GONE);
            limpiarFormulario();
        });
    }

    private void limpiarFormulario(){
        spTipoFormacion.setSelection(0);
        etFormacion.setText("");
        spProvincia.setSelection(0);
    }

    private void botonRealizarBusqueda(){
        btBuscar.setOnClickListener(view -> {

            // The toast appears only when all three filters are empty. For example, an empty name,
            // type "Dúo" and province "" goes on to search, with empty strings passed for the two
            // unused filters. The equals("") test works on getSelectedItem because every spinner
            // item is a String.
            if (etFormacion.getText().toString().equals("") && spTipoFormacion.getSelectedItem().equals("") && spProvincia.getSelectedItem().equals(""))
                Toast.makeText(getContext(), getString(R.string.toast_sin_filtros), Toast.LENGTH_SHORT).show();
            else {
                if (getActivity() != null) {
                    //Creo el Bundle con los datos de búsqueda
                    Bundle bundle = new Bundle();
                    // The cast is valid because both spinner adapters hold only String items.
                    bundle.putString("Tipo_Formacion", (String)spTipoFormacion.getSelectedItem());
                    bundle.putString("Nombre_Formacion", etFormacion.getText().toString());
                    bundle.putString("Provincia_Formacion", (String)spProvincia.getSelectedItem());

                    FormacionesBuscadorResultadosFragment anuncioFragment = new FormacionesBuscadorResultadosFragment();
                    anuncioFragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Adding the transaction to the back stack lets Back return to this tab
                    // screen.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.content_frame, anuncioFragment, "Resultados Búsqueda");
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();

                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    // requireNonNull throws if the activity has no support action bar, so the
                    // title is never silently skipped.
                    Objects.requireNonNull(actionBar).setTitle("Resultados Búsqueda");

                    // The filters are cleared and the keyboard closed only after the results
                    // fragment has been committed.
                    limpiarFormulario();
                    Procedimientos.closeKeyboard(getActivity());
                }
            }
        });
    }

    private void cargarAnuncio(){
        // The ad is loaded only when the global flag is on and an activity is attached, because
        // getAdSize needs the activity.
        if (MainActivity.anunciosVisibles && getActivity() != null){
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize(getActivity()), llPubliTop);
        }
    }

    private void setupTabIcons() {
        // The icons follow the same order as the non-empty entries of tiposFormacion.
        // requireNonNull throws if the adapter supplied fewer than seven pages.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.mipmap.orquestas);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.mipmap.grupo);
        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.mipmap.trio);
        Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.mipmap.duo);
        Objects.requireNonNull(tabLayout.getTabAt(4)).setIcon(R.mipmap.solista);
        Objects.requireNonNull(tabLayout.getTabAt(5)).setIcon(R.mipmap.charanga);
        Objects.requireNonNull(tabLayout.getTabAt(6)).setIcon(R.mipmap.disco);
    }


    private void etFormacionNextFocus(){
        etFormacion.setOnEditorActionListener((v, actionId, event) -> {
            // Pressing the keyboard action moves focus to the next view below. Returning true
            // marks the action as handled even when no next view is found.
            View nextView = v.focusSearch(View.FOCUS_DOWN);
            if (nextView != null) {nextView.requestFocus(View.FOCUS_DOWN);}
            return true;
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so only this
        // menu's actions show.
        menu.clear();
        inflater.inflate(R.menu.menu_formaciones, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.action_search){
            // Each press of the search action flips the panel between GONE and VISIBLE.
            if (llFiltros.getVisibility() == View.GONE){
                llFiltros.setVisibility(View.VISIBLE);
            }else
                llFiltros.setVisibility(View.GONE);
        }
        // The item ids are distinct, so at most one of the two ifs runs for any item.
        if (item.getItemId() == R.id.action_add){
            if (getActivity() != null) {
                RegistroFormacionFragment registroFormacionFragment = new RegistroFormacionFragment();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, registroFormacionFragment, "Registrar Formación");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                Objects.requireNonNull(actionBar).setTitle("Registrar Formación");
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
