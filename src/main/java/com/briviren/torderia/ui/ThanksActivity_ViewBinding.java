/*
 * Binds the thanks screen's list field and sets its second button to open an email draft,
 * following the shape ButterKnife uses for bindings. A click builds an ACTION_SENDTO intent with a
 * mailto address and a fixed subject, then starts it through IntentUtils. unbind clears the list
 * field and the button listener, and it fails on a second call.
 */
package com.briviren.torderia.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.ui.display.IntentUtils;

public class ThanksActivity_ViewBinding implements Unbinder {
    public ThanksActivity target;
    public View button;

    public ThanksActivity_ViewBinding(final ThanksActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, android.R.id.button2, "method 'onBtnClick'");
        button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                // ACTION_SENDTO with a mailto URI restricts the handling apps to email clients.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@mail.example"));
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I want to translate TordeRia");
                IntentUtils.startIntent(target, intent);
            }
        });
    }

    @Override
    public void unbind() {
        ThanksActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        button.setOnClickListener(null);
        button = null;
    }
}
