/*
 * Shows a scenario message built from a format resource, with the app name, the scenario title
 * and, in extended mode, the suffix drawn in LogoRed. Callers set simpleMode, then call setContent
 * with a scenario id and app name, which fills the text fields and rebuilds the message through
 * buildMessage. The toggle and close views take listeners through the setters.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;

/**
 * Field initializers below run after super returns, so createView only assigns rootView.
 * rootView must keep having no initializer, or it would be reset to null.
 */
public class ScenarioDialog extends BaseDialog {
    public final Context context;
    public View rootView;
    public String titleText = "";
    public String prefixText = "";
    public String suffixText = "";
    /**
     * Chooses in setContent between title only and prefix, suffix and title; change it before
     * setContent, since buildMessage reads it too.
     */
    public boolean simpleMode = true;
    public String highlightText= "";

    public ScenarioDialog(Context context) {
        super(context);
        this.context = context;
        findContentContainer().setBackground(null);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        rootView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_scenario, parent,false);
        // dialog is assigned before initDialog runs, so this branch runs during construction; the
        // empty listener replaces the one initDialog installed, so onDialogShow is never called
        // for this class.
        if (dialog != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            });
        }

        // 关闭按钮的点击事件
        rootView.findViewById(R.id.iv_item_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * The format resource receives highlightText, titleText, prefixText and suffixText in that
     * order; each coloured span starts at the first indexOf match of its field.
     */
    public final SpannableStringBuilder buildMessage() {
        String text = context.getResources().getString(R.string.scenario, highlightText, titleText, prefixText, suffixText);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // Any failure, such as indexOf returning -1 for a field missing from the text, aborts the
        // remaining spans, but the builder is still returned with the spans already set.
        try {
            // 场景文案名称字体红色显示---高亮显示
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.LogoRed));
            int highlightSpanStart = text.indexOf(highlightText);
            int highlightSpanEnd = highlightSpanStart + highlightText.length();
            builder.setSpan(highlightSpan, highlightSpanStart, highlightSpanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // 场景文案名称字体红色显示---高亮显示
            ForegroundColorSpan highlightSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.LogoRed));
            int highlightSpanStart2 = text.indexOf(titleText);
            int highlightSpanEnd2 = highlightSpanStart2 + titleText.length();
            builder.setSpan(highlightSpan2, highlightSpanStart2, highlightSpanEnd2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // suffixText is coloured only in extended mode, the only mode where setContent sets
            // it.
            if (!simpleMode) {
                // 场景文案名称字体红色显示---高亮显示
                ForegroundColorSpan highlightSpan3 = new ForegroundColorSpan(context.getResources().getColor(R.color.LogoRed));
                int highlightSpanStart3 = text.indexOf(suffixText);
                int highlightSpanEnd3 = highlightSpanStart3 + suffixText.length();
                builder.setSpan(highlightSpan3, highlightSpanStart3, highlightSpanEnd3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
        }
        return builder;
    }


    /**
     * Only ids 1 and 2 fill the text fields; for any other id appName is used as given and
     * titleText, prefixText and suffixText keep earlier values, since nothing resets them between
     * calls. rootView and context must be set, so call it after construction.
     */
    public void setContent(int scenarioId, String appName) {
        if (scenarioId == 1) {
            if (TextUtils.isEmpty(appName)) {
                appName = context.getResources().getString(R.string.network_app);
            }
            if (simpleMode) {
                titleText = context.getResources().getString(R.string.network_scene);
            } else {
                prefixText = context.getResources().getString(R.string.scenario_prefix);
                suffixText = context.getResources().getString(R.string.scenario_suffix);
                titleText = context.getResources().getString(R.string.network_scene);
            }
        } else if (scenarioId == 2) {
            // For example, id 2 with an empty appName in simple mode sets highlightText to the
            // fixed literal below and titleText to task_name_long_inert, leaving prefixText and
            // suffixText as they were.
            if (TextUtils.isEmpty(appName)) {
                appName = "清理垃圾";
            }
            if (simpleMode) {
                titleText = context.getResources().getString(R.string.task_name_long_inert);
            } else {
                prefixText = context.getResources().getString(R.string.scenario_prefix);
                suffixText = context.getResources().getString(R.string.scenario_suffix);
                titleText = context.getResources().getString(R.string.task_name_long_inert_ext);
            }
        }
        highlightText = appName;
        ((TextView)rootView.findViewById(R.id.tv_item_text)).setText(buildMessage());
    }

    /**
     * true shows the cancel text on tv_item_cancel, false the confirm text.
     */
    public void setToggleLabel(boolean full) {
        TextView textView = (TextView)rootView.findViewById(R.id.tv_item_cancel);
        if (full) {
            textView.setText(context.getResources().getString(R.string.full_screen_dialog_cancel_text));
        } else {
            textView.setText(context.getResources().getString(R.string.full_screen_dialog_confirm_text));
        }
    }

    public void setToggleClickListener(View.OnClickListener l) {
        rootView.findViewById(R.id.tv_item_cancel).setOnClickListener(l);
    }

    /**
     * Replaces the dismiss listener set in createView.
     */
    public void setCloseListener(View.OnClickListener l) {
        rootView.findViewById(R.id.iv_item_close).setOnClickListener(l);
    }
}
