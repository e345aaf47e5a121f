package es.melsatia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Options screen opened from the drawer. It stores the chosen language under "idioma" in the
 * default SharedPreferences, where Inicio reads it ("es" when none was chosen) and applies it with
 * Procedimientos.setLocale, so the change takes effect at the next start of the app.
 */
public class Opciones extends AppCompatActivity {

    // Códigos de idioma que se guardan, en el orden de los botones.
    private static final String IDIOMA_ESPANOL = "es";
    private static final String IDIOMA_GALLEGO = "gl";
    private static final String IDIOMA_PORTUGUES = "pt";
    private static final String IDIOMA_INGLES = "en";

    RadioGroup rgIdioma;
    Button btGuardar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opciones);

        rgIdioma = findViewById(R.id.rgIdioma);
        btGuardar = findViewById(R.id.btGuardar);

        mostrarIdiomaGuardado();

        botonGuardar();
    }

    // Marca el idioma guardado (español si no hay ninguno).
    private void mostrarIdiomaGuardado() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String idioma = preferences.getString("idioma", IDIOMA_ESPANOL);

        switch (idioma) {
            case IDIOMA_GALLEGO:
                rgIdioma.check(R.id.rbGallego);
                break;
            case IDIOMA_PORTUGUES:
                rgIdioma.check(R.id.rbPortugues);
                break;
            case IDIOMA_INGLES:
                rgIdioma.check(R.id.rbIngles);
                break;
            default:
                rgIdioma.check(R.id.rbEspanol);
                break;
        }
    }

    private void botonGuardar() {
        btGuardar.setOnClickListener(v -> {
            String idioma;
            int idMarcado = rgIdioma.getCheckedRadioButtonId();

            if (idMarcado == R.id.rbGallego) {
                idioma = IDIOMA_GALLEGO;
            } else if (idMarcado == R.id.rbPortugues) {
                idioma = IDIOMA_PORTUGUES;
            } else if (idMarcado == R.id.rbIngles) {
                idioma = IDIOMA_INGLES;
            } else {
                idioma = IDIOMA_ESPANOL;
            }

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("idioma", idioma);
            editor.apply();

            Toast.makeText(this, "Opciones guardadas. El idioma se aplicará la próxima vez que abras la aplicación.", Toast.LENGTH_LONG).show();
            finish();
        });
    }
}
