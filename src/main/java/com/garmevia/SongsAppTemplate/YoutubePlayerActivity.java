package com.garmevia.SongsAppTemplate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays the video of the extra "videoid", titled with "videoname". The YouTube player library
 * can't be had, so the framework's WebView shows the video's embed page instead.
 */
public class YoutubePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("videoname"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoid"));
        setContentView(webView);
    }
}
