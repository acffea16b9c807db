/*
 * Feeds the expandable list from two parallel lists: groups[i] holds the header data and
 * children[i] the items of that group. Each group has at most one child row, an
 * ExpandableChildView that shows the whole item list in its own RecyclerView. Check-icon taps on
 * headers and taps on items go to the RubbishActionListener passed to the constructor.
 */
package app.cleanup.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageGroup;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageItem;

public class GarbageGroupAdapter extends BaseExpandableListAdapter {

    public List<GarbageGroup> groups = new ArrayList<>();
    /**
     * Indexed in step with groups. Both lists start empty, and the setters replace them with the
     * caller's lists rather than copies.
     */
    public List<List<GarbageItem>> children = new ArrayList<>();
    public Context context;

    public GarbageGroupAdapter(Context context, RubbishActionListener listener) {

        this.context = context;
        this.listener = listener;

    }

    /**
     * Takes the list by reference, so changes made elsewhere appear after the next
     * notifyDataSetChanged.
     */
    public void setChildren(List<List<GarbageItem>> children) {
        this.children = children;
        notifyDataSetChanged();
    }

    public void setGroups(List<GarbageGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ExpandableChildView childView = null;

        if (convertView instanceof ExpandableChildView) {
            childView = (ExpandableChildView)convertView;
        } else {
            childView = new ExpandableChildView(context, null, 0);
            convertView = childView;
        }

        // Binds the whole item list of the group; childPosition is not used, because each group
        // has only one child row.
        childView.bind(groupPosition, children.get(groupPosition), listener);

        return convertView;
    }

    public RubbishActionListener listener;

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHeaderView groupTitleView;

        if (convertView instanceof GroupHeaderView){
            groupTitleView = (GroupHeaderView) convertView;
        }else {
            groupTitleView = new GroupHeaderView(context, null, 0);
            convertView = groupTitleView;
        }
        // A new listener is set on every bind so that a recycled header reports its current
        // groupPosition.
        groupTitleView.setCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(groupPosition);
            }
        });
        // 绑定数据
        groupTitleView.bind(groups.get(groupPosition));

        //设置是否展开
        if (isExpanded && children != null && children.size() > 0){
            // The arrow points up only when the group is expanded and the outer children list is
            // non-empty; that check looks at the whole list, not this group's items.
            groupTitleView.setExpanded(true);
        }else {
            groupTitleView.setExpanded(false);
        }

        return convertView;
    }
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        // One child per group whose child list has items, and zero before the lists are set.
        return children.isEmpty() || children.get(groupPosition) == null || children.get(groupPosition).isEmpty() ? 0 : 1;
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return children.get(groupPosition) != null && children.get(groupPosition).size() > 0;
    }
}
