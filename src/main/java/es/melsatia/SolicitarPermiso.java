/*
 * Full-screen explanation shown before asking for a runtime permission: the "Permiso" extra
 * selects the icon, title and text, and the two buttons either launch the system request or record
 * a refusal. Permission results and the "Ahora no" button both write to the private preferences
 * file "Permiso", keyed by the same names as the extra, with "NO" for a refusal and, for
 * notifications, the day of the answer. Each answered path ends with finish(), so the screen
 * closes once the user has decided.
 */
package es.melsatia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SolicitarPermiso extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Bound in onCreate from the solicitar_permiso layout; the other methods assume they are
     * already set.
     */
    Button btAhoraNo, btPermitir;
    TextView tv_TituloPermiso, tv_TextoPermiso;
    ImageView iv_Icono;
    /**
     * Key from the launching intent, such as "ACCESS_LOCATION"; every switch in this class
     * branches on it.
     */
    String permisoSolicitado;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solicitar_permiso);

        tv_TituloPermiso = (TextView) findViewById(R.id.tv_TituloPermiso);
        tv_TextoPermiso = (TextView) findViewById(R.id.tv_TextoPermiso);
        iv_Icono = (ImageView) findViewById(R.id.ivIcono);
        btAhoraNo = (Button) findViewById(R.id.btAhoraNo);
        btPermitir = (Button) findViewById(R.id.btPermitir);

        // Order matters: the views must be bound and permisoSolicitado read before cargarDialog
        // and the listeners use them. The intent must carry a "Permiso" extra, since a null string
        // in the switches throws NullPointerException.
        getDatosIntent();
        cargarDialog();
        botonAhoraNo();
        botonPermitir();
    }


    //cargamos el dato del permiso a solicitar
    private void getDatosIntent(){

        permisoSolicitado = getIntent().getStringExtra("Permiso");
    }

    //En función de la solicitud de permiso, pues cambiamos el contenido del cuadro dialogo
    private void cargarDialog(){

        // A key with no case here leaves the layout's default icon and texts in place.
        switch (permisoSolicitado){

            case "ACCESS_LOCATION": iv_Icono.setImageResource(R.mipmap.location);
                tv_TituloPermiso.setText(getString(R.string.permiso_titulo_localizacion));
                tv_TextoPermiso.setText(getString(R.string.permiso_texto_localizacion));
                break;

            case "POST_NOTIFICATIONS": iv_Icono.setImageResource(R.mipmap.notification);
                tv_TituloPermiso.setText(getString(R.string.permiso_titulo_notificaciones));
                tv_TextoPermiso.setText(getString(R.string.permiso_texto_notificaciones));
                break;

            case "READ_EXTERNAL_STORAGE": iv_Icono.setImageResource(R.mipmap.storage);
                tv_TituloPermiso.setText(getString(R.string.permiso_titulo_almacenamiento));
                tv_TextoPermiso.setText(getString(R.string.permiso_texto_almacenamiento));
                break;

            case "READ_MEDIA_IMAGES": iv_Icono.setImageResource(R.mipmap.images);
                tv_TituloPermiso.setText(getString(R.string.permiso_titulo_acceso_imagenes));
                tv_TextoPermiso.setText(getString(R.string.permiso_texto_acceso_imagenes));
                break;

            case "GET_ACCOUNTS": iv_Icono.setImageResource(R.mipmap.user_account);
                tv_TituloPermiso.setText(getString(R.string.permiso_titulo_cuentas));
                tv_TextoPermiso.setText(getString(R.string.permiso_texto_cuentas));
                break;
        }
    }

    //con este lanzamos el cuadro de dialogo con la ventana del permiso
    public void botonPermitir(){

        btPermitir.setOnClickListener(v -> {

            // Request codes 10, 20, 30 and 70 must match the cases in onRequestPermissionsResult.
            // GET_ACCOUNTS has no case here, so Permitir does nothing for it.
            switch (permisoSolicitado){

                case "ACCESS_LOCATION":
                    ActivityCompat.requestPermissions(SolicitarPermiso.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constantes.SOLICITUD_PERMISO_LOCALIZACION);
                    break;

                case "POST_NOTIFICATIONS":

                    // POST_NOTIFICATIONS and READ_MEDIA_IMAGES exist only from TIRAMISU; on older
                    // levels the click requests nothing and the screen stays open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(SolicitarPermiso.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, Constantes.SOLICITUD_PERMISO_NOTIFICACIONES);
                    }
                    break;

                case "READ_EXTERNAL_STORAGE":
                    ActivityCompat.requestPermissions(SolicitarPermiso.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constantes.SOLICITUD_PERMISO_ALMACENAMIENTO);
                    break;

                case "READ_MEDIA_IMAGES":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(SolicitarPermiso.this,
                                new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                30);
                    }
                    break;
            }
        });
    }



    /**
     * Called by the system once the user answers the dialog requested in botonPermitir. An empty
     * grantResults, which the platform delivers when a request is interrupted, counts as a refusal
     * in every case. setResult reaches a caller only if it started this activity for a result, and
     * it hands back the launching intent with the request code as result code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 70 ever records "SI". Codes 10, 20 and 30 store nothing on a grant and write
        // "NO" on a refusal.
        String sFecha, sResultado="NO";

        switch (requestCode){

            case Constantes.SOLICITUD_PERMISO_LOCALIZACION:

                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setResult(Constantes.SOLICITUD_PERMISO_LOCALIZACION, getIntent());
                } else {

                    //si no concede el permiso guardamos el resultado
                    SharedPreferences preferences = getSharedPreferences("Permiso", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("ACCESS_LOCATION", sResultado);
                    editor.apply();
                }
                break;

            case Constantes.SOLICITUD_PERMISO_ALMACENAMIENTO:
            // Storage and media-image requests share this branch and both report
            // SOLICITUD_PERMISO_ALMACENAMIENTO on success; only the refusal key differs. For
            // example, a refused code 30 stores "READ_MEDIA_IMAGES" = "NO", while any other code
            // here stores "READ_EXTERNAL_STORAGE" = "NO".
            case 30:
                //si ha concedido el permiso devolvemos el resultado

                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                     setResult(Constantes.SOLICITUD_PERMISO_ALMACENAMIENTO, getIntent());
                }else {

                    //si no concede el permiso guardamos el resultado
                    SharedPreferences preferences = getSharedPreferences("Permiso", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString(requestCode == 30 ? "READ_MEDIA_IMAGES" : "READ_EXTERNAL_STORAGE", sResultado);
                    editor.apply();
                }
                break;

            case Constantes.SOLICITUD_PERMISO_NOTIFICACIONES:

                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    sResultado = "SI";
                    setResult(Constantes.SOLICITUD_PERMISO_NOTIFICACIONES, getIntent());
                }

                // The day is written as a four-digit year, two-digit month and two-digit day
                // joined by hyphens, and is stored on both grant and refusal, so the day of the
                // last answer is kept either way.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                sFecha = dateFormat.format(Calendar.getInstance().getTime());

                //guardamos el resultado y la fecha de la petición
                SharedPreferences preferences = getSharedPreferences("Permiso", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("POST_NOTIFICATIONS", sResultado);
                editor.putString("POST_NOTIFICATIONS_DATE_REQUEST", sFecha);
                editor.apply();
                break;
        }
        //y cerramos la actividad, ya devolvemos el resultado
        finish();
    }


    /**
     * Records a refusal without showing the system dialog, using the same preference keys and "NO"
     * values as onRequestPermissionsResult, so both ways of declining leave the same stored trace.
     */
    public void botonAhoraNo(){

        btAhoraNo.setOnClickListener(v -> {

            // Declared before the switch because all cases share one scope; only the notification
            // case uses them.
            DateFormat dateFormat;
            Calendar c;
            SharedPreferences preferences = getSharedPreferences("Permiso", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            switch (permisoSolicitado){

                case "ACCESS_LOCATION":
                    editor.putString("ACCESS_LOCATION", "NO");
                    break;

                case "POST_NOTIFICATIONS":
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    c = Calendar.getInstance();
                    editor.putString("POST_NOTIFICATIONS", "NO");
                    editor.putString("POST_NOTIFICATIONS_DATE_REQUEST", dateFormat.format(c.getTime()));
                    break;

                case "READ_EXTERNAL_STORAGE":
                    editor.putString("READ_EXTERNAL_STORAGE", "NO");
                    break;

                case "READ_MEDIA_IMAGES":
                    editor.putString("READ_MEDIA_IMAGES", "NO");
                    break;

                // GET_ACCOUNTS can be declined here even though Permitir sends no request for it.
                case "GET_ACCOUNTS":
                    editor.putString("GET_ACCOUNTS", "NO");
                    break;
            }

            // Runs after the switch for every key; an unmatched key applies an empty edit and the
            // screen still closes.
            editor.apply();
            finish();
        });
    }



}
