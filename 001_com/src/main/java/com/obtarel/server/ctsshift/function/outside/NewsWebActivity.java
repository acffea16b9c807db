/*
 * Shows a web page in a WebView with a title bar and a close button, taking the URL and title from
 * the starting intent. Link clicks inside the page are intercepted. They load in place only when
 * allowExternalLinks is set; otherwise a confirmation dialog runs openInBrowser, which hands the
 * URL to another app through a VIEW intent. The close button and the back key both finish the
 * activity, so back does not walk the WebView's own history.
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
     * Puts the url and title extras that onCreate reads back. CLEAR_TOP means that if an instance
     * is already in the task, the activities above it are closed.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, NewsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isNews", false);
        // A new task, so a non-activity context can start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The negative button only dismisses the dialog. The positive one runs the given action from
     * its click callback.
     */
    public final void showExternalLinkDialog(Runnable runnable) {
        new AlertDialog.Builder(this).setMessage("您将打开外部链接，内容不受我们控制").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                runnable.run();
            }
        }).show();
    }

    /**
     * The extra is the browser application-id key set to this app's package. If no installed app
     * can handle the URI, the exception is swallowed and nothing opens.
     */
    public final void openInBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("com.android.browser.application_id", getPackageName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            closePage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_news_web);
        String pageUrl = getIntent().getStringExtra("url");
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (NewsWebActivity.this.allowExternalLinks) {
                    webView.loadUrl(url);
                } else {
                    NewsWebActivity.this.showExternalLinkDialog(new Runnable() {
                        @Override
                        public void run() {
                            NewsWebActivity.this.openInBrowser(url);
                        }
                    });
                }
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(pageUrl);
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        TextView textView = findViewById(R.id.tv_title);
        // A null or empty title falls back to the app name.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText(R.string.app_name);
        }
    }

    public void closePage() {
        finish();
    }
}
