package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.outside.NewsWebActivity;
import com.obtarel.server.ctsshift.function.privacy.AgreementHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private NewsWebActivity open(String title, String url) {
        NewsWebActivity.start(app, title, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewsWebActivity.class, intent).setup().get();
    }

    @Test
    public void policyPagesLoadTheShippedPageTheyWereStartedWith() throws Exception {
        String[] titles = {"隐私政策", "服务协议", "应用权限", "收集个人信息说明", "第三方服务列表"};
        int[] urls = {R.string.policy_url, R.string.service_url, R.string.permission_url, R.string.collect_url, R.string.service_sdk};
        for (int i = 0; i < urls.length; i++) {
            String url = app.getString(urls[i]);
            NewsWebActivity page = open(titles[i], url);
            WebView webView = page.findViewById(R.id.webview);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>" + titles[i] + "</h2>"));
            }
        }
    }

    @Test
    public void aClickedLinkOpensOutsideOnlyAfterConfirmingAndCloseEndsThePage() {
        NewsWebActivity page = open(null, "file:///android_asset/policy.html");
        assertEquals("手机清理", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = page.findViewById(R.id.webview);
        String link = "https://example.com/terms";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals("file:///android_asset/policy.html", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
        assertEquals(app.getPackageName(), browser.getStringExtra("com.android.browser.application_id"));

        // With outside links allowed, the page itself follows the link.
        page.allowExternalLinks = true;
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirPageTitledByTheLinkText() {
        TextView view = new TextView(app);
        view.setText(AgreementHelper.INSTANCE.getServiceAndPrivacyText(app));
        assertEquals("我已阅读并同意《服务协议》和《隐私政策》", view.getText().toString());
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class);
        assertEquals(2, links.length);

        TextPaint paint = new TextPaint();
        links[1].updateDrawState(paint);
        assertEquals(Color.parseColor("#FF2EAD54"), paint.getColor());
        assertFalse(paint.isUnderlineText());

        links[1].onClick(view);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("《隐私政策》", intent.getStringExtra("title"));
        assertEquals(app.getString(R.string.policy_url), intent.getStringExtra("url"));
    }
}
