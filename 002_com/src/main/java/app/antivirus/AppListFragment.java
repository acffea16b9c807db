/*
 * Lists the apps held in the session with name and icon. It copies them into its own list first,
 * then empties the session list, so later pages see no stored apps.
 */
package app.antivirus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.antivirus.AppScanner.AppInfo;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment {

    public View rootView;

    public AppNameAdapter adapter;
    public List<AppInfo> apps;

    /**
     * Maps each app to an AppItem of icon and label, keeping the order; null or empty input gives
     * an empty list.
     */
    public final ArrayList<AppItem> toModels(List<AppInfo> apps) {
        ArrayList<AppItem> models = new ArrayList<>();
        if (apps == null || apps.isEmpty()) return models;
        for (int position = 0; position < apps.size(); position++) {
            AppInfo item = apps.get(position);
            models.add(new AppItem(item.icon, item.label));
        }
        return models;
    }

    public void setupList(View rootView) {
        // 读取扫描到的所有APP的信息
        adapter = new AppNameAdapter();

        // 填充列表
        RecyclerView appList = rootView.findViewById(R.id.app_list);
        appList.setAdapter(adapter);
        // Copied before the session list is replaced below, so the page keeps its apps after the
        // session is emptied.
        apps = loadApps();

        // 清空缓存
        AntiVirusSession.getInstance().setApps(new ArrayList<AppInfo>());
        adapter.W(toModels(apps));
    }

    public final List<AppInfo> loadApps() {
        List<AppInfo> apps = AntiVirusSession.getInstance().getApps();
        List<AppInfo> _apps = new ArrayList<>();
        // A shallow copy: the AppInfo objects and their drawables are still shared with the old
        // session list.
        _apps.addAll(apps);
        return _apps;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires a non-null container, because the inflater comes from the container's context.
        View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_app_name_list, container, false);
        this.rootView = pageView;
        setupList(rootView);
        return rootView;
    }
}
