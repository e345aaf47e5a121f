/*
 * Builds a fixed Spanish help text on how the monthly rankings are made and shows it in an
 * AlertDialog with a single button that closes it; nothing is read from arguments or saved state.
 */
package es.melsatia.ui.rankings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog opened from the rankings menu (action_info) that explains how the rankings are made and
 * what their filters and columns mean.
 */
public class InfoRankingsFragment extends DialogFragment {

    /**
     * Empty public constructor, which the framework needs to recreate the dialog, for example
     * after rotation.
     */
    public InfoRankingsFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The text is rebuilt on every call, so a recreated dialog shows the same content; the
        // blank lines separate the general, orchestra, component and arrow sections.
        String sTexto = "Los rankings se elaboran cada mes con la actividad registrada en la aplicación durante ese mes. "
                + "Al abrirlos se muestra el último mes completo (el mes anterior al actual); con el botón de búsqueda puedes elegir "
                + "otro mes y año (desde 2013) y el tipo de ranking.\n\n"
                + "ORQUESTAS: clasificación por tipo de formación (orquestas, grupos, tríos, dúos, solistas, charangas "
                + "y discos móviles).\n"
                + "- General: combina todos los apartados.\n"
                + "- Visitas: consultas de la ficha de la formación.\n"
                + "- Favoritas: usuarios que la han añadido a sus favoritas.\n"
                + "- Fechas: actuaciones de la formación en el mes.\n"
                + "Junto a cada formación se muestra su porcentaje.\n\n"
                + "COMPONENTES: clasificación de los músicos y técnicos.\n"
                + "- General: combina todos los apartados.\n"
                + "- Visitas: consultas del perfil del componente.\n"
                + "- Fans: usuarios que se han hecho fans del componente.\n"
                + "Junto a cada componente se muestran sus puntos.\n\n"
                + "La flecha de cada fila indica si ha subido, bajado o mantenido su posición respecto al mes anterior; "
                + "\"nuevo\" indica que no estaba en el ranking del mes anterior.";

        // requireActivity throws IllegalStateException if the fragment has no activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("¿Cómo se elaboran los rankings?");
        builder.setMessage(sTexto);
        // The button only dismisses; an AlertDialog button click would also dismiss the dialog on
        // its own.
        builder.setPositiveButton("Aceptar", (dialog, which) -> dialog.dismiss());

        return builder.create();
    }
}
