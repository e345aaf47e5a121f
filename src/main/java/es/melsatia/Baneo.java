/*
 * Shows a ban notice built from the Intent extras ID_Baneo, Fecha_Desde, Durante and Motivo: the
 * duration in hours, the start date reformatted for display, and the reason. When there is no
 * start date, the screen says the ban starts now and tells the server in the background that the
 * ban was first seen. One button closes the screen and another opens BaneoContacto with the ban
 * id. Destroying this activity also kills the app's process.
 */
package es.melsatia;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class Baneo extends Activity {

    String cuentaGoogle;

    String idBaneo;
    String fechaDesde;
    String durante;
    String motivo;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Moving the task back and then killing this process means that leaving the notice, by
        // Aceptar or by back, ends the whole app instead of returning to a previous screen.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.baneo);

        // Read here because the background request sends it as Cuenta_Google.
        cuentaGoogle = Funciones.getCuentaGoogleDeSharedPreference(this);

        //Recoger los datos del baneo
        getDatosIntent();

        //Cargar el dialog con los datos
        cargarDialog ();

        //Boton para ir a la pestaña de contacto
        botonContacto ();

        //Boton para el "Aceptar", que cierra el dialog
        botonAceptar ();
    }

    private void getDatosIntent () {
        Intent i = getIntent();
        idBaneo = i.getStringExtra("ID_Baneo");
        fechaDesde = i.getStringExtra("Fecha_Desde");
        durante = i.getStringExtra("Durante");
        motivo = i.getStringExtra("Motivo");
    }

    private void cargarDialog () {
        TextView tvDurante = findViewById(R.id.tv_Durante);
        TextView tvDesde = findViewById(R.id.tv_Desde);
        TextView tvMotivo = findViewById(R.id.tv_Motivo);

        // Durante is shown as a number of hours, so a value of 48 displays as 48h.
        tvDurante.setText(durante + "h");

        // An empty value and the literal text null both mean the server has no start date yet.
        if(!fechaDesde.equals("") && !fechaDesde.equals("null")) {
            SimpleDateFormat formatoEntrada = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.getDefault());
            // With leniency off, out-of-range fields such as month 13 throw ParseException instead
            // of rolling over. The exception is only printed, so the label keeps its layout text.
            formatoEntrada.setLenient(false);
            SimpleDateFormat formatoSalida = new SimpleDateFormat("dd/MM/yyyy H:mm", Locale.getDefault());

            try {
                tvDesde.setText(formatoSalida.format(formatoEntrada.parse(fechaDesde)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else {
            tvDesde.setText("este instante");
            // The request's result is ignored; the label reads this instant whether or not the
            // server accepts the update.
            new actualizarBaneoFechaDesde().execute();
        }

        tvMotivo.setText(motivo);

    }

    /******************************************************************************************************
     * Al clicar en "Aceptar" simplemente cierro el Dialog
     ******************************************************************************************************/
    public void botonAceptar () {
        Button btAceptar = findViewById(R.id.btAceptar);
        btAceptar.setOnClickListener(view -> finish());
    }

    /******************************************************************************************************
     * Al clicar en "Contacto" se abre la Activity BaneoContacto
     ******************************************************************************************************/
    public void botonContacto () {
        Button btContacto = findViewById(R.id.btContacto);
        btContacto.setOnClickListener(view -> {
            // Only the ban id is passed on; BaneoContacto reads the account itself.
            Intent i = new Intent(Baneo.this, BaneoContacto.class);
            i.putExtra("ID_Baneo", idBaneo);
            startActivity(i);
        });
    }

    /******************************************************************************************************
     *  Modificar la fecha donde el baneo ha sido visto por primera vez
     ******************************************************************************************************/
    class actualizarBaneoFechaDesde extends AsyncTask<String, String, String> {

        /**
         * Sends the ban id plus device and app details by GET. Any exception is printed, and the
         * task returns null with no follow-up on screen.
         */
        @Override
        protected String doInBackground(String... args) {
            try {
                // building Parameters
                JSONParser jsonParser = new JSONParser();
                HashMap<String, String> params = new HashMap<>();

                params.put("ID_Baneo", idBaneo);
                params.put("ID_Android", Funciones.getIdAndroid(getApplicationContext()));
                params.put("Cuenta_Google", cuentaGoogle);
                params.put("Version_Name", Funciones.getVersionName(Baneo.this));
                params.put("Version_Code", "" + Funciones.getVersionCode(Baneo.this));
                params.put("Version_OS", "" + Funciones.getVersionOS());
                params.put("Device_Model", Funciones.getDeviceModel());

                jsonParser.makeHttpRequest(Urls.URL_ACTUALIZAR_BANEO_FECHA_DESDE, "GET", params);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
