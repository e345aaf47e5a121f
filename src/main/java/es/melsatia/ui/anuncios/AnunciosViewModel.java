/*
 * Keeps the two filter choices as text, with an empty string for each spinner's first entry; both
 * start null, which the fragment's lookup also treats as the first entry.
 */
package es.melsatia.ui.anuncios;

import androidx.lifecycle.ViewModel;

public class AnunciosViewModel extends ViewModel {
    private String sSeleccionTipoAnuncio;
    private String sSeleccionTipoTrabajo;

    public String getSeleccionTipoAnuncio() {
        return sSeleccionTipoAnuncio;
    }

    public void setSeleccionTipoAnuncio(String sSeleccionTipoAnuncio) {
        this.sSeleccionTipoAnuncio = sSeleccionTipoAnuncio;
    }

    public String getSeleccionTipoTrabajo() {
        return sSeleccionTipoTrabajo;
    }

    public void setSeleccionTipoTrabajo(String sSeleccionTipoTrabajo) {
        this.sSeleccionTipoTrabajo = sSeleccionTipoTrabajo;
    }

}
