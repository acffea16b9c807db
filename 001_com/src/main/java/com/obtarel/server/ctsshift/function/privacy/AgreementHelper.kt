/*
 * Builds the agreement and privacy texts from string resources, where the titles of the two
 * documents are placed into a format string. The result is parsed as HTML, so its anchor tags
 * become URLSpans. Every URLSpan is then swapped for one drawn in green without underline that,
 * when tapped, opens the link in NewsWebActivity. The returned text only responds to taps if the
 * TextView showing it has a movement method that handles link clicks.
 */
package com.obtarel.server.ctsshift.function.privacy

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.function.outside.NewsWebActivity

object AgreementHelper {

    @SuppressLint("StringFormatInvalid")
    fun getServiceAndPrivacyText(context: Context): CharSequence {
        val serviceText =
            context.resources.getString(R.string.agreement_service_agreement)
        val privacyText =
            context.resources.getString(R.string.agreement_service_privacy)
        // The format string receives the two titles as arguments and is expected to contain anchor
        // markup.
        val content = context.resources.getString(R.string.agreement_service_text,
            serviceText,
            privacyText)
        val spannableStringBuilder =
            SpannableStringBuilder(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT))
        applyLinkStyles(spannableStringBuilder)
        return spannableStringBuilder
    }

    fun applyLinkStyles(builder: SpannableStringBuilder) {
        // getSpans returns an array snapshot, so removing and adding spans inside the loop does
        // not disturb the iteration.
        val urlSpans = builder.getSpans(0, builder.length, URLSpan::class.java)
        for (urlSpan in urlSpans) {
            val color = Color.parseColor("#FF2EAD54")
            setLinkClickable(builder, urlSpan, color, false)
        }
    }

    /**
     * The new span keeps the old start, end and flags, so it covers exactly the same text.
     */
    fun setLinkClickable(SS: SpannableStringBuilder, urlSpan: URLSpan, color: Int, linkUnderline: Boolean) {
        val start = SS.getSpanStart(urlSpan)
        val end = SS.getSpanEnd(urlSpan)
        val flags = SS.getSpanFlags(urlSpan)
        SS.removeSpan(urlSpan)
        SS.setSpan(object : URLSpan(urlSpan.url) {
            override fun onClick(widget: View) {
                val title = if (widget is TextView) {
                    // The captured start and end assume the TextView still shows this same text;
                    // the tapped link's own words become the page title.
                    widget.text.subSequence(start, end).toString()
                } else {
                    "内置浏览器"
                }
                NewsWebActivity.start(widget.context, title, url)
            }

            // The colour and underline are set after super, which would otherwise apply the
            // default link colour and underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color
                ds.isUnderlineText = linkUnderline
            }
        }, start, end, flags)
    }

    fun getPrivacyContentText(context: Context): CharSequence {
        val serviceText =
            context.resources.getString(R.string.agreement_service_agreement)
        val privacyText =
            context.resources.getString(R.string.agreement_service_privacy)
        // Same steps as getServiceAndPrivacyText, but with the privacy policy format string.
        val content = context.resources.getString(R.string.privacy_policy_description, serviceText, privacyText)
        val spannableStringBuilder =
            SpannableStringBuilder(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT))
        applyLinkStyles(spannableStringBuilder)
        return spannableStringBuilder
    }
}
