package es.melsatia.ui.componentes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.melsatia.ImageLoader;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *Creación de <code>ListAdapterComponentes</code> para mostrar los datos de los componentes en una lista
 * En el mísmo constructor metemos los datos a mostrar y el activity desde el que llamamos
 * En los métodos getView / getItem/ getItemId sacamos estos datos y se los pasamos a la lsita
 */
public class ListAdapterComponentes extends BaseAdapter {
    /**
     * Holds the caller's list by reference; rows are built from it at display time.
     */
    private final ArrayList<HashMap<String, String>> componentesList;
    private LayoutInflater inflater;
    public ImageLoader imageLoader;

    //Creación del constructor que nos dará el HashMap con la información y el Activity desde el que lo lanzamos.
    public ListAdapterComponentes(Activity a, ArrayList<HashMap<String, String>> componentesArrayList) {
        componentesList = componentesArrayList;
        inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built on the application context rather than the activity.
        imageLoader = new ImageLoader(a.getApplicationContext());
    }

    @Override
    public int getCount() {
        return componentesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row's map. Callers read the row's TextViews instead, as
        // the fragment's click handler does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
    En este método utilizaremos varios mecanismos para optimizar la memoria del móvil.
    Si el ConvertView no es nulo quiere decir que se ha creado el layout, en otro caso se rellena esta variable
    con la información pasada como parámetro. Esta variables es el componente View en el caso de que no haya sido creado anteriormente.
    */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field below is overwritten, so no values from the
        // previous row remain.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.fila_componente, parent, false);

        TextView id = (TextView)vi.findViewById(R.id.tvIdComponente); //ID Componente from XML
        TextView nombre = (TextView)vi.findViewById(R.id.tvNombreComponente); //Nombre Componente from XML
        TextView puesto = (TextView)vi.findViewById(R.id.tvPuestoComponente); //Puesto Componente from XML
        TextView formacion = (TextView)vi.findViewById(R.id.tvFormacionActual); //Formación from XML
        TextView numeroUpdate = (TextView)vi.findViewById(R.id.tvNumeroUpdate); //Número Update Componente from XML
        ImageView imagen = (ImageView) vi.findViewById(R.id.ivFotoComponente);

        //Tomamos el HashMap y rellenamos los campos
        id.setText(componentesList.get(position).get("ID_Componente"));
        nombre.setText(componentesList.get(position).get("Nombre_Componente"));
        puesto.setText(componentesList.get(position).get("Puesto_Componente"));
        formacion.setText(componentesList.get(position).get("Formaciones"));
        //Pasamos el número de update porque al añadirlo al timthumb como leidtmotiv nos servirá para poder actualizar el Caché
        String sNumeroUpdate = componentesList.get(position).get("Numero_Update");
        // Also stored in a TextView so the fragment's click handler can pass it on to
        // ComponenteInfoFragment.
        numeroUpdate.setText(sNumeroUpdate);

        //Añadimos la imagen de perfil de los compoentes
        String urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src=" + Urls.URL_DOMINIO + "img/componentes/perfil/id"
                + componentesList.get(position).get("ID_Componente") + "perfil.jpg&a=c&w=150&h=150&q=60&lastMod=" + sNumeroUpdate;

        // Cargamos la imagen a memoria
        imageLoader.DisplayPerfilComponente(urlImage, imagen);

        return vi;
    }
}
