package es.melsatia.ui.fragmentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import es.melsatia.R;
import es.melsatia.Urls;

/**
 * Shows the legal notice and privacy policy page of the server in a WebView. The same page is
 * shown in the first-run dialog of MainActivity. The caller sets the action bar title, which stays
 * visible here (unlike NavegadorFragment).
 */
public class AvisoLegalFragment extends Fragment {

    // Página del aviso legal en el servidor
    private static final String URL_AVISO_LEGAL = Urls.URL_DOMINIO + "avisoLegalDialog.html";

    View view;

    public AvisoLegalFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navegador, container, false);

        WebView webview = view.findViewById(R.id.mWebView);
        final WebSettings webSettings = webview.getSettings();

        webview.setFocusable(true);
        webview.setFocusableInTouchMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webview.loadUrl(URL_AVISO_LEGAL);

        return view;
    }
}
