/*
 * Syncs the edit toolbar with the crop view's history. It marks the top bar visible and enables or
 * dims the undo and redo buttons. It then asks the activity to refresh the undo and redo state of
 * the active brush.
 */
package app.capture.overlay;

import com.briviren.torderia.screenshot.CapEditActivity;

import app.touch.modules.capture.edit.Annotation;

/**
 * 配置刷新辅助类 - 帮助CapEditActivity刷新工具栏状态。
 */
public class CapEditStateUpdater implements Annotation {
    public final CapEditActivity activity;

    public CapEditStateUpdater(CapEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshToolbar() {
        if (!activity.topBarVisible) {
            activity.topBarVisible = true;
        }
        // 重做按钮
        if (activity.cropImageView.canRedo()) {
            activity.topRedoButton.setEnabled(true);
            activity.topRedoButton.setAlpha(1.0f);
        } else {
            activity.topRedoButton.setEnabled(false);
            // Disabled buttons drop to 30% opacity and return to full opacity when enabled, so the
            // alpha always matches the enabled flag.
            activity.topRedoButton.setAlpha(0.3f);
        }
        // 撤销按钮
        if (activity.cropImageView.canUndo()) {
            activity.topUndoButton.setEnabled(true);
            activity.topUndoButton.setAlpha(1.0f);
        } else {
            activity.topUndoButton.setEnabled(false);
            activity.topUndoButton.setAlpha(0.3f);
        }
        // 刷新对应笔刷的撤销/重做
        int penStyle = activity.cropImageView.getPenStyle();
        // Pen style 2 refreshes through updateMosaicUndoRedo and style 1 through
        // updateDoodleUndoRedo; any other style refreshes neither.
        if (penStyle == 2) {
            activity.updateMosaicUndoRedo();
        } else if (penStyle == 1) {
            activity.updateDoodleUndoRedo();
        }
    }
}
