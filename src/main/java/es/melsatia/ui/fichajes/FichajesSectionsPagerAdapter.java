package es.melsatia.ui.fichajes;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.melsatia.R;

import java.util.Objects;

/**
 * Two tabs: 0 is per formation and 1 is latest movements. PAGE_COUNT, TAB_TITLES and the switch in
 * getItem must match. Any other position makes getItem throw through requireNonNull, and makes
 * getPageTitle go out of bounds.
 */
public class FichajesSectionsPagerAdapter extends FragmentPagerAdapter {

    // PAGE_COUNT => número de Secciones
    final int PAGE_COUNT = 2;
    // Tab Titles Array nombres de cada pestaña en orden
    private static final int[] TAB_TITLES = new int[]{R.string.tab_por_formacion, R.string.tab_ultimos_movimientos};
    private final Context mContext;

    public FichajesSectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // getItem is called to instantiate the fragment for the given page.
        switch (position){
            case 0: fragment = new FichajesPorFormacionFragment();
                break;

            case 1: fragment = new UltimosFichajesFragment();
                break;
        }
        return Objects.requireNonNull(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;//Número de Secciones-->En este caso 2
    }
}//Fin FichajesSectionsPagerAdapter
