/*
 * Shows a web page in a WebView with a title bar and a close icon. start passes the url and title
 * as extras; onCreate reads them, loads the url with JavaScript enabled and shows the title or a
 * default string. Links clicked inside the page are intercepted: depending on allowExternalLinks
 * they either load in the same WebView or, after the user confirms in a dialog, open in an
 * external app.
 */
package com.obtarel.server.ctsshift.function.outside;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obtarel.server.ctsshift.R;

public class NewsWebActivity extends AppCompatActivity implements View.OnClickListener {
    // When false, clicked links are opened in an external browser after confirmation.
    public boolean allowExternalLinks;

    /**
     * Sends a VIEW intent for the url, tagged with this app's package name as the browser
     * application id; if no app can handle it, the failure is swallowed and nothing happens.
     */
    public final void openExternalBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("com.android.browser.application_id", getPackageName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * The negative button only dismisses; the runnable runs only when the positive button is
     * pressed.
     */
    public final void showExternalLinkDialog(final Runnable runnable) {
        new AlertDialog.Builder(this).setMessage("您将打开外部链接，内容不受我们控制").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int which) {
                runnable.run();
            }
        }).show();
    }

    /**
     * The isNews extra is always false here and is not read by onCreate.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, NewsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isNews", false);
        intent.setFlags(335544320);
        context.startActivity(intent);
    }

    /**
     * Both the back key and the close icon go through closePage, so changing how the page closes
     * needs only this method.
     */
    public void closePage() {
        finish();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        closePage();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.iv_icon) {
            closePage();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_news_web);
        final String url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, final String requestUrl) {
                if (NewsWebActivity.this.allowExternalLinks) {
                    view.loadUrl(requestUrl);
                } else {
                    NewsWebActivity.this.showExternalLinkDialog(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            NewsWebActivity.this.openExternalBrowser(requestUrl);
                        }
                    });
                }
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        ((ImageView) findViewById(R.id.iv_icon)).setOnClickListener(this);
        // An empty or missing title falls back to the news_detail_title string resource.
        String title = getIntent().getStringExtra("title");
        TextView textView = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText(R.string.news_detail_title);
        }
    }
}
