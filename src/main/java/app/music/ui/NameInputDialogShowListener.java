/*
 * Ties a dialog's positive button to the contents of its name field once the dialog is shown. The
 * button is enabled at full opacity only while the trimmed text is non-empty. Otherwise it is
 * disabled at half opacity. A watcher re-checks this after each edit.
 */
package app.music.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import app.ui.text.TextWatcherAdapter;

// 用于处理对话框显示时的输入框逻辑
public final class NameInputDialogShowListener implements DialogInterface.OnShowListener {
    public final EditText input;
    /**
     * Must be the dialog this listener is attached to, since its positive button is looked up only
     * in onShow, once AlertDialog has created its buttons.
     */
    public final AlertDialog dialog;

    public NameInputDialogShowListener(EditText input, AlertDialog dialog) {
        this.input = input;
        this.dialog = dialog;
    }

    /**
     * A watcher is added each time onShow runs, so showing the same dialog again stacks another
     * watcher on the field.
     */
    @Override
    public void onShow(DialogInterface d) {
        // 对话框显示时，输入框获得焦点
        input.requestFocus();
        // 获取对话框中的确认按钮
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // 为输入框添加文本变化监听器
        input.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty: "  " trims to "" and disables the button.
                if (!input.getText().toString().trim().isEmpty()) {
                    button.setAlpha(1.0f);
                    button.setEnabled(true);
                } else {
                    button.setAlpha(0.5f);
                    button.setEnabled(false);
                }

            }
        });
        // 初始化按钮的状态
        if (!input.getText().toString().trim().isEmpty()) {
            // The watcher fires only on later edits, so text already in the field when the dialog
            // opens is checked here.
            button.setAlpha(1.0f);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.5f);
            button.setEnabled(false);
        }
    }
}
