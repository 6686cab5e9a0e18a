/*
 * Lets the user choose and adjust the background of the menu panel and previews the result live. A
 * horizontal list of drawable swatches drives the choice. Tapping a built-in swatch applies and
 * stores it, while the custom swatch opens a photo picker whose result is cropped square into a
 * private file and shown blurred. A seek bar sets and stores the panel's background alpha, and a
 * MenuLayout renders the stored menu items, saving them back on each structural change. initMenu
 * and the swatch click handler share currentBgRes and selectedPos to keep the highlight in step
 * with the preview.
 */
package com.briviren.torderia.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.PickParams;
import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.MenuLayout;
import com.yalantis.ucrop.UCrop;

import app.lifecycle.BaseActivity;
import app.anim.Interpolators;
import app.ui.display.DensityUtils;
import app.action.ActionHelper;
import app.chooser.ItemLists;
import app.chooser.MenuItem2;
import app.chooser.TouchSettings;
import app.settings.listeners.ResetStyleClickListener;
import app.settings.listeners.StyleAlphaFixedListener;
import app.settings.listeners.StyleAlphaListener;
import app.settings.listeners.StyleItemDecoration;
import torderia.service.AppLabelLoader;
import app.settings.AppSettings;
import app.util.system.AppUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class StyleSettingsActivity extends BaseActivity {

    /**
     * Swatch drawables in display order; each array index is also the swatch's adapter position,
     * which selectedPos refers to. Index 0 is the custom-image entry, which opens the picker
     * instead of applying a drawable.
     */
    public static final int[] BACKGROUND_RES = new int[]
            {
                    R.drawable.bg_cus_style,
                    R.drawable.menu_bg10,
                    R.drawable.menu_bg0,
                    R.drawable.menu_bg1,
                    R.drawable.menu_bg2,
                    R.drawable.menu_bg3,
                    R.drawable.menu_bg4,
                    R.drawable.menu_bg5,
                    R.drawable.menu_bg6,
                    R.drawable.menu_bg7,
                    R.drawable.menu_bg8,
                    R.drawable.menu_bg9
            };
    /**
     * Menu items shown in the preview; MenuAdapter reads them and the observer in initMenu writes
     * them back to storage.
     */
    public List<MenuItem2> styles;
    /**
     * Maps progress to alpha as maxAlpha - progress + 160, so with maxAlpha 95 the scale is
     * inverted: progress 0 gives 255 and progress 95 gives 160. Every change, from the user or
     * from setProgress, is applied to the live drawable and stored at once.
     */
    public SeekBar.OnSeekBarChangeListener alphaListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            menuContainer.getBackground().setAlpha(maxAlpha - progress + 160);
            AppSettings.putIntSetting("menu_bg_alpha", maxAlpha - progress + 160);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    public RecyclerView recyclerView;
    public SeekBar alphaBar;
    public FrameLayout menuContainer;
    /**
     * Seek bar maximum, set in onCreate before initMenu runs; both alpha formulas depend on it.
     */
    public int maxAlpha;

    /**
     * Adapter position of the highlighted swatch, or -1 when the stored style matches no swatch;
     * the next click uses it to shrink the previous swatch.
     */
    public int selectedPos = -1;

    /**
     * Replaces styles with a fresh list from ItemLists; nothing here notifies the preview adapter.
     */
    public static void reloadStyles(StyleSettingsActivity activity) {
        activity.styles = ItemLists.getMenuItems();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, StyleSettingsActivity.class));
    }

    public MenuLayout menuLayout;
    public RecyclerView.Adapter backgroundAdapter;
    public MenuAdapter menuAdapter;
    /**
     * Drawable id of the applied style, compared with swatch tags to decide the highlight and
     * whether a click changes anything.
     */
    public int currentBgRes;

    /**
     * Needs menuContainer, alphaBar, maxAlpha and menuLayout to be set first, so onCreate calls it
     * last. Restores the stored style and alpha into the preview and seek bar, then attaches the
     * menu adapter and its persistence observer.
     */
    public final void initMenu() {
        int alpha = TouchSettings.getMenuBgAlpha();
        int theme_res = TouchSettings.getMenuStyleRes();
        currentBgRes=TouchSettings.getMenuStyleRes();
        // Finds the highlighted entry in the background list from the stored style. The list is
        // in display order, not sorted, so it is searched one by one.
        selectedPos = -1;
        for (int i = 0; i < BACKGROUND_RES.length; i++) if (BACKGROUND_RES[i] == currentBgRes) selectedPos = i;
        // The custom style's picture lives in the cus_menu_bg file written by the crop step, so it
        // is loaded blurred from there with the stored alpha passed to the listener.
        if (currentBgRes == R.drawable.bg_cus_style) {
            File custom_img = new File(getFilesDir(), "cus_menu_bg");
            Uri resultUrl = Uri.fromFile(custom_img);
            ActionHelper.loadBlurImage(getApplicationContext(), menuContainer, resultUrl, new StyleAlphaFixedListener(this , alpha));
        } else {
            menuContainer.setBackgroundResource(currentBgRes);
            menuContainer.getBackground().setAlpha(alpha);
        }
        menuContainer.setBackgroundResource(theme_res);
        menuContainer.getBackground().setAlpha(alpha);
        // Inverse of the alpha mapping: alpha 255 gives progress 95 + 160 - 255 = 0, and alpha 160
        // gives 95. Setting a new progress also fires alphaListener, which stores the same alpha
        // again.
        alphaBar.setProgress(maxAlpha + 160 - alpha);
        menuAdapter = new MenuAdapter();
        menuLayout.setAdapter(menuAdapter);
        // Each insert, removal or invalidation writes the whole styles list back through
        // ItemLists, so storage matches styles after every such change.
        MenuLayout.AdapterDataObserver menuObserver = new MenuLayout.AdapterDataObserver() {
            @Override
            public void onInvalidated() {
                ItemLists.saveMenuItems(styles);
            }

            @Override
            public void onItemRangeInserted(int positionStart) {
                ItemLists.saveMenuItems(styles);
            }

            @Override
            public void onItemRangeRemoved(int positionStart) {
                ItemLists.saveMenuItems(styles);
            }
        };
        menuAdapter.observable.registerObserver(menuObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave the current background as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 comes from the custom swatch's picker. Only the first selected
                // photo is used; UCrop crops it at 1:1 into the same cus_menu_bg file that
                // initMenu loads.
                case 1:
                    final MediaObject media = (MediaObject) data.getParcelableArrayExtra("sel_photos")[0];
                    if (media != null) {
                        File file = new File(media.url);
                        Uri dstUri = Uri.fromFile(new File(getFilesDir(), "cus_menu_bg"));
                        UCrop.of(Uri.fromFile(file), dstUri).withAspectRatio(1, 1).start(StyleSettingsActivity.this);
                    }
                    break;
                // After cropping, the custom style's resource name is stored as the current style,
                // so the next initMenu takes the file branch. If the name lookup throws, the
                // stored style stays unchanged, but the preview still shows the image.
                case UCrop.REQUEST_CROP:
                    final Uri resultUrl = UCrop.getOutput(data);
                    if (resultUrl != null) {
                        String message = "handleCropedBg,resultUrl=" + resultUrl;
                        Resources resources = TouchApp.getAppContext().getResources();
                        try {
                            String res_key = resources.getResourceName(R.drawable.bg_cus_style);
                            AppSettings.putStringSetting("menu_style_res", res_key);
                        } catch (Resources.NotFoundException e) {

                        }
                        ActionHelper.loadBlurImage(StyleSettingsActivity.this, menuContainer, resultUrl, new StyleAlphaListener(this));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_menu_stylesettings);
        ButterKnife.bind(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Loaded before the views are set up so that MenuAdapter has items when initMenu attaches
        // it.
        styles = ItemLists.getMenuItems();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // horizontal list
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        int dp10 = DensityUtils.dpToPxInt(10);
        recyclerView.addItemDecoration(new StyleItemDecoration(this, dp10));// 使用自定义的ItemDecoration
        backgroundAdapter = new BackgroundAdapter();
        recyclerView.setAdapter(backgroundAdapter);
        menuContainer = (FrameLayout) findViewById(R.id.menu_container);
        alphaBar = (SeekBar) findViewById(R.id.alpha_bar);
        // With the +160 offset in the alpha mapping, this range keeps the panel's alpha between
        // 160 and 255.
        maxAlpha = 95;
        alphaBar.setMax(maxAlpha);
        alphaBar.setOnSeekBarChangeListener(alphaListener);
        menuLayout = (MenuLayout) findViewById(R.id.menu_layout);
        initMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            // Up navigation behaves the same as back.
            case android.R.id.home:
                onBackPressed();
                break;
            // Reset runs only after confirmation; the OK listener is given this activity to act
            // on.
            case R.id.reset:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.reset_menu_settings_confirm)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new ResetStyleClickListener(this))
                        .create().show();
                break;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public View bgHolder;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            bgHolder = itemView.findViewById(R.id.bg_holder);
        }
    }

    /**
     * Builds each preview view straight from styles through bindStyleItem, so the count and the
     * content come from the same list.
     */
    public class MenuAdapter extends MenuLayout.Adapter {
        @Override
        public int getItemCount() {
            return AppUtils.sizeOf(styles);
        }

        @Override
        public View createView(ViewGroup parent, int pos) {
            View view = getLayoutInflater().inflate(R.layout.item_menu, parent, false);
            bindStyleItem(StyleSettingsActivity.this, view, pos);
            return view;
        }
    }

    /**
     * Fills one preview cell from the item at that position in styles. With fewer than 8 items,
     * labels may wrap to two lines except at position 6. For example, with 7 items position 3 gets
     * two lines and position 6 gets one, and with 8 or more items every label gets one line. Type
     * 38 items with a parsable component load that component's icon through Glide and the app
     * label by package name; all other items use iconRes and title.
     */
    public static void bindStyleItem(StyleSettingsActivity i, View root, int viewType) {
        ImageView iconView = (ImageView) root.findViewById(android.R.id.icon);
        TextView labelView = (TextView) root.findViewById(R.id.label);
        MenuItem2 action = i.styles.get(viewType);
        boolean fewItem = i.styles.size() < 8;
        if (fewItem && viewType != 6) {
            labelView.setMaxLines(2);
        } else {
            labelView.setMaxLines(1);
        }
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        boolean bind_label = false;
        ComponentName cppo;
        if (action.type == 38) {
            // A null or unparsable component string leaves cppo null, which falls back to the
            // static icon and title.
            cppo = action.component == null ? null : ComponentName.unflattenFromString(action.component);
        } else {
            cppo = null;
        }
        if (cppo == null) {
            iconView.setImageResource(action.iconRes);
            bind_label = true;
        } else {
            Glide.with(iconView.getContext()).load(cppo).into(iconView);
        }
        if (bind_label) {
            labelView.setText(action.title);
        } else {
            AppLabelLoader.bindAppLabel(cppo.getPackageName(), labelView);
        }
    }

    /**
     * Each swatch view carries three tags: its drawable id as the plain tag, its holder as tag1
     * and its position as tag2. onClick reads them back.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_style, parent, false);
            return new BackgroundViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hold, int pos) {
            BackgroundViewHolder viewHolder = (BackgroundViewHolder) hold;
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.itemView.setTag(BACKGROUND_RES[pos]);
            viewHolder.itemView.setTag(R.id.tag1, viewHolder);
            viewHolder.itemView.setTag(R.id.tag2, pos);
            int res = BACKGROUND_RES[pos];
            viewHolder.bgHolder.setBackgroundResource(res);
            // The active swatch is drawn at 1.12, the same end scale as the click animation, so
            // rebinding keeps the highlight.
            if (res == currentBgRes) {
                viewHolder.bgHolder.setScaleX(1.12f);
                viewHolder.bgHolder.setScaleY(1.12f);
            } else {
                viewHolder.bgHolder.setScaleX(1f);
                viewHolder.bgHolder.setScaleY(1f);
            }
        }

        @Override
        public int getItemCount() {
            return BACKGROUND_RES.length;
        }

        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            // The custom swatch opens the local picker limited to one photo; the result comes back
            // to onActivityResult with request code 1.
            if (tag == R.drawable.bg_cus_style) {
                PickParams.Builder builder = new PickParams.Builder();
                builder.maxCount = 1;
                builder.multiple = true;
                PickParams mParam = new PickParams(builder);
                startActivityForResult(LocalMediaPickerActivity.createIntent(StyleSettingsActivity.this, mParam), 1);
            } else {
                if (currentBgRes != tag) {
                    menuContainer.setBackgroundResource(tag);
                    // 255 - progress equals the listener's maxAlpha - progress + 160 while
                    // maxAlpha is 95.
                    menuContainer.getBackground().setAlpha(255 - alphaBar.getProgress());
                    // The style is stored by resource name rather than by id; a failed lookup
                    // leaves the stored style unchanged, while the preview still switches.
                    Resources resources = TouchApp.getAppContext().getResources();
                    try {
                        String res_key = resources.getResourceName(tag);
                        AppSettings.putStringSetting("menu_style_res", res_key);
                    } catch (Resources.NotFoundException e) {

                    }
                }
            }
            // Grows the tapped swatch from 0.9 to 1.12 and shrinks the previous one back to 1.0.
            // If the previous swatch is scrolled off and has no holder, notifyItemChanged rebinds
            // it later; by then currentBgRes holds the new tag, so the rebind resets its scale to
            // 1.
            if (currentBgRes != tag) {
                BackgroundViewHolder viewHolder = (BackgroundViewHolder) v.getTag(R.id.tag1);
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1.12f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1.12f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(viewHolder.bgHolder, pvhX, pvhY);
                objectAnimator.setInterpolator(Interpolators.SCALE);
                objectAnimator.setDuration(500);
                objectAnimator.start();
                if (selectedPos != -1) {
                    BackgroundViewHolder lastHolder = (BackgroundViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPos);
                    if(lastHolder!=null) {
                        PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f);
                        PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f);
                        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(lastHolder.bgHolder, pvhX2, pvhY2);
                        objectAnimator2.setInterpolator(Interpolators.SCALE);
                        objectAnimator2.setDuration(500);
                        objectAnimator2.start();
                    }else {
                        backgroundAdapter.notifyItemChanged(selectedPos);
                    }
                }
                currentBgRes = tag;
            }
            // Updated on every click, including a repeat tap on the current swatch.
            selectedPos = (int) v.getTag(R.id.tag2);
        }
    }
}
