/*
 * Feeds an ExpandableListView with cleanup categories as groups, each followed by one child view
 * that holds that category's whole item list. The host sets the group list and the parallel
 * per-group item lists, where index i in one matches index i in the other, and each setter
 * refreshes the list. Row views are reused when they are of the right type. Taps are forwarded to
 * the CheckListener as group and item positions.
 */
package app.clean.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanExpandItem;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanItemBean;

import java.util.ArrayList;
import java.util.List;

public class CleanGroupAdapter extends BaseExpandableListAdapter {
    public Context context;
    /**
     * Parallel to groups: entry i holds the items of group i, and a null or empty entry gives that
     * group no child row.
     */
    public List<List<CleanExpandItem>> children;
    public List<CleanItemBean> groups;
    public CheckListener listener;

    public CleanGroupAdapter(Context context2, CheckListener checkListener) {
        this.context = context2;
        this.listener = checkListener;
        this.groups = new ArrayList();
        this.children = new ArrayList();
    }

    public void setChildren(List<List<CleanExpandItem>> list) {
        this.children = list;
        notifyDataSetChanged();
    }

    public void setGroups(List<CleanItemBean> list) {
        this.groups = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int i, int i2) {
        return this.children.get(i).get(i2);
    }

    // Each group has a single child view that lists all of its items.
    @Override
    public int getChildrenCount(int i) {
        return this.children.isEmpty() || this.children.get(i) == null || this.children.get(i).isEmpty() ? 0 : 1;
    }

    @Override
    public long getChildId(int i, int i2) {
        return (long) i2;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        List<CleanExpandItem> list = this.children.get(i);
        return list != null && list.size() > 0;
    }

    @Override
    public Object getGroup(int i) {
        return this.groups.get(i);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int i) {
        return (long) i;
    }

    @Override
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        GarbageGroupView garbageGroupView;
        if (view instanceof GarbageGroupView) {
            garbageGroupView = (GarbageGroupView) view;
        } else {
            garbageGroupView = new GarbageGroupView(this.context, null, 0);
            view = garbageGroupView;
        }
        // A new click listener is set on every bind, so a reused header reports its current group
        // index rather than the one it was first built for.
        garbageGroupView.setCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CleanGroupAdapter.this.listener.onGroupCheck(i);
            }
        });
        garbageGroupView.bind((CleanItemBean) this.groups.get(i));
        boolean z2 = true;
        // The arrow shows expanded only when the list reports this group as expanded and there is
        // child data at all; for example, an expanded group with an empty children list still
        // shows the collapsed arrow.
        if (!z || this.children == null || this.children.size() <= 0) {
            z2 = false;
        }
        garbageGroupView.setChecked(z2);
        return view;
    }

    @Override
    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        RubbishListView rubbishListView;
        if (view instanceof RubbishListView) {
            rubbishListView = (RubbishListView) view;
        } else {
            rubbishListView = new RubbishListView(this.context, null, 0);
            view = rubbishListView;
        }
        // The single child view gets the group index, all of that group's items and the listener,
        // so item taps can be reported as group and item positions.
        rubbishListView.setData(i, (List) this.children.get(i), this.listener);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
