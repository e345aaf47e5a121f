/*
 * Shows the rules for posting an ad and leads on to the posting form. onCreateView binds the text
 * view and the button, then starts CargarReglas, which GETs the rules from the server behind a
 * progress dialog and puts the returned text into tvReglas. The accept button swaps this screen
 * for RegistrarAnuncioFragment and sets the action bar title.
 */
package es.melsatia.ui.anuncios;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.JSONParser;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReglasAnuncioFragment extends Fragment {

    View view;
    TextView tvReglas;
    Button btAceptar;

    public ReglasAnuncioFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_anuncio_reglas, container, false);

        configView();

        // The rules are fetched again every time the view is created, such as when returning to
        // this screen.
        new CargarReglas().execute();

        botonAceptar();

        return view;
    }

    private void configView() {

        tvReglas = view.findViewById(R.id.tvReglas);
        btAceptar = view.findViewById(R.id.btAceptar);

    }

    private void botonAceptar() {

        btAceptar.setOnClickListener(view -> {
            Fragment fragment = new RegistrarAnuncioFragment();
            if (getActivity() != null) {
                // The rules' own entry is popped first and the form takes its place on the back
                // stack, so going back from the form skips the rules and leaves no form behind
                // the list. The tag and the title use the same text.
                getActivity().getSupportFragmentManager().popBackStack();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fragment, "Registrar Anuncio");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Registrar Anuncio");
                }
            }
        });

    }

    class CargarReglas extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        JSONParser jParser = new JSONParser();

        String sReglas;
        /**
         * The value under this key is read with getString, so the server must return the rules as
         * one string.
         */
        private static final String TAG_ARRAY = "reglas";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Por favor, espere. ");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // The GET request carries no parameters.
            HashMap<String, String> params = new HashMap<>();

            JSONObject json = jParser.makeHttpRequest(Urls.URL_ANUNCIOS_REGLAS, "GET", params);

            // A null reply or a missing key leaves sReglas null, so the text view ends up empty
            // with no error shown.
            if (json != null) {
                try {
                    sReglas = json.getString(TAG_ARRAY);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Once the fragment is detached, the result is dropped, because its views and context
            // may no longer be usable.
            if (!isAdded()) return;

            pDialog.dismiss();
            tvReglas.setText((sReglas));

        }

    }
}
