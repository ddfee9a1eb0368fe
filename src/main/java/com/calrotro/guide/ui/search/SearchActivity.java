package com.calrotro.guide.ui.search;

import android.os.Bundle;

import app.application.GuideActivity;

/**
 * The search screen that the home search box opens.
 */
public class SearchActivity extends GuideActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar("\u641c\u7d22");
    }

    @Override
    public void onContentInflated() {
    }
}
