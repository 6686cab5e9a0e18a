/*
 * Lets the user rearrange two menus of actions, each shown in a MenuLayout grid on one page of a
 * two-page ViewPager: page 0 holds the main menu and page 1 the device menu. Each page's
 * MenuAdapter owns its list of MenuItem2 and handles taps (swap an item for one picked from a
 * dialog), long presses (edit mode with remove buttons) and the toolbar add button. Choosing
 * action 38 starts AppChooseActivity with request code 1, and the pending fields carry the target
 * adapter, item and slot over to onActivityResult, which writes the chosen component and then
 * clears them. List changes are announced through each adapter's observable to the listeners
 * registered in onCreate.
 */
package com.briviren.torderia.ui;

import android.animation.LayoutTransition;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.lib.common.viewpager.ViewPager;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.widget.MenuLayout;

import app.lifecycle.BaseActivity;
import app.ui.pager.BasePagerAdapter;
import app.ui.pager.listener.ViewPagerIndicator;
import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;
import torderia.service.AppLabelLoader;
import app.image2.Callback;
import app.util.system.AppUtils;
import app.action.ActionHelper;
import app.settings.listeners.AppChooseClickListener;
import app.settings.listeners.ItemRemoveClickListener;
import app.settings.listeners.LayoutMenuListener;
import app.settings.listeners.LayoutPageChangeListener;
import app.settings.listeners.LayoutPageListener;
import app.settings.listeners.LayoutResetClickListener;
import app.chooser.ItemLists;
import app.chooser.MenuItem2;
import app.chooser.TouchSettings;
import app.util2.ViewStringUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class LayoutSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two page roots built in onCreate, indexed by pager position (0 main, 1 device);
     * MenuPagerAdapter reads them, so they must exist before the pager adapter is set.
     */
    public View[] pages;
    public ViewPager viewPager;
    public MenuLayout mainMenuLayout;
    public MenuAdapter mainAdapter;
    public MenuLayout deviceMenuLayout;
    public MenuAdapter deviceAdapter;
    /**
     * Toolbar button that toggles edit mode; it shows ic_ok_large while the current page's adapter
     * is editing and ic_reduce otherwise.
     */
    public ImageView reduceIcon;
    /**
     * Pending state for one app-choose round trip: set before startActivityForResult and reset in
     * onActivityResult for request 1 whether or not a result came back.
     */
    public MenuAdapter pendingAdapter;
    /**
     * When non-null at result time, the chosen app is appended to pendingAdapter's list as this
     * item instead of replacing a slot.
     */
    public MenuItem2 pendingAddItem;
    public MenuItem2 pendingEditItem;
    /**
     * Slot to replace when pendingEditItem is used; -1 means no slot is pending.
     */
    public int pendingIndex = -1;

    /**
     * The custom style loads a blurred image into both layouts, while any other style is a
     * drawable resource set directly; in both cases the stored alpha is applied to each layout's
     * background drawable.
     */
    public final void updateMenuBackground() {
        final int alpha = TouchSettings.getMenuBgAlpha();
        int menuStyleRes = TouchSettings.getMenuStyleRes();

        if (menuStyleRes == R.drawable.bg_cus_style) {
            loadBackground(mainMenuLayout, alpha);
            loadBackground(deviceMenuLayout, alpha);
        } else {
            mainMenuLayout.setBackgroundResource(menuStyleRes);
            mainMenuLayout.getBackground().setAlpha(alpha);

            deviceMenuLayout.setBackgroundResource(menuStyleRes);
            deviceMenuLayout.getBackground().setAlpha(alpha);
        }
    }

    /**
     * The image comes from the file "cus_menu_bg" in the app's private files directory; alpha is
     * set in the callback because the background drawable only exists once the blurred load has
     * completed.
     */
    public final void loadBackground(final View view, final int alpha) {
        Uri uri = Uri.fromFile(new File(getFilesDir(), "cus_menu_bg"));
        ActionHelper.loadBlurImage(getApplicationContext(), view, uri, new Callback() {
            @Override
            public void onComplete() {
                view.getBackground().setAlpha(alpha);
            }
        });
    }

    /**
     * Serves the prebuilt views in pages instead of inflating; the fixed count of 2 must match the
     * length of pages.
     */
    public class MenuPagerAdapter extends BasePagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here lets instantiateItem add the same instance again when the
            // page comes back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages[position];
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LayoutSettingsActivity.class);
        // Opens on the main page, since onCreate defaults the "index" extra to 0.
        IntentUtils.startIntent(context, intent);
    }

    public static void startAtPage(Context context, int index) {
        Intent intent = new Intent(context, LayoutSettingsActivity.class);
        // The "index" extra becomes the initial pager page in onCreate: 0 for main, 1 for device.
        intent.putExtra("index", index);
        IntentUtils.startIntent(context, intent);
    }

    public static class ActionItemHolder {
        public ImageView icon;
        public TextView label;
    }

    /**
     * Rows of the action-picker dialogs; each row shows the action's iconResAlt, not the iconRes
     * used on the menu grid.
     */
    public class ActionListAdapter extends BaseAdapter {
        public List<MenuItem2> actions;

        public ActionListAdapter(List<MenuItem2> actions) {
            this.actions = actions;
        }

        @Override
        public int getCount() {
            return AppUtils.sizeOf(actions);
        }

        @Override
        public Object getItem(int position) {
            return actions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart; callers use positions
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their holder in the tag, so only new rows are inflated and looked
            // up.
            View view = convertView;
            ActionItemHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_action_list, parent, false);
                holder = new ActionItemHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.label = (TextView) view.findViewById(R.id.label);
                view.setTag(holder);
            } else {
                holder = (ActionItemHolder) view.getTag();
            }
            MenuItem2 action = actions.get(position);

            holder.icon.setImageResource(action.iconResAlt);
            holder.label.setText(action.label);

            return view;
        }
    }

    public static class MenuItemHolder {
        public ImageView icon;
        public TextView label;
        public View removeButton;
    }

    /**
     * Binds one page's item list to its MenuLayout and also acts as that layout's click and
     * long-click listener; editing marks whether remove buttons are showing.
     */
    public class MenuAdapter extends MenuLayout.Adapter implements
            MenuLayout.OnItemClickListener, MenuLayout.OnItemLongClickListener {
        public MenuLayout menuLayout;

        public boolean editing;
        public List<MenuItem2> items;
        public final LayoutSettingsActivity activity = LayoutSettingsActivity.this;
        /**
         * Both names alias the inherited observable, so observers registered in onCreate receive
         * every notifyItemChanged and notifyInvalidated sent from here.
         */
        public final MenuLayout.AdapterDataObservable observers = observable, notifier = observable;

        public MenuAdapter(MenuLayout menuLayout, List<MenuItem2> items) {
            this.menuLayout = menuLayout;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return AppUtils.sizeOf(items);
        }

        @Override
        public void onItemClick(final int position, View view,
                                MenuLayout menuLayout) {

            // While editing, taps do nothing, so only the remove buttons act.
            if (editing) {
                return;
            }
            // The choices depend on the visible page: topItems on page 0, bottomItems on page 1.
            final ActionListAdapter actionAdapter = new ActionListAdapter(
                    viewPager.getCurrentItem() == 0 ? MenuItem2.topItems : MenuItem2.bottomItems);
            AlertDialog dialog = new AlertDialog.Builder(
                    menuLayout.getContext(), R.style.ITEMS_DIALOG)
                    .setTitle(R.string.action_title)
                    .setAdapter(actionAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MenuItem2 menuItem2 = actionAdapter.actions.get(which);
                            // action 38 lets the user pick an app to place here
                            if (menuItem2.action == 38) {
                                // The slot, a fresh app item and this adapter are recorded before
                                // the chooser starts; onActivityResult fills the slot later under
                                // request code 1.
                                pendingIndex = position;
                                pendingEditItem = MenuItem2.newAppItem();
                                activity().pendingAdapter = MenuAdapter.this;
                                Intent intent = new Intent(LayoutSettingsActivity.this, AppChooseActivity.class);
                                LayoutSettingsActivity.this.startActivityForResult(intent, 1);
                            } else {
                                // Reference comparison: picking the same object already in the
                                // slot leaves the list alone and sends no change notice.
                                boolean changed = items.get(position) != menuItem2;
                                if (changed) {
                                    items.set(position, menuItem2);
                                    observers.notifyItemChanged(position);
                                }
                            }
                        }
                    }).create();

            dialog.show();
            // Window size is applied after show(): 200dp wide and 90% of the screen height, e.g. a
            // 1920px-tall screen gives Math.round(1728.0) = 1728px.
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            attributes.copyFrom(dialog.getWindow().getAttributes());
            attributes.width = DensityUtils.dpToPxInt(200f);
            attributes.height = Math.round(AppUtils.getScreenHeight(LayoutSettingsActivity.this.getApplicationContext())
                    * 0.9f);
            dialog.getWindow().setAttributes(attributes);
        }

        @Override
        public void onItemLongClick(int position, View view,
                                    MenuLayout menuLayout) {
            // Long press only enters edit mode; enterEditMode returns at once if already editing.
            enterEditMode();
        }

        @Override
        public View createView(ViewGroup parent, int position) {
            // A new view is built for every position; its tagged holder is what enterEditMode and
            // exitEditMode later use to restyle it.
            View view = getLayoutInflater().inflate(R.layout.item_menu, parent, false);
            final MenuItemHolder holder = new MenuItemHolder();
            holder.icon = (ImageView) view.findViewById(android.R.id.icon);
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.removeButton = view.findViewById(android.R.id.button1);
            view.setTag(holder);
            MenuItem2 item = items.get(position);
            // Tagging the remove button with its item lets ItemRemoveClickListener know which
            // entry to drop.
            holder.removeButton.setTag(item);
            holder.removeButton.setOnClickListener(new ItemRemoveClickListener(this));

            // App items carry a "package/class" component; when it is null or does not parse, the
            // item's own icon and label are shown instead.
            if (item.action == 38) {
                String componentName = item.component;
                ComponentName cn;
                if (componentName != null) {
                    cn = ComponentName.unflattenFromString(componentName);
                } else {
                    cn = null;
                }
                if (cn != null) {
                    Glide.with(holder.icon.getContext()).load(cn).into(holder.icon);
                    AppLabelLoader.bindAppLabel(cn.getPackageName(), holder.label);
                } else {
                    holder.icon.setImageResource(item.iconRes);
                    holder.label.setText(item.label);
                }
            } else {
                holder.icon.setImageResource(item.iconRes);
                holder.label.setText(item.label);
            }

            // New views copy the current mode so they match the ones enterEditMode or exitEditMode
            // restyled: no background, visible remove button and 0.8 icon scale while editing.
            if (editing) {
                view.setBackground(null);
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.icon.setScaleX(0.8f);
                holder.icon.setScaleY(0.8f);
            } else {
                view.setBackgroundResource(R.drawable.common_bg2);
                holder.removeButton.setVisibility(View.INVISIBLE);
                holder.icon.setScaleX(1f);
                holder.icon.setScaleY(1f);
            }

            // Labels get two lines only when the list has fewer than 8 items and the position is
            // not 6; e.g. with 7 items positions 0-5 get two lines and position 6 gets one, and
            // with 8 or more every label gets one.
            if (items.size() < 8 && position != 6) {
                holder.label.setMaxLines(2);
            } else {
                holder.label.setMaxLines(1);
            }
            holder.label.setEllipsize(TextUtils.TruncateAt.END);
            return view;
        }

        /**
         * Restyles the existing children in place instead of rebuilding them; a child without a
         * holder tag only loses its background.
         */
        public final void enterEditMode() {

            if (editing) {
                return;
            }
            editing = true;
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                View child = menuLayout.getChildAt(i);

                child.setBackground(null);

                MenuItemHolder holder = (MenuItemHolder) child.getTag();
                if (holder != null) {
                    holder.icon.setScaleX(0.8f);
                    holder.icon.setScaleY(0.8f);
                    holder.removeButton.setVisibility(View.VISIBLE);
                }
            }
            // updateReduceIcon reads the adapter of the visible page, and the next line then sets
            // the OK image regardless.
            updateReduceIcon(LayoutSettingsActivity.this);
            reduceIcon.setImageResource(R.drawable.ic_ok_large);
        }

        /**
         * Mirror of enterEditMode: restores the background, full icon size and hidden remove
         * buttons, then shows ic_reduce.
         */
        public final void exitEditMode() {

            if (!editing) {
                return;
            }
            editing = false;
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                View child = menuLayout.getChildAt(i);
                child.setBackgroundResource(R.drawable.common_bg2);

                MenuItemHolder holder = (MenuItemHolder) child.getTag();
                if (holder != null) {
                    holder.icon.setScaleX(1f);
                    holder.icon.setScaleY(1f);
                    holder.removeButton.setVisibility(View.INVISIBLE);
                }
            }
            updateReduceIcon(LayoutSettingsActivity.this);
            reduceIcon.setImageResource(R.drawable.ic_reduce);
        }

        /**
         * The limit is 9 items on page 0 and 8 on page 1; at or above it the call returns without
         * a dialog, e.g. a main list of 9 items gets no dialog.
         */
        public void showAddDialog(final MenuAdapter adapter, final Context ctx) {
            boolean topPage = adapter.activity().viewPager.getCurrentItem() == 0;
            final ActionListAdapter actionAdapter;
            int maxCount = 8;
            if (topPage) {
                actionAdapter = adapter.activity().new ActionListAdapter(MenuItem2.topItems);
                maxCount = 9;
            } else {
                actionAdapter = adapter.activity().new ActionListAdapter(MenuItem2.bottomItems);
            }

            if (adapter.getItemCount() >= maxCount) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(
                    ctx, R.style.ITEMS_DIALOG)
                    .setTitle(R.string.action_title)
                    .setAdapter(actionAdapter, new AppChooseClickListener(adapter, actionAdapter)).create();

            dialog.show();
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            attributes.copyFrom(dialog.getWindow().getAttributes());
            attributes.width = DensityUtils.dpToPxInt(200f);
            attributes.height = Math.round(AppUtils.getScreenHeight(
                    adapter.activity().getApplicationContext())
                    * 0.9f);
            dialog.getWindow().setAttributes(attributes);

        }

        /**
         * Returns the enclosing activity, so code holding only an adapter can reach the pager and
         * the pending fields.
         */
        private LayoutSettingsActivity activity() {
            return LayoutSettingsActivity.this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both pages are built in code and not inflated; each layout's LayoutTransition animates
        // items being added or removed.
        setContentView(R.layout.act_menu_layout_settings);
        getActionBar().setDisplayHomeAsUpEnabled(true);


        ViewPagerIndicator pagerIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerIndicator.setOnPageChangeListener(new LayoutPageChangeListener(this));

        mainMenuLayout = new MenuLayout(this);
        mainMenuLayout.setClipToPadding(false);
        mainMenuLayout.setClipChildren(false);
        mainMenuLayout.setLayoutTransition(new LayoutTransition());
        final int menuPadding = getResources().getDimensionPixelSize(
                R.dimen.menu_layout_padding);
        mainMenuLayout.setPadding(menuPadding, menuPadding, menuPadding,
                menuPadding);
        // The main list comes from ItemLists.getMenuItems(), and LayoutMenuListener is registered
        // on the same observable this adapter notifies.
        mainAdapter = new MenuAdapter(mainMenuLayout, ItemLists.getMenuItems());
        mainMenuLayout.setAdapter(mainAdapter);
        mainMenuLayout.setOnItemClickListener(mainAdapter);
        mainMenuLayout.setOnItemLongClickListener(mainAdapter);
        mainAdapter.observers.registerObserver(new LayoutMenuListener(this));

        FrameLayout mainLayout = new FrameLayout(this);
        int dimensionPixelSize = getResources().getDimensionPixelSize(
                R.dimen.main_panel);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                dimensionPixelSize, dimensionPixelSize);
        lp1.gravity = Gravity.CENTER;
        mainLayout.addView(mainMenuLayout, lp1);

        // Unlike the main layout, the device layout keeps default clipping and has
        // setSeventhCenter turned off.
        deviceMenuLayout = new MenuLayout(this);
        deviceMenuLayout.setSeventhCenter(false);
        deviceMenuLayout.setLayoutTransition(new LayoutTransition());
        deviceMenuLayout.setPadding(menuPadding, menuPadding, menuPadding,
                menuPadding);
        deviceAdapter = new MenuAdapter(deviceMenuLayout,
                ItemLists.getDeviceItems());
        deviceMenuLayout.setAdapter(deviceAdapter);
        deviceMenuLayout.setOnItemClickListener(deviceAdapter);
        deviceMenuLayout.setOnItemLongClickListener(deviceAdapter);

        // The back button on the device page is themed with a ripple style; setReduceLayout
        // positions its params from the device item count before it is attached.
        ImageView reduceView = new ImageView(new ContextThemeWrapper(this,
                R.style.Dark_View_Ripple));
        reduceView.setImageResource(R.drawable.ic_menu_back);
        reduceView.setBackgroundResource(R.drawable.common_bg2);
        reduceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        reduceView.setClickable(true);
        int reduceSize = getResources().getDimensionPixelSize(
                R.dimen.menu_back_size);
        final FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                reduceSize, reduceSize);
        setReduceLayout(lp3);
        reduceView.setLayoutParams(lp3);

        // LayoutPageListener is given the same LayoutParams instance and view that the device page
        // uses for the back button.
        deviceAdapter.observers.registerObserver(new LayoutPageListener(this, lp3, reduceView));

        FrameLayout deviceLayout = new FrameLayout(this);

        dimensionPixelSize = getResources()
                .getDimensionPixelSize(R.dimen.main_panel);
        lp1 = new FrameLayout.LayoutParams(dimensionPixelSize,
                dimensionPixelSize);
        lp1.gravity = Gravity.CENTER;
        deviceLayout.addView(deviceMenuLayout, lp1);
        deviceLayout.addView(reduceView, lp3);

        // This order fixes the page indexes that the title, add, reduce and reset handlers test.
        pages = new View[]{mainLayout, deviceLayout,};

        viewPager.setAdapter(new MenuPagerAdapter());
        pagerIndicator.setViewPager(viewPager);

        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.layout_main);
        }

        updateMenuBackground();

        findViewById(R.id.add).setOnClickListener(this);
        reduceIcon = (ImageView) findViewById(R.id.reduce);
        reduceIcon.setOnClickListener(this);

        // The page comes from the "index" extra set by startAtPage, defaulting to 0 (main).
        int pageIndex = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(pageIndex);

        updateMenuBackground();
    }

    /**
     * Persists the main adapter's list as it stands, including unsaved edits, through ItemLists.
     */
    public static void saveMainLayout(LayoutSettingsActivity activity) {
        ItemLists.saveMenuItems(activity.mainAdapter.items);
    }

    public static void saveDeviceLayout(LayoutSettingsActivity activity) {
        ItemLists.saveDeviceItems(activity.deviceAdapter.items);
    }

    /**
     * Static wrapper so code outside this class can re-run the back-button placement on a given
     * params object.
     */
    public static void layoutReduceButton(LayoutSettingsActivity settingsActivity, FrameLayout.LayoutParams lp) {
        settingsActivity.setReduceLayout(lp);
    }

    /**
     * Needs deviceAdapter to be set already: with exactly one device item the button sits
     * bottom-centre with a 16dp bottom margin, otherwise it is centred with no margin.
     */
    public final void setReduceLayout(FrameLayout.LayoutParams lp) {
        // with a single device item the back button moves below it
        if (deviceAdapter.getItemCount() == 1) {
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            lp.bottomMargin = DensityUtils.dpToPxInt(16f);
        } else {
            lp.gravity = Gravity.CENTER;
            lp.bottomMargin = 0;
        }
    }

    /**
     * Only request code 1 is handled; the add path takes precedence over the edit path when both
     * pending items are set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    String pkg = data.getStringExtra("pkg");
                    String clz = data.getStringExtra("clz");
                    if (pkg != null && clz != null) {
                        if (pendingAddItem != null) {
                            if (pendingAdapter != null) {
                                // The component is stored as "pkg/clz", the form createView parses
                                // with ComponentName.unflattenFromString.
                                pendingAddItem.component = ViewStringUtils.concatThreeStrings(pkg, "/", clz);
                                List<MenuItem2> items = pendingAdapter.items;
                                if (items != null) {
                                    items.add(pendingAddItem);
                                    // An append changes the item count, so the whole layout is
                                    // invalidated instead of one item being updated.
                                    pendingAdapter.observers.notifyInvalidated();
                                }
                            }
                        } else if (pendingEditItem != null && pendingAdapter != null) {
                            pendingEditItem.component = ViewStringUtils.concatThreeStrings(pkg, "/", clz);
                            List<MenuItem2> items = pendingAdapter.items;
                            // pendingIndex was recorded in onItemClick; a reference compare skips
                            // the update if that object is already in the slot.
                            if (items != null && items.get(pendingIndex) != pendingEditItem) {
                                items.set(pendingIndex, pendingEditItem);
                                pendingAdapter.observers.notifyItemChanged(pendingIndex);
                            }
                        }
                    }
                }
                // Cleared whatever the result, so a cancelled or empty pick leaves the lists
                // unchanged and the next round trip starts fresh.
                pendingAdapter = null;
                pendingAddItem = null;
                pendingEditItem = null;
                pendingIndex = -1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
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

        switch (item.getItemId()) {
            case R.id.reset:
                // The page is captured when the item is chosen and handed to
                // LayoutResetClickListener, so the reset applies to that page even if the user
                // swipes before confirming.
                boolean mainPage = viewPager.getCurrentItem() == 0;
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.reset_menu_settings_confirm)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new LayoutResetClickListener(this, mainPage)).create();
                dialog.show();
                break;
            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Add targets the device adapter on page 1 and the main adapter otherwise.
                if (viewPager.getCurrentItem() == 1) {
                    deviceAdapter.showAddDialog(deviceAdapter, this);
                } else {
                    mainAdapter.showAddDialog(mainAdapter, this);
                }
                break;
            case R.id.reduce:

                // The reduce button toggles edit mode on the visible page, but only enters it when
                // the list has more than one item; a single-item list never shows remove buttons.
                if (viewPager.getCurrentItem() == 1) {
                    if (deviceAdapter.editing) {
                        deviceAdapter.exitEditMode();
                    } else if (deviceAdapter.getItemCount() > 1) {
                        deviceAdapter.enterEditMode();
                    }
                } else {
                    if (mainAdapter.editing) {
                        mainAdapter.exitEditMode();
                    } else if (mainAdapter.getItemCount() > 1) {
                        mainAdapter.enterEditMode();
                    }
                }
                break;
        }
    }

    /**
     * Index 0 shows the main title; any other index shows the device title.
     */
    public static void updateTitle(LayoutSettingsActivity settingsActivity, int i) {
        ActionBar actionBar = settingsActivity.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(i == 0 ? R.string.layout_main : R.string.layout_device);
        }
    }

    /**
     * Sets the button image from the visible page's adapter; a null adapter counts as not editing.
     */
    public static void updateReduceIcon(LayoutSettingsActivity settingsActivity) {
        boolean editing = false;
        if (settingsActivity.viewPager.getCurrentItem() == 0) {
            editing = settingsActivity.mainAdapter != null && settingsActivity.mainAdapter.editing;
        } else {
            editing = settingsActivity.deviceAdapter != null && settingsActivity.deviceAdapter.editing;
        }
        settingsActivity.reduceIcon.setImageResource(editing ? R.drawable.ic_ok_large : R.drawable.ic_reduce);
    }
}
