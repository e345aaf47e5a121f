/*
 * Supplies seven tabs of formaciones. Each page is a new ListaFormacionesFragment whose
 * "Tipo_Formacion" argument names its type, and each title comes from TAB_TITLES. Positions 0 to 6
 * follow the same order in the switch and in the array.
 */
package es.melsatia.ui.formaciones;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.melsatia.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to one of the sections/tabs/pages.
 */
public class FormacionesSectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so the order here must follow the cases in getItem.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{
            R.string.tab_orquestas,
            R.string.tab_grupos,
            R.string.tab_trios,
            R.string.tab_duos,
            R.string.tab_solistas,
            R.string.tab_charangas,
            R.string.tab_discos_moviles
    };
    /**
     * Equals the length of TAB_TITLES and the number of cases in getItem; a larger value would
     * make getPageTitle read past the array.
     */
    final int PAGE_COUNT = 7;
    private final Context mContext;

    public FormacionesSectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        //Instanciar fragmentos
        Fragment fragment = new ListaFormacionesFragment();
        // A new fragment and bundle are built on every call; only the position decides the type.
        Bundle bundle = new Bundle();

        // These are the same strings FormacionesViewModel switches on, accents included. A
        // position outside 0 to 6 leaves the bundle empty.
        switch (position) {
            case 0: //Orquestas
                bundle.putString("Tipo_Formacion", "Orquesta");
                break;
            case 1: //Grupos Musicales
                bundle.putString("Tipo_Formacion", "Grupo");
                break;
            case 2: //Trios
                bundle.putString("Tipo_Formacion", "Trío");
                break;
            case 3: //Duos
                bundle.putString("Tipo_Formacion", "Dúo");
                break;
            case 4: //Solistas / Artistas
                bundle.putString("Tipo_Formacion", "Solista");
                break;
            case 5: //Charangas
                bundle.putString("Tipo_Formacion", "Charanga");
                break;
            case 6: //Discos Moviles
                bundle.putString("Tipo_Formacion", "Disco Móvil");
                break;
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0 to 6.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
