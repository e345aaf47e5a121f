/*
 * Shows a dialog form for searching fiestas by date range, name, place, type, province and a
 * vermouth-session flag, then opens ResultadosBuscadorFiestasFragment with the choices.
 * onCreateView wires the fields: the start date defaults to today, each date field opens a
 * DatePickerFragment preset to its current text, and the clear button resets both dates. The
 * search button checks the input in order. An unreadable start date, a past start date with
 * neither name nor place, or a search with no filter at all each ends in a toast. Otherwise the
 * criteria go into a Bundle, the results fragment replaces the main content and the dialog closes.
 */
package es.melsatia.ui.fiestas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.ConvertirStringEnDate;
import es.melsatia.DatePickerFragment;
import es.melsatia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BuscadorFiestasFragment extends DialogFragment {
    View view;

    TextView etFechaDesde, etFechaHasta, etFormacion, etLugar;
    ImageButton ibLimpiarFechas;
    Spinner spTipoFormacion, spProvincia;
    CheckBox ckSesionVermu;
    Button btBuscar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sizing is done here rather than in onCreateView because the dialog window exists by now;
     * width fills the screen, height wraps the form.
     */
    @Override
    public void onResume() {
        // Ajustamos el ancho del diálogo a la pantalla y el alto a su contenido
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fiestas_buscador, container, false);

        if (getDialog() != null) {
            // Must be requested before the content is attached to the window, which is why it
            // precedes the rest of the setup.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        configView();

        limpiarFechas();
        cargarSpinners();
        mostrarDialogFecha();
        botonLimpiarFechas();
        botonBuscar();

        return view;
    }

    private void configView() {
        etFechaDesde = view.findViewById(R.id.etFechaDesde);
        etFechaHasta = view.findViewById(R.id.etFechaHasta);
        etFormacion = view.findViewById(R.id.etFormacion);
        etLugar = view.findViewById(R.id.etLugar);
        ibLimpiarFechas = view.findViewById(R.id.ibLimpiarFechas);
        spTipoFormacion = view.findViewById(R.id.spTipoFormacion);
        spProvincia = view.findViewById(R.id.spProvincia);
        ckSesionVermu = view.findViewById(R.id.ckSesionVermu);
        btBuscar = view.findViewById(R.id.btBuscar);
    }

    /**
     * The leading empty entry stands for no filter; botonBuscar compares the selection with an
     * empty string, so that entry must stay exactly empty.
     */
    private void cargarSpinners() {
        String[] arrayTipoFormacion = {"", "Orquesta", "Grupo", "Trío", "Dúo", "Solista", "Charanga",
                "Disco Móvil"};

        ArrayAdapter<String> adapterFormacion = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, arrayTipoFormacion);
        adapterFormacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String[] arrayProvincia = {"", "A Coruña", "Lugo", "Ourense", "Pontevedra", "Asturias",
                "León", "Zamora", "Portugal", "Álava", "Albacete", "Alicante", "Almería", "Ávila",
                "Badajoz", "Baleares", "Barcelona", "Burgos", "Cáceres", "Cádiz", "Cantabria",
                "Castellón", "Ceuta", "Ciudad Real", "Córdoba", "Cuenca", "Girona", "Granada",
                "Guadalajara", "Guipúzcoa", "Huelva", "Huesca", "Jaén", "La Rioja",
                "Las Palmas", "Lleida", "Madrid", "Málaga", "Melilla", "Murcia", "Navarra",
                "Palencia", "Salamanca", "Segovia", "Sevilla", "Soria", "Tarragona", "Tenerife",
                "Teruel", "Toledo", "Valencia", "Valladolid", "Vizcaya", "Zaragoza"};

        ArrayAdapter<String> adapterProvincia = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, arrayProvincia);
        adapterProvincia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spTipoFormacion.setAdapter(adapterFormacion);
        spProvincia.setAdapter(adapterProvincia);
    }

    /**
     * Desde gets today in dd/MM/yyyy, the same pattern botonBuscar parses, and Hasta is blanked;
     * runs at startup and from the clear button.
     */
    private void limpiarFechas() {
        // Obtenemos la fecha actual
        Calendar calendario = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String fecha = dateFormat.format(calendario.getTime()); // Pasar la fecha al formato deseado

        etFechaDesde.setText(fecha);
        etFechaHasta.setText("");
    }

    private void mostrarDialogFecha() {
        etFechaDesde.setOnClickListener(view -> {
            // Establecemos la fecha del campo en el calendario del datepicker
            ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
            // The field's text is turned into a Date so the picker opens on the date already
            // shown.
            Date date = convertirStringEnDate.getDate(etFechaDesde.getText().toString(),
                    "dd/MM/yyyy");

            DatePickerFragment newFragment = DatePickerFragment.newInstance((view1, year, month,
                                                                             day) -> {
                String pattern = "%02d";
                // The picker's month is zero-based, so 1 is added; day 5 with month 2 writes 05/03
                // followed by the year.
                String fecha = String.format(Locale.getDefault(), pattern, day) + "/" +
                        String.format(Locale.getDefault(), pattern, month + 1) + "/" + year;
                etFechaDesde.setText(fecha);
            }, date);

            // Cargamos el DialogFragment en pantalla
            if (getActivity() != null) {
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

        // Same flow as Desde for the end date; Hasta is only forwarded in the Bundle and is not
        // validated here.
        etFechaHasta.setOnClickListener(view -> {
            // Establecemos la fecha del campo en el calendario del datepicker
            ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
            Date date = convertirStringEnDate.getDate(etFechaHasta.getText().toString(),
                    "dd/MM/yyyy");

            DatePickerFragment newFragment = DatePickerFragment.newInstance((datePicker, year,
                                                                             month, day) -> {
                String pattern = "%02d";
                String fecha = String.format(Locale.getDefault(), pattern, day) + "/" +
                        String.format(Locale.getDefault(), pattern, month + 1) + "/" + year;
                etFechaHasta.setText(fecha);
            }, date);

            // Cargamos el DialogFragment en pantalla
            if (getActivity() != null) {
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
    }

    private void botonLimpiarFechas() {
        ibLimpiarFechas.setOnClickListener(view -> limpiarFechas());
    }

    private void botonBuscar() {
        btBuscar.setOnClickListener(view -> {
            // Obtenemos la fecha actual en el formato correspondiente
            ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
            SimpleDateFormat formatFechaActual = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            SimpleDateFormat formatFecha = new SimpleDateFormat("dd/MM/yyyy",
                    Locale.getDefault());

            // Today goes through a day-only yyyy-MM-dd string, dropping the time of day before it
            // is compared with the parsed Desde, which has no time either.
            String fechaActual = formatFechaActual.format(Calendar.getInstance().getTime());
            Date dateFechaHoy = convertirStringEnDate.getDate(fechaActual);

            // Starts as today so an unreadable Desde falls back to today; SimpleDateFormat.parse
            // throws rather than returning null, so the null branch below is reached only when
            // that fallback is null too.
            Date dateFechaDesde = dateFechaHoy;
            try {
                dateFechaDesde = formatFecha.parse(etFechaDesde.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (dateFechaDesde != null) {
                // Comprobamos si el usuario ha indicado un lugar/formación información de fiestas
                // anteriores a la fecha actual supone demasiadas búsquedas de información
                if (dateFechaDesde.before(dateFechaHoy) &&
                        etFormacion.getText().toString().equals("") &&
                        etLugar.getText().toString().equals("")) {

                    Toast.makeText(getContext(),
                            getString(R.string.toast_introducir_formacion_lugar_historico),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Dates do not count as filters: both texts empty, both spinners on their
                    // empty entry and the box unchecked means nothing is searched.
                    boolean busquedaSinParametros = etFormacion.getText().toString().equals("") &&
                            etLugar.getText().toString().equals("") &&
                            spTipoFormacion.getSelectedItem().equals("") &&
                            spProvincia.getSelectedItem().equals("") &&
                            !ckSesionVermu.isChecked();

                    // Si el usuario no ha informado algún parámetro de búsqueda, se mostrará un
                    // aviso al usuario y no se realizará la búsqueda
                    if (busquedaSinParametros) {
                        Toast.makeText(getContext(),
                                getString(R.string.toast_sin_filtros),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Creamos un bundle con toda la información indicada por el usuario
                        Bundle datosAEnviar = new Bundle();
                        // Keys under which the results fragment receives the criteria; dates are
                        // passed as the dd/MM/yyyy text shown, and Hasta may be empty.
                        datosAEnviar.putString("Fecha_Desde", etFechaDesde.getText().toString());
                        datosAEnviar.putString("Fecha_Hasta", etFechaHasta.getText().toString());
                        datosAEnviar.putString("Tipo", (String) spTipoFormacion.getSelectedItem());
                        datosAEnviar.putString("Nombre", etFormacion.getText().toString());
                        datosAEnviar.putString("Lugar", etLugar.getText().toString());
                        datosAEnviar.putString("Provincia", (String) spProvincia.getSelectedItem());

                        // The flag travels as the string "1" or "0" rather than as a boolean.
                        if (ckSesionVermu.isChecked()) {
                            datosAEnviar.putString("Vermu", "1");
                        } else {
                            datosAEnviar.putString("Vermu", "0");
                        }

                        // Creamos la instancia del fragment destino, se añade el bundle y se
                        // carga el Fragment
                        ResultadosBuscadorFiestasFragment resultadosBuscadorF =
                                new ResultadosBuscadorFiestasFragment();
                        resultadosBuscadorF.setArguments(datosAEnviar);

                        // Without an activity nothing is opened and the dialog stays on screen.
                        if (getActivity() != null) {
                            FragmentTransaction transaction =
                                    getActivity().getSupportFragmentManager().beginTransaction();
                            // Added to the back stack so Back restores what content_frame held
                            // before the replace.
                            transaction.addToBackStack(null);
                            transaction.replace(R.id.content_frame, resultadosBuscadorF,
                                    "Resultados Búsqueda");
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.commit();

                            // The title is set by hand to match the new screen, using the same
                            // text as the transaction tag.
                            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setTitle("Resultados Búsqueda");
                            }

                            // Ocultamos el DialogFragment
                            this.dismiss();
                        }
                    }
                }
            } else {
                // Reached only when Desde could not be read and the fallback date for today was
                // null as well.
                Toast.makeText(getContext(),
                        getString(R.string.toast_error),
                        Toast.LENGTH_LONG).show();
            }


        });
    }
}
