/*
 * Lets the user choose the music screen background: either a preset three-colour gradient, shown
 * as pages of 12 swatches in a pager, or a photo from the media picker cropped to the screen's
 * aspect ratio and saved in the app's files dir. Background style 1 means a gradient whose colours
 * are saved as "start@center@end", and style 2 means a custom image; onCreate restores whichever
 * is active. selectedTheme is the shared state: swatch holders read it while binding to scale the
 * chosen swatch to 1.25, and both a swatch click and a finished crop change it before refreshing
 * pages. A seek bar stores a dim amount from 0 to 200.
 */
package com.briviren.torderia.music;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.unread.UnReadLayout;
import com.briviren.lib.common.viewpager.ViewPager;
import com.briviren.torderia.cn.R;
import com.yalantis.ucrop.UCrop;

import app.lifecycle.PrefsStore;
import app.lifecycle.SettingsBaseActivity;
import app.anim.Interpolators;
import app.ui.pager.BasePagerAdapter;
import app.ui.pager.listener.ViewPagerIndicator;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;
import app.misc.AppHelper;
import app.music.ui.ColorStyle;
import app.music.ui.ItemSpacingDecoration;
import app.music.ui.MusicSettings;
import app.music.ui.ThemeListenerAdapter;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.settings.AppSettings;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicThemeActivity extends SettingsBaseActivity {
    /**
     * Presets in display order; with 24 entries, onCreate slices them into two full pages of 12.
     */
    public static final ColorStyle PRESET_THEMES[] = {
            new ColorStyle(-8268550, -11549705, -14043402),
            new ColorStyle(-16611119, -16615491, -16689253),
            new ColorStyle(-11677471, -14235942, -16728876),
            new ColorStyle(-8336444, -11684180, -14244198),
            new ColorStyle(-16742021, -16746133, -16750244),
            new ColorStyle(-5908825, -8271996, -10044566),

            new ColorStyle(-16121, -19712, -24576),
            new ColorStyle(-30107, -36797, -43230),
            new ColorStyle(-1023342, -1294214, -1499549),
            new ColorStyle(-1982745, -3238952, -4560696),
            new ColorStyle(-8825528, -9614271, -10665929),
            new ColorStyle(-10665929, -11652050, -12703965),
            new ColorStyle(-9079435, -10395295, -12434878),
            new ColorStyle(-12232092, -13154481, -14273992),
            new ColorStyle(-10011977, -10603087, -11457112),
            new ColorStyle(-24576, -28928, -37120),
            new ColorStyle(-7297874, -8875876, -10453621),
            new ColorStyle(-5070760, -7307718, -9084389),
            new ColorStyle(-3177382, -3904453, -4631009),
            new ColorStyle(-8540976, -10707247, -14647609),
            new ColorStyle(-4024434, -4360858, -4962512),
            new ColorStyle(-14638020, -15040208, -16227557),
            new ColorStyle(-1727765, -2332441, -2939421),
            new ColorStyle(-4217928, -5155942, -1304904),
    };
    @BindView(R.id.pager)
    public ViewPager mPager;
    @BindView(R.id.indicator)
    public ViewPagerIndicator mPageIndicator;
    @BindView(R.id.unread)
    public UnReadLayout mUnReadLayout;
    @BindView(R.id.custom)
    public ImageView mCusView;
    @BindView(R.id.alpha_bar)
    public SeekBar mDimAlphaSeekBar;

    /**
     * One inner list per pager page, built once in onCreate and indexed by page, then by slot, in
     * onItemClick.
     */
    public List<List<ColorStyle>> themePages;
    public ThemePagerAdapter pagerAdapter;
    /**
     * The preset the user chose, or null when a custom image is in use or the saved colours could
     * not be parsed; it is compared with equals, since onCreate builds a fresh ColorStyle from the
     * saved string.
     */
    public ColorStyle selectedTheme;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop falls through with nothing changed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 comes from the media picker launched by the unread layout's click
                // handler, which allows a single photo, so only element 0 is read.
                case 1: {
                    MediaObject photo = (MediaObject) data.getParcelableArrayExtra("sel_photos")[0];
                    if (photo != null) {
                        final Uri source = Uri.fromFile(new File(photo.url));
                        // The crop writes into a fixed file, the same one onCreate loads when the
                        // style is not 1, so each new crop overwrites the last.
                        File des = new File(getFilesDir(), "cus_music_bg");
                        Uri uri = Uri.fromFile(des);
                        UCrop ucrop = UCrop.of(source, uri);
                        int w;
                        int h;
                        // The crop box matches the full display size; when the real size is null
                        // the ordinary screen size is used, e.g. 1080x2340 gives an aspect of
                        // 1080:2340.
                        Point point = ScreenUtils.getRealScreenSize(this.getApplicationContext());
                        if (point != null) {
                            w = point.x;
                            h = point.y;
                        }else{
                            int[] pair = ScreenUtils.getScreenSize(this.getApplicationContext());
                            w = pair[0];
                            h = pair[1];
                        }
                        ucrop.withAspectRatio(w, h);
                        // The crop result returns to this method under UCrop's own request code,
                        // handled by the next case.
                        ucrop.start(this);
                    }
                }
                break;
                case 69://裁剪完成
                    Uri resultUrl = UCrop.getOutput(data);
                    if (resultUrl != null) {
                        handleCropedBg(resultUrl);
                    }
                    break;
            }
        }
    }

    /**
     * Shows the new crop and switches to the custom style. Glide skips both caches because the
     * file path never changes, so a cached entry would show the previous crop. Clearing
     * selectedTheme and rebuilding the pages makes every swatch bind at normal scale.
     */
    private void handleCropedBg(Uri bg) {
        String message = "handleCropedBg,resultUrl=" + bg;
        RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load(bg).apply(options).into(mCusView);
        MusicSettings.setBackgroundStyle(2);
        selectedTheme = null;
        pagerAdapter.dataSetObservable.notifyChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_theme);
        ButterKnife.bind(this);
        // Style 1 restores a preset: the saved string must split into exactly three integers, e.g.
        // "-8268550@-11549705@-14043402"; any other shape or a non-number leaves selectedTheme
        // null, so no swatch is highlighted.
        if (MusicSettings.getBackgroundStyle() == 1) {
            String bgColorConfig = MusicSettings.getBackgroundColorConfig();
            if (bgColorConfig != null) {
                String[] split = bgColorConfig.split("@");
                if (split.length == 3) {
                    try {
                        final int start = Integer.parseInt(split[0]);
                        final int center = Integer.parseInt(split[1]);
                        final int end = Integer.parseInt(split[2]);
                        selectedTheme = new ColorStyle(start, center, end);
                    } catch (NumberFormatException e) {

                    }
                }
            }
        } else {
            // Any other style shows the saved crop if its file exists; otherwise the view keeps
            // its layout image.
            File file = new File(getFilesDir(), "cus_music_bg");
            Uri uri = file.exists() ? Uri.fromFile(file) : null;
            if (uri != null) {
                RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load(uri).apply(options).into(mCusView);
            }
        }
        // Progress is set before the listener is attached, so restoring the stored value does not
        // write it straight back.
        mDimAlphaSeekBar.setMax(200);
        int alpha = PrefsStore.getIntPref("music_bg_dim_alpha", 0);
        mDimAlphaSeekBar.setProgress(alpha);
        mDimAlphaSeekBar.setOnSeekBarChangeListener(dimSeekBarListener);
        // Ceiling division into pages of 12: 24 presets give 24 / 12 = 2 with remainder 0, so 2
        // pages; 25 would give 3.
        int pageSize = PRESET_THEMES.length / 12;
        if (PRESET_THEMES.length % 12 > 0) {
            pageSize++;
        }
        themePages = new ArrayList<>(pageSize);
        for (int i = 0; i < pageSize; i++) {
            // Every page but the last holds 12; the last holds what is left, e.g. the third page
            // of 25 gets 25 - 2 * 12 = 1.
            int size = i < pageSize - 1 ? 12 : PRESET_THEMES.length - i * 12;
            ArrayList<ColorStyle> list = new ArrayList<>(size);
            for (int j = 0; j < size; j++) {
                list.add(PRESET_THEMES[i * 12 + j]);
            }
            themePages.add(list);
        }
        // The adapter is made after themePages exists, because getCount and instantiateItem read
        // it.
        pagerAdapter = new ThemePagerAdapter();
        mPager.setAdapter(pagerAdapter);
        mPageIndicator.setViewPager(mPager);
    }

    /**
     * Saves on every progress change, including each step while dragging; as a field initializer
     * it exists before onCreate attaches it.
     */
    public SeekBar.OnSeekBarChangeListener dimSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            MusicSettings.setDimAlpha(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Builds one grid RecyclerView per page on demand and remembers live pages by position, so
     * onItemClick can reach the page holding the old selection.
     */
    public class ThemePagerAdapter extends BasePagerAdapter {
        /**
         * Holds only pages the pager has created; destroyItem drops them, so a null lookup means
         * the page is not built.
         */
        public SparseArray<RecyclerView> pageViews = new SparseArray<>();

        private ThemePagerAdapter() {

        }

        @Override
        public int getCount() {
            return AppUtils.sizeOf(themePages);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView pageView = new RecyclerView(container.getContext(), null);
            // Side padding with clipping turned off lets a swatch scaled to 1.25 draw into the
            // padding instead of being cut.
            int padding = DensityUtils.dpToPxInt(18.0F);
            pageView.setPadding(padding, 0, padding, 0);
            pageView.setClipToPadding(false);
            pageView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            List<ColorStyle> list = themePages.get(position);
            // Four columns, so a full page of 12 shows as three rows.
            RecyclerView.LayoutManager manager = new GridLayoutManager(pageView.getContext(), 4);
            pageView.setLayoutManager(manager);
            int spacing = DensityUtils.dpToPxInt(10.0F);
            pageView.addItemDecoration(new ItemSpacingDecoration(this, spacing));
            List<ListItem> items = ListItem.wrapCollection(list);
            ThemeAdapter adapter = new ThemeAdapter(items);
            adapter.clickEnabled = true;
            pageView.setAdapter(adapter);
            container.addView(pageView);
            pageViews.put(position, pageView);
            return pageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 marks every page as invalid, so a data-set change removes and rebuilds all pages,
            // rebinding each swatch against the current selectedTheme.
            return -2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pageViews.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Grid adapter for one page of swatches; holders reach the activity through getActivity to
     * read selectedTheme.
     */
    public class ThemeAdapter extends BaseRecyclerAdapter {

        public ThemeAdapter(List<ListItem> items) {
            super(items);
        }

        MusicThemeActivity getActivity() {
            return MusicThemeActivity.this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = MusicThemeActivity.this.getLayoutInflater().inflate(R.layout.item_music_theme, parent, false);
            // The listener given to each holder carries this adapter, which ThemeViewHolder.bind
            // casts back to reach selectedTheme.
            return new ThemeViewHolder(itemView, new ThemeListenerAdapter(this));
        }

        @Override
        public void onItemClick(View view, int position, Object item) {
            // A new preset switches to style 1, resets the custom slot to its add icon, saves the
            // colours in the form onCreate parses, grows the tapped swatch, then shrinks the
            // previous one. Tapping the current choice only replays the grow animation.
            if (!item.equals(selectedTheme)) {
                mCusView.setImageResource(R.drawable.dash_add_big);
                MusicSettings.setBackgroundStyle(1);
                ColorStyle themeInfo = (ColorStyle) item;
                AppSettings.putStringSetting("music_bg_color", String.format(Locale.US, "%d@%d@%d", themeInfo.start, themeInfo.center, themeInfo.end));
                playPressAnimation(view);
                // find page and position of the previously selected theme
                int[] outerIndex = null;
                // Stops at the first match; with no earlier selection outerIndex stays null and no
                // old swatch needs shrinking.
                for (int i = 0; i < themePages.size(); i++) {
                    List<ColorStyle> inner = themePages.get(i);
                    for (int j = 0; j < inner.size(); j++) {
                        ColorStyle ts = inner.get(j);
                        if (ts.equals(selectedTheme)) {
                            outerIndex = new int[2];
                            outerIndex[0] = i;
                            outerIndex[1] = j;
                            break;
                        }
                    }
                    if (outerIndex != null) {
                        break;
                    }
                }
                // Updated before any refresh below, so rebinding marks the new swatch, not the old
                // one.
                selectedTheme = themeInfo;
                if (outerIndex != null) {
                    RecyclerView recyclerView = pagerAdapter.pageViews.get(outerIndex[0]);
                    if (recyclerView != null) {
                        // On the visible page the old swatch animates back from 1.25 to 1.0 over
                        // 160 ms; ending its running animator first keeps two animators from
                        // fighting over its scale.
                        if (outerIndex[0] == mPager.getCurrentItem()) {
                            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(outerIndex[1]);
                            if (vh instanceof ThemeViewHolder) {
                                View indicatorLayout = vh.itemView;
                                Object ani = indicatorLayout.getTag(R.id.tag2);
                                if (ani instanceof ObjectAnimator) {
                                    ((ObjectAnimator) ani).end();
                                }
                                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.25F, 1.0F);
                                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.25F, 1.0F);
                                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(indicatorLayout, pvhX, pvhY);
                                animator.setInterpolator(Interpolators.SCALE);
                                animator.setDuration(160);
                                indicatorLayout.setTag(R.id.tag2, animator);
                                animator.start();
                            } else {
                                if (recyclerView.getAdapter() != null) {
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        } else {
                            // The page exists but is not shown, so a plain rebind resets the old
                            // swatch.
                            if (recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    } else {
                        // The page is not built, so the pager is rebuilt and any page shown later
                        // binds from the new selection.
                        pagerAdapter.dataSetObservable.notifyChanged();
                    }


                }
            } else {
                playPressAnimation(view);
            }
        }

        /**
         * Grows a swatch from 0.8 to 1.25 over 500 ms, ending at the scale bind gives a selected
         * item; the animator is kept in tag2 so the next animation on this view can end it first.
         */
        public void playPressAnimation(View view) {
            Object ani = view.getTag(R.id.tag2);
            if (ani instanceof ObjectAnimator) {
                ((ObjectAnimator) ani).end();
            }
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.25F);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.25F);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
            animator.setInterpolator(Interpolators.SCALE);
            animator.setDuration(500);
            view.setTag(R.id.tag2, animator);
            animator.start();
        }
    }

    /**
     * Has no methods, so holders cast it back to ThemeListenerAdapter to use it.
     */
    public interface ThemeSelectionListener {

    }

    /**
     * Shows one preset as a gradient icon and scales the whole item to 1.25 when it equals the
     * activity's selection, otherwise to 1.0; the reset matters because a recycled view may keep
     * the scale of its previous item.
     */
    public static class ThemeViewHolder extends BaseViewHolder {
        public ImageView iconView;
        public ThemeSelectionListener listener;

        public ThemeViewHolder(final View itemView, ThemeSelectionListener listener) {
            super(itemView);
            this.listener = listener;
            iconView = itemView.findViewById(android.R.id.icon);
            itemView.setHapticFeedbackEnabled(false);//禁止震动
        }

        @Override
        public void bind(Object item, int indicatorWidth) {
            ColorStyle themeInfo = (ColorStyle) item;
            setData(item);
            GradientDrawable gd = AppHelper.createGradient(themeInfo.start, themeInfo.center, themeInfo.end, 1);
            iconView.setImageDrawable(gd);
            // The cast holds because onCreateViewHolder always passes a ThemeListenerAdapter.
            ThemeListenerAdapter la = (ThemeListenerAdapter) this.listener;
            ColorStyle selected = la.adapter.getActivity().selectedTheme;
            if (selected != null && selected.equals(themeInfo)) {
                itemView.setScaleX(1.25F);
                itemView.setScaleY(1.25F);
            } else {
                itemView.setScaleX(1.0F);
                itemView.setScaleY(1.0F);
            }
        }
    }
}
