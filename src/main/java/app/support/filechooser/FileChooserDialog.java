/*
 * Builds the chooser once in its constructor and then reloads the same list for each folder
 * visited. load is the single place that changes current, the path bar and the list; folder taps,
 * path bar taps and new folders all go through it, while choose closes the dialog and passes a
 * file to params.callback. The constructor builds dialog and loads the first folder but never
 * shows it.
 */
package app.support.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.support.filechooser.FileChooseParams;
import com.briviren.torderia.support.filechooser.PathBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.ui.display.StorageUtils;

/**
 * Folder or file chooser in an AlertDialog: a PathBar above a list of the current folder. The root
 * lists the storage volumes. Tapping a folder opens it; OK chooses the current folder when folders
 * are chosen, tapping a file chooses it otherwise.
 */
public class FileChooserDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    public final Context context;
    public final FileChooseParams params;
    public AlertDialog dialog;
    public View contentView;
    public PathBar pathBar;
    public ArrayAdapter<String> adapter;
    /**
     * Kept parallel to adapter: index i of entries is the file whose label sits at row i, which
     * onItemClick relies on.
     */
    public final List<File> entries = new ArrayList<>();
    public File current;
    /**
     * Absolute path of the primary external storage, or null; it puts that volume first at the
     * root and gives it the localized label.
     */
    public String internalPath;

    public FileChooserDialog(Context context, FileChooseParams params) {
        this.context = context;
        this.params = params;
        File sdCard = Environment.getExternalStorageDirectory();
        internalPath = sdCard == null ? null : sdCard.getAbsolutePath();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathBar = new PathBar(context, null);
        pathBar.setExSdList(params.storageRoots);
        pathBar.setInternalSdPath(internalPath);
        pathBar.setOnClickListener(this);
        layout.addView(pathBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(48 * context.getResources().getDisplayMetrics().density)));
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        contentView = layout;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(params.title);
        builder.setView(layout);
        builder.setNegativeButton(android.R.string.cancel, null);
        if (params.selectDirectory) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    choose(current);
                }
            });
        }
        if (params.allowNewFolder) {
            builder.setNeutralButton(R.string.new_dir, null);
        }
        dialog = builder.create();
        if (params.allowNewFolder) {
            // Set after showing so the button opens the name prompt instead of closing the dialog.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // getButton has no button to return before the dialog is shown, which is why
                    // the listener is attached in onShow.
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            promptNewFolder();
                        }
                    });
                }
            });
        }
        load(new File(params.initialPath == null ? PathBar.SEPARATOR : params.initialPath));
    }

    public final void load(File dir) {
        current = dir;
        pathBar.setPath(dir);
        File[] files;
        // The volume list replaces the real root listing only when storage roots were supplied;
        // otherwise the root is listed like any folder.
        if (PathBar.ROOT_FILE.equals(dir) && params.storageRoots != null && !params.storageRoots.isEmpty()) {
            // The root lists the primary volume and then each external one.
            List<File> roots = new ArrayList<>();
            if (internalPath != null) {
                roots.add(new File(internalPath));
            }
            for (String root : params.storageRoots) {
                roots.add(new File(root));
            }
            files = roots.toArray(new File[0]);
        } else {
            // listFiles returns null for an unreadable or missing folder, which leaves the list
            // empty.
            files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Sorting ignores case and mixes folders with files, e.g. "b", "C", "a"
                        // become "a", "b", "C".
                        return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
                    }
                });
            }
        }
        entries.clear();
        adapter.clear();
        if (files != null) {
            for (File file : files) {
                // Folders always appear so navigation works; files appear only when showFiles is
                // set and the optional filter accepts them.
                if (file.isDirectory() || (params.showFiles && (params.fileFilter == null || params.fileFilter.accept(file)))) {
                    entries.add(file);
                    // Entries are matched to the primary volume by absolute path, so only that
                    // exact folder gets the internal label.
                    adapter.add(file.getAbsolutePath().equals(internalPath)
                            ? context.getString(R.string.internal_sd) : file.getName());
                }
            }
        }
    }

    public final void choose(File file) {
        // The dialog is dismissed before the callback, so a callback that opens another dialog or
        // asks for access does so with the chooser already closed.
        dialog.dismiss();
        if (params.callback != null) {
            params.callback.onChosen(file);
        }
    }

    public final void promptNewFolder() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.new_dir)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Surrounding spaces are trimmed, and an empty name does nothing.
                        String name = input.getText().toString().trim();
                        if (name.length() > 0) {
                            File dir = new File(current, name);
                            // An existing folder of that name counts as success too, and either
                            // way the chooser moves into it; if both fail, the list stays as it
                            // was.
                            if (StorageUtils.createDirectory(context, dir) || dir.isDirectory()) {
                                load(dir);
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = entries.get(position);
        // Folders open even in file mode, while a file tap in folder mode is ignored.
        if (file.isDirectory()) {
            load(file);
        } else if (!params.selectDirectory) {
            choose(file);
        }
    }

    /**
     * A tap on a path bar item: the bar has already moved to that folder.
     */
    @Override
    public void onClick(View v) {
        // Reloading from the bar's path keeps current and the list in step with the bar.
        load(pathBar.getPath());
    }
}
