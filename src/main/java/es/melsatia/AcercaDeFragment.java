/*
 * Builds the about screen: it inflates the layout, shows the app's version name from
 * Funciones.getVersionName, and sets up a link. Tapping the link puts AvisoLegalFragment in the
 * activity's content_frame in place of this fragment, pushes the change onto the back stack and
 * changes the action bar title.
 */
package es.melsatia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.ui.fragmentos.AvisoLegalFragment;

import java.util.Objects;

public class AcercaDeFragment extends Fragment {

    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The field view must be assigned before abrirTextoTerminos runs, because that method
        // finds the link through it. attachToRoot is false because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_acerca_de, container,
                false);

        TextView tvVersion = view.findViewById(R.id.tvVersion);
        tvVersion.setText(Funciones.getVersionName (getActivity()));

        abrirTextoTerminos();

        return view;
    }

    /*****************************
     * Abrir texto con condiciones
     ****************************/
    private void abrirTextoTerminos () {
        TextView tvVerTerminos = view.findViewById(R.id.tvVerTerminos);
        tvVerTerminos.setOnClickListener(view -> {

            if(getActivity() != null) {
                Fragment fragmentoNuevo = new AvisoLegalFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Adding to the back stack lets the back button bring this screen back after the
                // legal text replaces it.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fragmentoNuevo, "Aviso Legal y Política de Privacidad");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();

                // Cambio el título:
                ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
                // requireNonNull throws a NullPointerException if the host activity has no support
                // action bar.
                Objects.requireNonNull(actionBar).setTitle("Aviso Legal y Política de Privacidad");
            }
        });
    }
}
