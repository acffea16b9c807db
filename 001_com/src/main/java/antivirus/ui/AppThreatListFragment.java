/*
 * Shows the shared scanned apps as a list of labels and icons, then empties the shared data. It
 * copies the holder's list, replaces the holder's list with a new empty one, and fills the adapter
 * from the copy. As a result, a later reader of the holder sees no apps.
 */
package antivirus.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusScanInfo;

import java.util.ArrayList;
import java.util.List;

public class AppThreatListFragment extends Fragment
{
    public List<AppScanner.ScannedApp> apps;

    public AppItemAdapter adapter;

    public View rootView;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // container.getContext() requires a non-null container, so this fragment has to be placed
        // into a parent view.
        rootView = LayoutInflater
                .from(container.getContext())
                .inflate(com.obtarel.server.ctsshift.R.layout.item_app_threats,
                        container,
                        false);
        setupList(rootView);
        return rootView;
    }

    public void setupList(View root)
    {
        adapter = new AppItemAdapter();
        RecyclerView rvSelfCheckList = root.findViewById(com.obtarel.server.ctsshift.R.id.rv_list);
        rvSelfCheckList.setAdapter(adapter);
        apps = copyApps();

        AntiVirusDataHolder.getInstance().setApps(new ArrayList<AppScanner.ScannedApp>());

        adapter.setList(toAppItems(apps));
    }

    public final ArrayList<AntiVirusScanInfo> toAppItems(List<AppScanner.ScannedApp> apps)
    {
        ArrayList<AntiVirusScanInfo> items = new ArrayList<>();
        if(apps == null || apps.isEmpty()) {
            return items;
        }

        for(int i = 0; i < apps.size(); i++)
        {
            AppScanner.ScannedApp app = apps.get(i);
            // The title here is the app label, whereas the entry fragment uses the package name.
            AntiVirusScanInfo item = new AntiVirusScanInfo(app.icon, app.label);
            items.add(item);
        }
        return items;
    }

    public final List<AppScanner.ScannedApp> copyApps()
    {
        List<AppScanner.ScannedApp> dataSrc = AntiVirusDataHolder.getInstance().getApps();
        List<AppScanner.ScannedApp> newData = new ArrayList<>();
        // ArrayList.addAll throws on a null source; the holder starts with an empty list.
        newData.addAll(dataSrc);
        return newData;
    }
}
