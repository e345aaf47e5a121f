package es.melsatia.ui.fiestas;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.melsatia.R;

import java.util.HashMap;
import java.util.Objects;

/**
 * Pager for the three fiestas tabs; positions 0 to 2 map to upcoming, nearest and latest.
 */
public class FiestasSectionsPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TAB_TITLES = new int[]{R.string.tab_proximas, R.string.tab_mas_cercanas, R.string.tab_ultimas};
    private final Context mContext;

    /**
     * Per adapter, so each position's fragment is created once and reused by this adapter instance.
     */
    private HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();

    public FiestasSectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    final int PAGE_COUNT = 3;

    @Override
    public Fragment getItem(int position) {
        if (fragmentHashMap.get(position)!=null){
            return fragmentHashMap.get(position);
        }
        // getItem is called to instantiate the fragment for the given pager.
        Fragment fragment = null;

        switch (position){
            case 0:
                fragment = new ProximasFiestasFragment();
                break;
            case 1:
                fragment = new FiestasMasCercanasFragment();
                break;
            case 2:
                fragment = new UltimasFiestasFragment();
                break;
            default:
                break;
        }

        fragmentHashMap.put(position, fragment);
        // A position outside 0 to 2 caches null and then throws a NullPointerException.
        return Objects.requireNonNull(fragment);
    }

    /**
     * The manager gives back the pages it kept (the tabs shown again) without calling getItem, so
     * they are recorded here too.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentHashMap.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 to 2, or the array index throws.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 3 pages
        return PAGE_COUNT;
    }
}
