package es.melsatia.ui.agenda;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.melsatia.R;

import java.util.Objects;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class AgendaSelectionPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match getItem: index 0 is the upcoming tab and index 1 is the history tab.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_proximas, R.string.tab_historico};
    private final Context mContext;

    // Numero total de páginas
    final int PAGE_COUNT = 2;

    public AgendaSelectionPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem es llamado para instanciar la pagina seleccionada
        Fragment fragment = null;

        switch (position)
        {
            // Necesitamos solo dos fragmentos para el swipe
            case 0:
                fragment = new ProximasAgendaFragment();
                break;
            case 1:
                fragment = new HistoricoAgendaFragment();
                break;
        }

        // A position other than 0 or 1 throws here instead of handing a null fragment to the
        // pager.
        return Objects.requireNonNull(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the array end throws ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Hay que mostrar 2 páginas
        return PAGE_COUNT;
    }
}
