/*
 * Shows one YouTube video in a full-width, content-height window with a title and a close button.
 * onCreate reads the video id and title from the launching intent, then starts asynchronous player
 * initialisation with a key from resources. The library then calls back onInitializationSuccess,
 * which loads the stored id.
 */
package es.melsatia;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoPlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {


    YouTubePlayerView youTubePlayerView;
    ImageButton ibCerrarVideo;
    TextView tvTituloVideo;

    String tituloVideo = "";
    String idVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        //Ponerle un tamaño a la activity
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);

        // Obtener el intent que lanzó la activity
        Intent intentCreacion = getIntent();
        // Código de video a mostrar
        idVideo = intentCreacion.getStringExtra("Cod_Video_Youtube");
        // Nombre del video
        tituloVideo = intentCreacion.getStringExtra("Titulo_Video");
        // Both extras must be present, since equals is called on the title; a title holding the
        // text "null" is shown as empty.
        if (tituloVideo.equals("null")) tituloVideo = "";

        ibCerrarVideo = (ImageButton) findViewById(R.id.ibCerrarVideo);
        tvTituloVideo = (TextView) findViewById(R.id.tvTituloVideo);

        tvTituloVideo.setText(tituloVideo);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubeView);
        // idVideo has to be set before this call, because the success callback reads it.
        youTubePlayerView.initialize(getResources().getString(R.string.youtube_key), VideoPlayer.this);

        ibCerrarVideo.setOnClickListener(v -> {
            finish();
        });

    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

        // When wasRestored is true the player has restored its own state, so loading again would
        // restart the video; loadVideo also starts playback.
        if( !wasRestored ){  youTubePlayer.loadVideo(idVideo); }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
