package es.melsatia.ui.admin;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.melsatia.R;

import java.util.Objects;

/**
 * A [FragmentPagerAdapter] that returns the admin page of the formación for each tab.
 */
public class AdminSectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Order must match the cases in getItem and the positions TabAdminFragment.onOptionsItemSelected
     * uses for its add action (1 noticias ... 5 vídeos).
     */
    private static final int[] TAB_TITLES = new int[]{
            R.string.tab_informacion,
            R.string.tab_noticias,
            R.string.tab_fiestas,
            R.string.tab_componentes,
            R.string.tab_fichajes,
            R.string.tab_videos};
    private final Context mContext;
    /**
     * Must equal the length of TAB_TITLES and the number of cases in getItem.
     */
    final int PAGE_COUNT = 6;

    String idFormacion, tipoFormacion, nombreFormacion;

    public AdminSectionsPagerAdapter(Context context, FragmentManager fm, String idFormacion,
                                     String tipoFormacion, String nombreFormacion) {
        super(fm);
        mContext = context;
        this.idFormacion = idFormacion;
        this.tipoFormacion = tipoFormacion;
        this.nombreFormacion = nombreFormacion;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        Fragment fragment = null;

        // Every admin page reads these three keys; the list pages need Tipo_Formacion non-null
        // for their headers.
        Bundle bundle = new Bundle();
        bundle.putString("ID_Formacion", idFormacion);
        bundle.putString("Tipo_Formacion", tipoFormacion);
        bundle.putString("Nombre_Formacion", nombreFormacion);

        switch (position) {
            case 0:
                fragment = new InfoFormacionAdminFragment();
                break;
            case 1:
                fragment = new NoticiasFormacionAdminFragment();
                break;
            case 2:
                fragment = new FiestasFormacionAdminFragment();
                break;
            case 3:
                fragment = new ComponentesFormacionAdminFragment();
                break;
            case 4:
                fragment = new FichajesFormacionAdminFragment();
                break;
            case 5:
                fragment = new VideosFormacionAdminFragment();
                break;
        }

        if (fragment != null) {
            fragment.setArguments(bundle);
        }

        // A position outside 0 to 5 leaves fragment null, and requireNonNull throws.
        return Objects.requireNonNull(fragment);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 6 total pages.
        return PAGE_COUNT;
    }
}
