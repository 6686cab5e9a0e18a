/*
 * Click handler for the path bar: a tap reloads, through the file manager activity, the directory
 * whose absolute path the bar currently shows.
 */
package app.filemanager.listeners;

import android.view.View;

import com.briviren.torderia.filemanager.FileManagerActivity;

public class CurrentPathClickListener implements View.OnClickListener {

    public final FileManagerActivity activity;

    public CurrentPathClickListener(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadDirectory(activity.pathBar.getPath().getAbsolutePath());
    }
}
