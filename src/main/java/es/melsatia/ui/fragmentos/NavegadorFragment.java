/*
 * Shows a full-screen web page: onCreateView inflates a WebView, turns on JavaScript, DOM storage
 * and database storage, then loads the URL passed under the "url" argument. The support action bar
 * is hidden from onResume until onStop, so the page gets the whole screen only while the fragment
 * is visible. Both lifecycle methods cast the host to AppCompatActivity.
 */
package es.melsatia.ui.fragmentos;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import es.melsatia.R;

import java.util.Objects;

public class NavegadorFragment extends Fragment {

    View view;

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // requireNonNull throws here if the host activity has no support action bar.
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            // Showing the bar on stop undoes the hide from onResume, so screens shown after this
            // one get their bar back.
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navegador, container, false);

        WebView webview = view.findViewById(R.id.mWebView);
        final WebSettings webSettings = webview.getSettings();

        webview.setFocusable(true);
        webview.setFocusableInTouchMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // With no arguments nothing is loaded and the WebView stays empty.
        if (this.getArguments() != null) {
            Bundle args = getArguments();
            String url = args.getString("url");

            webview.loadUrl(url);
        }
        return view;
    }
}
