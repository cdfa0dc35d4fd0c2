/*
 * Sets a title-less layout and wires one tap to start BolloywoodActivity; the intent carries no
 * extras, and this screen stays underneath for Back.
 */
package com.rallabex.photoframepro.poster.movieposter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.rallabex.photoframepro.R;

/**
 * Picks the movie-poster style: the Bollywood poster, whose tap opens BolloywoodActivity with the
 * cut-out.
 */
public class SelectPoster extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_poster);
        findViewById(R.id.bollywoodPoster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish() here, so leaving the poster screen returns to this chooser.
                startActivity(new Intent(SelectPoster.this, BolloywoodActivity.class));
            }
        });
    }
}
