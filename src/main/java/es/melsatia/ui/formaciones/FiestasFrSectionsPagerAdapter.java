/*
 * Pager adapter for the two tabs of a formación's fiestas, a list and a map, both given the same
 * formación ID and fechas list. getItem builds a new fragment for position 0 or 1 and passes both
 * values in one Bundle. Titles come from TAB_TITLES by the same position, so its order must match
 * the switch in getItem.
 */
package es.melsatia.ui.formaciones;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.melsatia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class FiestasFrSectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_listado, R.string.tab_mapa};
    private final Context mContext;
    /**
     * Must equal the length of TAB_TITLES and the number of cases in getItem, because getPageTitle
     * indexes TAB_TITLES by position.
     */
    final int PAGE_COUNT = 2;

    String idFormacion;
    ArrayList<HashMap<String, String>> fechasList;

    public FiestasFrSectionsPagerAdapter(Context context, FragmentManager fm,
                                         String idFormacion, ArrayList<HashMap<String, String>> fechasList) {
        super(fm);
        mContext = context;
        this.idFormacion = idFormacion;
        this.fechasList = fechasList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        Fragment fragment = null;

        // A new Bundle for each call, so each fragment gets its own arguments.
        Bundle bundle = new Bundle();
        bundle.putString("ID_Formacion", idFormacion);
        // Stored as a Serializable, since ArrayList and HashMap both implement it; the two
        // fragments cast it back when they read it.
        bundle.putSerializable("fechas", fechasList);

        switch (position) {
            case 0:
                fragment = new FiestasListadoFormacionFragment();
                break;
            case 1:
                fragment = new FiestasMapaFormacionFragment();
                break;
        }

        if (fragment != null) {
            fragment.setArguments(bundle);
        }

        // A position other than 0 or 1 leaves fragment null, and requireNonNull then throws
        // NullPointerException.
        return Objects.requireNonNull(fragment);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gives the tab_listado title and position 1 the tab_mapa title.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return PAGE_COUNT;
    }
}
