package com.ep.dubaisafari.app;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.PlanYourVisitBannerModel;
import com.ep.dubaisafari.utils.AppUtils;

/**
 * The ticket shop: loads EXTRA_BOOKING_URL in a WebView and keeps every link inside it. Back goes
 * back in the page history first, then closes the screen.
 */
public class BookTicketWebActivity extends AppCompatActivity {

    private static final String EXTRA_BOOKING_URL = "EXTRA_BOOKING_URL";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_book_ticket_web);
        AccessibilityActivity.setUpHeader(this, R.string.screen_book_ticket, ContextCompat.getColor(this, R.color.color_persian_green));

        final View progressBar = findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation in this WebView instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // The logged-in senders pass the user's stored link, which can be "", and the guest path
        // can pass null: both fall back to the park's own booking link.
        String url = getIntent().getStringExtra(EXTRA_BOOKING_URL);
        PlanYourVisitBannerModel planYourVisit = AppController.getInstance().planYourVisitBannerModel;
        if (TextUtils.isEmpty(url) && planYourVisit != null && planYourVisit.book_a_ticket != null) {
            url = planYourVisit.book_a_ticket.getBook_now_link();
        }
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
            AppUtils.showInfoDialogue(this, getString(R.string.error), getString(R.string.generic_error), getString(R.string.okay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
