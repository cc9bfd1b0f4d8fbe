/*
 * Shows one local HTML asset in a WebView with JavaScript and built-in zoom enabled, taking the
 * asset path from its arguments, and clears and destroys the WebView when the fragment is
 * destroyed.
 */
package com.lorronix.machinelearning.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iaz.datascience.machine.learning.tutorials.R;

public class WebFragment extends Fragment
{
    WebView webView;

    /**
     * The path goes into the arguments Bundle, which the framework restores when it recreates the
     * fragment through its no-argument constructor.
     */
    public static WebFragment newInstance(String fileName)
    {
        WebFragment fragment = new WebFragment();

        Bundle args = new Bundle();
        args.putString("fileName", fileName);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.wvSite);

        try
        {
            WebSettings setting = webView.getSettings();

            setting.setJavaScriptEnabled(true);
            setting.setBuiltInZoomControls(true);

            // Without arguments no page is loaded.
            if(getArguments() != null)
            {
                webView.loadUrl("file:///android_asset/" + getArguments().getString("fileName") + ".html");
            }
        }
        catch(Exception ex) { }
    }

    /**
     * Clears cached data, form data, history, find matches and SSL choices before destroying the
     * WebView; exceptions are swallowed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try
        {
            if(webView != null)
            {
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.clearMatches();
                webView.clearSslPreferences();
                webView.destroy();
            }
        }
        catch(Exception ex) { }
    }
}
