/*
 * Binds an ArtistListActivity's list, loading and permission views from a source view, and makes
 * its grant button request storage permission. unbind reverses this and may run only once.
 */
package com.briviren.torderia.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.torderia.cn.R;

public class ArtistListActivity_ViewBinding implements Unbinder {
  public ArtistListActivity target;

  public View grantView;

  public ArtistListActivity_ViewBinding(final ArtistListActivity target, View source) {
    this.target = target;

    // The list uses the platform id android.R.id.list rather than the app's R; each required
    // lookup fails fast when the view is absent.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mPermissionLayout = Utils.findRequiredView(source, R.id.permission_layout, "field 'mPermissionLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.grant, "method 'onGrantClick'");
    grantView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks starts one
    // permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Remember whether a rationale was due before asking, so the result can tell "denied forever" apart
        target.pendingGrant = true;
        target.showRationale = target.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
        // Request code 1 identifies this request in the activity's permission-result callback.
        target.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
      }
    });
  }

  @Override
  public void unbind() {
    ArtistListActivity target = this.target;
    // Nulling target below makes a second unbind throw here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mPermissionLayout = null;

    // grantView is kept only so its listener can be detached here.
    grantView.setOnClickListener(null);
    grantView = null;
  }
}
