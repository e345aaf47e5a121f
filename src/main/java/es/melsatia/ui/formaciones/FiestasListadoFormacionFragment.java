/*
 * Lists the fiestas of one formación from the fechas list passed in the arguments, with no network
 * load of its own. onCreateView binds the views, reads ID_Formacion and the list, and attaches
 * ListAdapterFiestasFr. It then switches from the progress layout to the list or to the empty
 * text, and sets the click handler. A click reads the ID from the row's tvIdFecha view. It then
 * replaces the activity's content_frame with FiestaInfoFragment and adds the change to the back
 * stack.
 */
package es.melsatia.ui.formaciones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.R;
import es.melsatia.ui.fiestas.FiestaInfoFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class FiestasListadoFormacionFragment extends Fragment {

    View view;
    String idFormacion;
    LinearLayout llProgress, llLista;
    ListView lvFiestas;
    TextView tvNoHayFiestas;

    /**
     * Read back from the fechas argument; it stays null when no arguments are set.
     */
    ArrayList<HashMap<String, String>> fechasList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_formacion_fiestas_listado, container, false);

        configView();
        // Must follow configView and come before cargarListViewFechas, which reads fechasList and
        // the bound views.
        getDatosBundle();
        cargarListViewFechas();
        clickLista();

        return view;
    }

    private void configView() {

        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);

        lvFiestas = view.findViewById(R.id.lvFiestas);
        tvNoHayFiestas = view.findViewById(R.id.tvNoHayFechas);
    }

    private void getDatosBundle() {

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            idFormacion = bundle.getString("ID_Formacion");
            fechasList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("fechas");
        }
    }

    private void cargarListViewFechas() {

        if (getActivity() != null) {
            // onCreateView already runs on the main thread, so runOnUiThread runs this block at
            // once.
            getActivity().runOnUiThread(() -> {
                ListAdapterFiestasFr adapter = new ListAdapterFiestasFr(getActivity(), fechasList);

                lvFiestas.setAdapter(adapter);

            });
        }

        // The data already comes in the arguments, so the progress layout is hidden straight away.
        llProgress.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        // An empty list shows the no-fiestas text in place of the ListView.
        if (fechasList.size() == 0) {
            tvNoHayFiestas.setVisibility(View.VISIBLE);
            lvFiestas.setVisibility(View.GONE);
        } else {
            lvFiestas.setVisibility(View.VISIBLE);
            tvNoHayFiestas.setVisibility(View.GONE);
        }
    }

    private void clickLista() {
        // The lambda's view parameter is the clicked row and hides the fragment's view field, so
        // tvIdFecha is looked up in that row.
        lvFiestas.setOnItemClickListener((parent, view, position, id) -> {

            // getting values from selected ListItem
            String idFecha = ((TextView) view.findViewById(R.id.tvIdFecha))
                    .getText().toString();

            // Abrir la información de la fiesta
            Bundle bundle = new Bundle();
            bundle.putString("ID_Fecha", idFecha);

            FiestaInfoFragment fragmentInfoFecha = new FiestaInfoFragment();
            fragmentInfoFecha.setArguments(bundle);

            if (getActivity() != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding to the back stack lets Back return from the fiesta info to this list.
                ft.addToBackStack(null);
                // The transaction tag and the action bar title below use the same text.
                ft.replace(R.id.content_frame, fragmentInfoFecha, "Información Fiesta");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Información Fiesta");
                }
            }
        });

    }
}
