package es.melsatia.ui.rankings;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.melsatia.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 * TabRankingsFragment calls getItem(i) to open the filters of the page on screen, so getItem
 * always hands back the page the pager shows, not a new fragment: each page is made once, and
 * when the pager restores a page it already had (same FragmentManager) that one is kept.
 */
public class RankingsSectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Order must match the cases in getItem. With PAGE_COUNT 2, valid positions are 0 and 1.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{
            R.string.tab_orquestas,
            R.string.tab_componentes};
    private final Context mContext;
    /**
     * Must equal the length of TAB_TITLES and the number of cases in getItem.
     */
    final int PAGE_COUNT = 2;

    // The pages, in tab order.
    private final Fragment[] paginas = new Fragment[PAGE_COUNT];

    public RankingsSectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Created on first use and then reused.
        if (paginas[position] == null) {
            switch (position) {
                case 0:
                    paginas[position] = new RankingFormacionesFragment();
                    break;
                case 1:
                    paginas[position] = new RankingComponentesFragment();
                    break;
            }
        }
        return paginas[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The FragmentManager may hand back the page it already holds instead of calling getItem;
        // keep that instance, since it is the one on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        paginas[position] = fragment;
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return PAGE_COUNT;
    }
}
