/*
 * A screen that browses the file system one directory at a time in a RecyclerView, with a PathBar
 * above it showing the current location. onCreate works out a start path and the primary storage
 * path, then calls loadDirectory. loadDirectory either lists the storage volumes, for the virtual
 * root, or lists a real directory sorted by name, and pushes the result into one reused
 * FileAdapter. Tapping a directory row calls navigateTo, which goes back through loadDirectory.
 * internalPath is read by every view holder so the primary storage row gets a label instead of its
 * raw name.
 */
package com.briviren.torderia.filemanager;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.support.filechooser.PathBar;

import app.lifecycle.SettingsBaseActivity;
import app.filemanager.listeners.AcceptAllFileFilter;
import app.filemanager.listeners.CurrentPathClickListener;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileManagerActivity extends SettingsBaseActivity{

    public List<String> exSdPaths;
    public String startPath;
    public String internalPath;

    public FileAdapter adapter;
    public PathBar pathBar;
    public RecyclerView recyclerView;

    /**
     * Orders files by lower-cased name, so "apple", "Banana" and "cherry" sort in that order
     * instead of putting capitals first.
     */
    public Comparator<File> nameComparator = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            final String f1Name = f1.getName();
            final String f2Name = f2.getName();
            return f1Name.toLowerCase().compareTo(f2Name.toLowerCase());
        }
    };


    @Override
    public void onBackPressed() {
        try {
            getOnBackPressedDispatcher().onBackPressed();
        } catch (Throwable t) {
            // errors from the back dispatch are ignored
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filemanager);
        exSdPaths = AppUtils.getExternalStoragePaths(getApplicationContext());
        // When extra storage paths exist, browsing starts at the virtual root so every volume is
        // offered. Otherwise it starts directly in primary external storage.
        if (exSdPaths != null && !exSdPaths.isEmpty()) {
            startPath = PathBar.SEPARATOR;
        } else {
            File sdCard = Environment.getExternalStorageDirectory();
            startPath = sdCard == null ? null : sdCard.getAbsolutePath();
        }
        // This is set whatever start path was chosen, because the path bar and the view holders
        // need it to recognise the primary volume.
        File sdCard = Environment.getExternalStorageDirectory();
        if (sdCard != null) {
            internalPath = sdCard.getAbsolutePath();
        }
        pathBar = (PathBar) findViewById(R.id.path_bar);
        pathBar.setOnClickListener(new CurrentPathClickListener(this));
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        pathBar.setExSdList(exSdPaths);
        pathBar.setInternalSdPath(internalPath);

        // This is a fallback chain: an empty or null start path becomes the primary storage path,
        // and failing that the file-system root.
        if (TextUtils.isEmpty(startPath)) {
            File sd=Environment.getExternalStorageDirectory();
            if(sd!=null){
                startPath = sd.getAbsolutePath();
            }
        }

        if (TextUtils.isEmpty(startPath)) {
            startPath = "/";
        }
        loadDirectory(startPath);
    }

    /**
     * The path bar is updated first, so it changes even when the listing comes back empty.
     */
    public final void loadDirectory(String path) {
        File file = new File(path);
        pathBar.setPath(file);
        File[] files;
        // The virtual root is recognised by comparing the absolute path with PathBar.SEPARATOR. In
        // that case the rows are the storage volumes, not a directory listing.
        if (PathBar.SEPARATOR.equals(file.getAbsolutePath())) {
            // virtual root: list the storage volumes
            File secondarySdCard = Environment.getExternalStorageDirectory();
            List<File> roots = new ArrayList<>();
            // Primary storage comes first, then each extra path in the order given. A path that
            // appears in both places is not removed and shows twice.
            if (secondarySdCard != null) {
                roots.add(secondarySdCard);
            }
            if (exSdPaths != null) {
                for (String sd : exSdPaths) {
                    roots.add(new File(sd));
                }
            }

            int len = roots.size();
            // With no volumes at all, the array is left null instead of empty.
            if (len > 0) {
                files = new File[len];
                roots.toArray(files);
            } else {
                files = null;
            }

        } else {
            // listFiles returns null when the path is not a readable directory, so sorting is
            // guarded.
            files = file.listFiles(new AcceptAllFileFilter(this));
            if (files != null && files.length > 0) {
                Arrays.sort(files, nameComparator);
            }
        }
        List<ListItem> items = ListItem.wrapArray(files, -1);
        // The adapter is created and attached only on the first load, with clicks enabled. Later
        // loads swap its items in place.
        if (adapter == null) {
            adapter = new FileAdapter(items);
            adapter.clickEnabled = true;
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }

    /**
     * A static entry point that only forwards to loadDirectory on the given activity.
     */
    public static void navigateTo(FileManagerActivity activity, String path) {
        activity.loadDirectory(path);
    }

    public static class FileViewHolder extends BaseViewHolder {
        public TextView titleView;
        public String internalPath;

        public FileViewHolder(View itemView, String internalPath) {
            super(itemView);
            this.internalPath = internalPath;
            titleView = (TextView) itemView.findViewById(android.R.id.title);
        }

        @Override
        public void bind(Object item, int position) {
            File file = (File) item;
            setData(file);
            // This is an exact string comparison of absolute paths. Only the volume whose path
            // equals internalPath shows the internal_sd string; every other row shows its own
            // name.
            if (file.getAbsolutePath().equals(internalPath)) {
                titleView.setText(R.string.internal_sd);
            } else {
                titleView.setText(file.getName());
            }

        }
    }

    public class FileAdapter extends BaseRecyclerAdapter {
        public FileAdapter(List<ListItem> items) {
            super(items);
        }

        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent for its layout params but not attached,
            // because RecyclerView attaches rows itself.
            View v = FileManagerActivity.this.getLayoutInflater().inflate(R.layout.item_file_choose, parent, false);
            return new FileViewHolder(v, FileManagerActivity.this.internalPath);
        }

        @Override
        public void onItemClick(View v, int pos, Object item) {
            // Reloads the list at a directory item's absolute path, which also moves the path bar.
            File file = (File) item;
            // isFile is false for directories and for paths that no longer exist, so both of those
            // still go on to navigation.
            if (file.isFile()) {
                return;
            }
            navigateTo(FileManagerActivity.this, file.getAbsolutePath());
        }
    }
}
