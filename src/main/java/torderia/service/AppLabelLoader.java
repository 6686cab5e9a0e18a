/*
 * Shows an installed app's display label in a TextView, taking it from a shared static cache when
 * present and otherwise loading it through PackageManager on the io scheduler and delivering it on
 * the main thread. The view-to-package map stops a reused view from receiving a label meant for a
 * package it was bound to earlier. An attach-state listener disposes the pending load once the
 * view is detached.
 */
package torderia.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import app.lifecycle.AppContextProvider;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AppLabelLoader {
    /**
     * Keyed by package name and filled only by successful lookups, so a package that is not
     * installed is looked up again on every bind. It is a concurrent map because the writes happen
     * on io threads while the reads happen on the calling thread.
     */
    public static final Map<String, CharSequence> labelCache = new ConcurrentHashMap<>();

    /**
     * The package each view was last bound to, so that a late result for an earlier package is
     * not written. Read and written on the main thread only.
     */
    private static final Map<TextView, String> boundPackages = new WeakHashMap<>();

    /**
     * A null package returns at once and the view keeps whatever text it had. Call this on the
     * main thread, because it writes to boundPackages.
     */
    public static void bindAppLabel(final String str, final TextView textView) {
        if (str == null) {
            return;
        }
        // The binding is recorded before either return, so a cache hit also overrides any lookup
        // still pending for this view.
        boundPackages.put(textView, str);
        CharSequence label = labelCache.get(str);
        if (label != null) {
            textView.setText(label);
            return;
        }
        final Disposable subscribe = Single.fromCallable(new Callable<CharSequence>() {
            @Override // java.util.concurrent.Callable
            public CharSequence call() throws Exception {
                CharSequence loadLabel;
                PackageManager packageManager;
                ApplicationInfo applicationInfo;
                Context context = AppContextProvider.getContext();
                // RxJava 2 treats a null from the callable as an error, so both null returns below
                // reach the empty error consumer and the view keeps its current text.
                if (context != null && (packageManager = context.getPackageManager()) != null) {
                    try {
                        // Flags of 0 request no extra metadata. A package that is not installed
                        // throws NameNotFoundException, which leads to the null return.
                        applicationInfo = packageManager.getApplicationInfo(str, 0);
                        if (applicationInfo != null) {
                            loadLabel = applicationInfo.loadLabel(packageManager);
                            AppLabelLoader.labelCache.put(str, loadLabel);
                            return loadLabel;
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                    return null;
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override // io.reactivex.functions.Consumer
            public void accept(CharSequence charSequence) throws Exception {
                TextView textView2 = textView;
                // Suppose the view is bound to "a", then rebound to "b" before a's lookup
                // finishes. When a's label arrives, the map holds "b", so that label is dropped.
                if (textView2 != null && str.equals(boundPackages.get(textView2))) {
                    textView2.setText(charSequence);
                }
            }
        }, new Consumer<Throwable>() {
            @Override // io.reactivex.functions.Consumer
            public void accept(Throwable th) throws Exception {
            }
        });
        // Cancel the pending lookup once the view leaves the window.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewAttachedToWindow(View view) {
            }

            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewDetachedFromWindow(View view) {
                Disposable disposable = subscribe;
                if (disposable == null || disposable.isDisposed()) {
                    return;
                }
                subscribe.dispose();
            }
        });
    }
}
