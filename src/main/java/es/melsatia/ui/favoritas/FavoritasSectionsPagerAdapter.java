/*
 * Provides the four tabs of the favourites screen. Each position from 0 to 3 gives a new fragment
 * for formaciones, componentes, fiestas or noticias, and its title is the string at the same index
 * of TAB_TITLES.
 */
package es.melsatia.ui.favoritas;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.melsatia.R;

import java.util.Objects;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
@SuppressWarnings({"NullableProblems"})
public class FavoritasSectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    // Must equal the length of TAB_TITLES and the number of cases in getItem.
    final int PAGE_COUNT = 4;

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_formaciones, R.string.tab_componentes, R.string.tab_fiestas, R.string.tab_noticias};

    public FavoritasSectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }


    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Fragment fragment = null;
        // A position outside 0–3 leaves fragment null, and requireNonNull then throws
        // NullPointerException.
        switch (position) {
            case 0:
                fragment = new FormacionesFavoritasFragment();
                break;

            case 1:
                fragment = new ComponentesFavoritosFragment();
                break;

            case 2:
                fragment = new FiestasFavoritasFragment();
                break;

            case 3:
                fragment = new NoticiasFavoritasFragment();
                break;
        }
        return Objects.requireNonNull(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes TAB_TITLES directly, so it must be below PAGE_COUNT.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 4 total pages.
        return PAGE_COUNT;
    }
}
