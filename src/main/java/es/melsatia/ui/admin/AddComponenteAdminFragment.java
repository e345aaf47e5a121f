package es.melsatia.ui.admin;

import es.melsatia.Constantes;

/**
 * The member form of EditComponenteAdminFragment in Add mode: an empty form that creates a new
 * member in the formación passed in the arguments (ID_Formacion, Tipo_Formacion,
 * Nombre_Formacion). Desvincular is hidden.
 */
public class AddComponenteAdminFragment extends EditComponenteAdminFragment {

    public AddComponenteAdminFragment() {
        super();
        sModo = Constantes.MODO_ADD;
    }
}
