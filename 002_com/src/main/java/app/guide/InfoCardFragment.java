/*
 * Card fragment that shows a title, summary and footer, each fixed when the card is constructed.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtarel.server.ctsshift.R;

public class InfoCardFragment extends Fragment {
    /**
     * Held in final fields rather than in the fragment's arguments, so only the constructor sets
     * them.
     */
    public final String title;
    public final String summary;
    public final String footer;

    /** Used when the screen is recreated; the page then adds a new card with its texts. */
    public InfoCardFragment() {
        // All three texts are null here, so the card shows empty text views.
        this(null, null, null);
    }

    public InfoCardFragment(String title, String summary, String footer) {
        this.title = title;
        this.summary = summary;
        this.footer = footer;
    }

    public View cardView;

    /**
     * The card layout must contain tv_title, tv_summary and tv_footer.
     */
    public void bindTexts(View card) {
        ((TextView) card.findViewById(R.id.tv_title)).setText(title);
        ((TextView) card.findViewById(R.id.tv_summary)).setText(summary);
        ((TextView) card.findViewById(R.id.tv_footer)).setText(footer);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires a non-null container, because the inflater comes from the container's context.
        View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.info_card_item, container, false);
        this.cardView = pageView;
        bindTexts(pageView);
        return cardView;
    }
}
