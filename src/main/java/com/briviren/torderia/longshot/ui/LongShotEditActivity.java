/*
 * Sets up an editor for a sequence of screenshots handed over as LongShotInfo extras, so that
 * adjacent images can be cropped where they meet, reordered, and saved. onCreate wraps each shot
 * in a LongShotItem and shows the list in a vertical RecyclerView with view type 1. Each
 * EditItemHolder works with the holder that EditorItemHost.findHolder pairs with it: op1 opens or
 * confirms a crop of its own bottom edge and the partner's top edge, and op2 cancels or undoes.
 * Committed crops are kept as stacks of offsets on each LongShotItem, and the adapter's
 * activeHolder tracks the one row in crop mode. A horizontal thumbnail strip (view type 2)
 * reorders or deletes shots and marks the activity dirty, and the save menu runs SaveLongShotTask
 * off the main thread.
 */
package com.briviren.torderia.longshot.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.longshot.model.LongShotInfo;
import com.briviren.torderia.longshot.ui.widget.LongShotImageLayout;
import com.briviren.torderia.longshot.ui.widget.LongShotItemLayout;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ItemTouchListener;
import app.recycler.touch.ListItem;
import app.util.system.AppUtils;
import app.touch.main.longshot.model.LongShotItem;
import app.touch.main.longshot.ui.EditorItemHost;
import app.touch.main.longshot.ui.EditorItemListener;
import app.touch.main.longshot.ui.ErrorConsumer;
import app.touch.main.longshot.ui.ImageLoadListener;
import app.touch.main.longshot.ui.ItemSpacingDecoration;
import app.touch.main.longshot.ui.SaveLongShotTask;
import app.touch.main.longshot.ui.SaveResultConsumer;
import app.touch.main.longshot.ui.ThumbOffsetRunnable;
import app.action.ActionHelper;
import app.lifecycle.AppContextProvider;
import app.lifecycle.SettingsBaseActivity;
import app.anim.Interpolators;
import app.lifecycle.ForegroundWatcher;
import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Owns the shot list, both adapters and the crop and reorder state that the holders and the
 * generated view binding read and write.
 */
public class LongShotEditActivity extends SettingsBaseActivity {

    /**
     * Adapter for the vertical list of editable image rows; its list is replaced when reordered
     * thumbnails are applied.
     */
    public EditAdapter imageAdapter;
    /**
     * Stays null until the sort button first opens the thumbnail strip, which then creates it.
     */
    public EditAdapter thumbAdapter;
    /**
     * Ordered shots; rebuilt from the thumbnail order when the strip is confirmed, and the source
     * the saved image is stitched from.
     */
    public ArrayList<LongShotItem> items;

    @BindView(R.id.image_list)
    public RecyclerView mImageRecycler;

    @BindView(R.id.thumb_list)
    public RecyclerView mThumbRecycler;

    @BindView(R.id.thumb_layout)
    public View mThumbLayout;

    /**
     * Attached to the thumbnail RecyclerView only, so dragging works in the strip and not in the
     * image list.
     */
    public ItemTouchHelper dragHelper;

    /**
     * Set when a thumbnail is moved or dismissed; the strip's OK button applies the new order only
     * while it is true, then clears it.
     */
    public boolean dirty;

    /**
     * Created on the first save and reused on later saves.
     */
    public ProgressDialog saveDialog;

    /**
     * Launches the editor from whatever activity is in front, or from the application context when
     * none is. The shots travel under the "items" key that onCreate reads back.
     */
    public static void start(Context context, ArrayList<LongShotInfo> shorts) {
        Intent intent = new Intent(context, LongShotEditActivity.class);
        // Sets the class loader so the LongShotInfo parcelables in the extras can be unmarshalled.
        intent.setExtrasClassLoader(LongShotInfo.class.getClassLoader());
        intent.putParcelableArrayListExtra("items", shorts);
        if (ForegroundWatcher.instance.getTopActivity() != null) {
            IntentUtils.startIntentWithFallback(ForegroundWatcher.instance.getTopActivity(), intent, false);
        } else {
            IntentUtils.startIntentWithFallback(AppContextProvider.get(), intent, false);
        }
    }


    /**
     * Serves both lists: view type 1 rows for the image list and view type 2 rows for the
     * thumbnail strip, with the drag callbacks used by the strip.
     */
    public class EditAdapter extends BaseRecyclerAdapter implements ItemTouchListener {

        /**
         * The image row that is currently in crop mode, or null; op1 sets it, and confirming or
         * cancelling clears it.
         */
        public EditItemHolder activeHolder;

        public EditAdapter(List<ListItem> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 1: editable image item, 2: thumbnail item
            if (viewType == 1) {
                View view = getLayoutInflater().inflate(R.layout.item_longshot_edit_image, parent, false);
                // The host and listener wrap this adapter; the holders later cast them back to
                // reach the adapter and neighbouring holders.
                EditorItemHost host = new EditorItemHost(this);
                return new EditItemHolder(view, LongShotEditActivity.this, host);
            } else if (viewType == 2) {
                View view = getLayoutInflater().inflate(R.layout.item_longshot_thumb, parent, false);
                EditorItemListener listener = new EditorItemListener(this);
                return new ThumbHolder(view, listener);
            }
            // Any view type other than 1 or 2 gets no holder.
            return null;
        }

        @Override
        public boolean usesDiffer() {
            return false;
        }

        /**
         * Removes the row from this adapter's list only; activity items are rebuilt from the
         * thumbnail list when OK is pressed.
         */
        @Override
        public void onItemDismiss(int index) {
            removeItemAt(index);
            dirty = true;
        }

        /**
         * Moves an item by a chain of adjacent swaps, so the items between the two positions shift
         * by one. Example: moving from 1 to 3 swaps (1,2) and then (2,3), so the item at 1 ends at
         * 3 and the old items 2 and 3 move to 1 and 2. Equal positions return false and leave
         * dirty unchanged.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            if (fromPosition == toPosition) {
                return false;
            }
            dirty = true;
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(this.items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(this.items, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * Removes the item from this adapter by its value and also from the activity's shot list.
         * This is the path used by the thumbnail delete button.
         */
        @Override
        public void removeItem(Object data) {
            removeItemAt(indexOfValue(data));
            LongShotItem item = (LongShotItem) data;
            LongShotEditActivity.this.items.remove(item);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_longshot_edit);
        ButterKnife.bind(this);
        ActionHelper.trackEvent("longshot_editPageShow", null);
        Intent intent = getIntent();
        ArrayList<LongShotInfo> shots = intent.getParcelableArrayListExtra("items");
        // Nothing can be edited without shots, so the screen closes at once.
        if (shots == null || shots.isEmpty()) {
            finish();
            return;
        }
        if (!shots.isEmpty()) {
            int size = shots.size();
            items = new ArrayList<>(size);
            for (int i = 0; i < shots.size(); i++) {
                LongShotItem vo = new LongShotItem();
                LongShotInfo info = shots.get(i);
                vo.info = info;
                // Every shot except the last is selected, which shows its op buttons; the last row
                // has no row below it to crop against.
                vo.selected = (i != shots.size() - 1);
                items.add(vo);
            }
        }
        mImageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LongShotItem last = items.get(items.size() - 1);
        last.selected = false;
        // Each shot is wrapped as view type 1, so the image list only creates EditItemHolder rows.
        List<ListItem> image = ListItem.wrapCollectionWithType(items, 1);
        imageAdapter = new EditAdapter(image);
        mImageRecycler.setAdapter(imageAdapter);

        // The strip gets spacing and a layout manager here, but its adapter is created only when
        // the sort button opens it.
        int spaceSize = DensityUtils.dpToPxInt(10.0F);
        mThumbRecycler.addItemDecoration(new ItemSpacingDecoration(this, spaceSize));
        mThumbRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Thumbnail row in the horizontal strip; it shows the shot image and deletes the shot when its
     * delete button is tapped.
     */
    public static class ThumbHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView thumbImage;
        public ThumbDeleteListener thumbListener;

        public ThumbHolder(View itemView, ThumbDeleteListener listener) {
            super(itemView);
            thumbListener = listener;
            thumbImage = itemView.findViewById(R.id.image);
            itemView.findViewById(R.id.delete).setOnClickListener(this);
        }

        @Override
        public void bind(Object data, int position) {
            LongShotItem item = (LongShotItem) data;
            setData(item);
            requestImageLoad();
        }

        private void requestImageLoad() {
            LongShotItem item = (LongShotItem) data;
            // The shot's label is passed to Glide as the image source.
            Glide.with(getContext()).load(item.info.label).into(thumbImage);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.delete) {
                // The listener is really an EditorItemListener; its adapter removes the item from
                // both the strip and the activity's shot list.
                if (thumbListener != null) {
                    ((EditorItemListener) thumbListener).adapter.removeItem(data);
                }
            }
        }

    }

    /**
     * Empty marker type; holders cast it to EditorItemHost to reach their adapter and neighbours.
     */
    public interface ItemProvider {

    }

    /**
     * Empty marker type; ThumbHolder casts it to EditorItemListener to reach the adapter.
     */
    public interface ThumbDeleteListener {

    }


    /**
     * Image row with crop handles and two op buttons. In a LongShotItem, visible means the top
     * handle is shown, cropped means the bottom handle is shown, and failed means the row is in
     * crop mode.
     */
    public static class EditItemHolder extends BaseViewHolder implements View.OnClickListener {

        public LongShotImageLayout imageLayout;
        public ImageView op1Button;
        public ImageView op2Button;
        public View opLayout;
        public ItemProvider provider;
        public LongShotEditActivity activity;

        public LongShotItemLayout itemLayout;

        public EditItemHolder(View itemView, LongShotEditActivity act, ItemProvider p) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.item_layout);
            this.imageLayout = itemView.findViewById(R.id.layout);
            this.opLayout = itemView.findViewById(R.id.op_layout);
            op1Button = opLayout.findViewById(R.id.op1);
            op2Button = opLayout.findViewById(R.id.op2);
            op1Button.setOnClickListener(this);
            op2Button.setOnClickListener(this);
            provider = p;
            activity = act;

            // Lets a drag on this row reach the crop handles of the row above.
            this.itemLayout.setTouchHooker(new ItemTouchHooker(this));

            // Handle drags are written back to startY and endY, so the positions survive when the
            // row is rebound or reattached.
            imageLayout.setCallback(new LongShotImageLayout.LayoutCallback() {

                @Override
                public void onTopHandlePosChanged(LongShotImageLayout l, int y) {
                    if (data != null) {
                        ((LongShotItem) data).startY = y;
                    }
                }

                @Override
                public void onBottomHandlePosChanged(LongShotImageLayout l, int y) {
                    if (data != null) {
                        ((LongShotItem) data).endY = y;
                    }
                }
            });
        }

        /**
         * Hands this row's touches to LongShotItemLayout, which forwards them to the row above.
         */
        public static class ItemTouchHooker implements LongShotItemLayout.TouchHooker {
            public final EditItemHolder holder;

            public ItemTouchHooker(EditItemHolder holder) {
                this.holder = holder;
            }

            @Override
            public boolean onHookTouch(MotionEvent event) {
                return false;
            }
        }

        // bottom == true: the holder whose crop button was pressed, false: the holder below it
        public static void markHandleSelected(EditItemHolder h, boolean bottom) {
            if (h == null) {
                return;
            }
            if (h.data == null) {
                return;
            }
            // Edge rows (the first and last position) show both handles and set both flags. A
            // middle row shows only the handle for its side of the shared edge: its bottom when it
            // is the pressed row, its top when it is the partner.
            int pos = h.getAdapterPosition();
            if (pos == 0 || pos == ((EditorItemHost) h.provider).getCount() - 1) {
                h.imageLayout.setTopHandleShow(true);
                h.imageLayout.setBottomHandleShow(true);
                ((LongShotItem) h.data).visible = true;
                ((LongShotItem) h.data).cropped = true;
            } else if (bottom) {
                h.imageLayout.setBottomHandleShow(true);
                ((LongShotItem) h.data).cropped = true;
            } else {
                h.imageLayout.setTopHandleShow(true);
                ((LongShotItem) h.data).visible = true;
            }
            // Only the pressed row enters crop mode, and its op1 icon turns into a confirm icon.
            if (bottom) {
                ((LongShotItem) h.data).failed = true;
                h.op1Button.setImageResource(R.drawable.ic_longshot_ok);
            }
        }

        /**
         * Mirrors markHandleSelected for the same position rules, and also resets the affected
         * handle positions to -1 both in the item and in the layout.
         */
        public static void clearHandleSelected(EditItemHolder h, boolean bottom) {
            if (h == null) {
                return;
            }
            if (h.data == null) {
                return;
            }
            int pos = h.getAdapterPosition();
            if (pos == 0 || pos == ((EditorItemHost) h.provider).getCount() - 1) {
                h.imageLayout.setTopHandleShow(false);
                h.imageLayout.setBottomHandleShow(false);
                ((LongShotItem) h.data).visible = false;
                ((LongShotItem) h.data).cropped = false;
                ((LongShotItem) h.data).startY = -1;
                h.imageLayout.setTopHandlePos(-1);
                ((LongShotItem) h.data).endY = -1;
                h.imageLayout.setBottomHandlePos(-1);
            } else if (bottom) {
                h.imageLayout.setBottomHandleShow(false);
                ((LongShotItem) h.data).cropped = false;
                ((LongShotItem) h.data).endY = -1;
                h.imageLayout.setBottomHandlePos(-1);
            } else {
                h.imageLayout.setTopHandleShow(false);
                ((LongShotItem) h.data).visible = false;
                ((LongShotItem) h.data).startY = -1;
                h.imageLayout.setTopHandlePos(-1);
            }
            if (bottom) {
                ((LongShotItem) h.data).failed = false;
                h.op1Button.setImageResource(R.drawable.ic_longshot_crop);
            }
        }

        /**
         * Treats the list as a stack: it drops the newest offset and returns the one now on top,
         * or -1. Example: [40, 90] gives [40] and returns 40; [40] gives [] and returns -1; null
         * returns -1.
         */
        public static int popLastCrop(List<Integer> crops) {
            if (crops == null) {
                return -1;
            }
            if (!crops.isEmpty()) {
                crops.remove(crops.size() - 1);
            }
            if (!crops.isEmpty()) {
                return crops.get(crops.size() - 1);
            }
            return -1;
        }

        /**
         * Rebuilds the whole row from its LongShotItem, because a recycled holder still carries
         * the previous item's handles, icons and crop.
         */
        @Override
        public void bind(Object data, int position) {
            LongShotItem item = (LongShotItem) data;
            setData(item);
            if (item.visible) {
                imageLayout.setTopHandleShow(true);
                imageLayout.setTopHandlePos(item.startY);
            } else {
                imageLayout.setTopHandleShow(false);
            }
            if (item.cropped) {
                imageLayout.setBottomHandleShow(true);
                imageLayout.setBottomHandlePos(item.endY);
            } else {
                imageLayout.setBottomHandleShow(false);
            }
            if (item.failed) {
                op1Button.setImageResource(R.drawable.ic_longshot_ok);
            } else {
                op1Button.setImageResource(R.drawable.ic_longshot_crop);
            }
            updateButtons();

            // The applied crop is the newest entry of each offset stack, and -1 when nothing has
            // been committed.
            int cropTop = -1;
            if (data != null && ((LongShotItem) data).topOffsets != null
                    && !((LongShotItem) data).topOffsets.isEmpty()) {
                cropTop = ((LongShotItem) data).topOffsets.get(((LongShotItem) data).topOffsets.size() - 1);
            }
            imageLayout.setCropTop(cropTop);

            int cropBottom = -1;
            if (data != null && ((LongShotItem) data).bottomOffsets != null
                    && !((LongShotItem) data).bottomOffsets.isEmpty()) {
                cropBottom = ((LongShotItem) data).bottomOffsets.get(((LongShotItem) data).bottomOffsets.size() - 1);
            }
            imageLayout.setCropBottom(cropBottom);

            String label = item.info.label;
            requestImageLoad(label);

            // The op buttons are shown only on selected rows. The runnable is posted so that it
            // runs after the row is laid out.
            if (item.selected) {
                opLayout.setVisibility(View.VISIBLE);
                opLayout.post(new ThumbOffsetRunnable(this));
            } else {
                opLayout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The listener gets both this holder and its item; nothing is loaded if the layout has no
         * image view.
         */
        private void requestImageLoad(String label) {
            LongShotItem data = (LongShotItem) this.data;
            ImageLoadListener listener = new ImageLoadListener(this, data);
            if (imageLayout.imageView != null) {
                Glide.with(imageLayout.getContext()).load(label).listener(listener).into(imageLayout.imageView);
            }
        }


        /**
         * Positions are re-applied only for handles whose flag is set, so unset handles keep their
         * -1 position.
         */
        @Override
        public void onAttach() {
            if (data != null) {
                if (((LongShotItem) data).visible) {
                    imageLayout.setTopHandlePos(((LongShotItem) data).startY);
                }
                if (((LongShotItem) data).cropped) {
                    imageLayout.setBottomHandlePos(((LongShotItem) data).endY);
                }
                imageLayout.setTopHandleShow(((LongShotItem) data).visible);
                imageLayout.setBottomHandleShow(((LongShotItem) data).cropped);
            }
        }

        /**
         * Pushes the layout's adjusted crop positions onto the item's offset stacks. An edge row
         * commits both edges. A middle row commits only its bottom when it is this holder, or only
         * its top when it is the partner passed in by onClick.
         */
        public void commitHandles(EditItemHolder h) {
            if (h == null) {
                return;
            }
            if (h.data == null) {
                return;
            }
            int pos = h.getAdapterPosition();
            if (pos == 0 || pos == ((EditorItemHost) provider).getCount() - 1) {
                int top = h.imageLayout.adjustCropTop();
                int bottom = h.imageLayout.adjustCropBottom();
                addTopCrop(h, top);
                addBottomCrop(h, bottom);
            } else {
                if (h == this) {
                    int bottom = h.imageLayout.adjustCropBottom();
                    addBottomCrop(h, bottom);
                } else {
                    int top = h.imageLayout.adjustCropTop();
                    addTopCrop(h, top);
                }
            }
        }

        /**
         * -1 means no bottom crop, and an offset equal to this holder's layout height is not
         * pushed either. Only the bottom stack refreshes the buttons, because the pressed row's
         * undo state depends on it.
         */
        public void addBottomCrop(EditItemHolder holder, int offset) {
            if (offset == -1) {
                return;
            }
            if (offset == imageLayout.getHeight()) {
                return;
            }
            if (holder.data != null) {
                List<Integer> offsets = ((LongShotItem) holder.data).bottomOffsets;
                if (offsets == null) {
                    offsets = new ArrayList<>();
                    ((LongShotItem) holder.data).bottomOffsets = offsets;
                }
                offsets.add(offset);
                holder.updateButtons();
            }
        }

        /**
         * Offsets of 0 and -1 are not pushed. No button refresh is needed here: the pressed row
         * reads this stack through findHolder.
         */
        public void addTopCrop(EditItemHolder holder, int offset) {
            if (offset == 0) {
                return;
            }
            if (offset == -1) {
                return;
            }
            if (holder.data != null) {
                List<Integer> offsets = ((LongShotItem) holder.data).topOffsets;
                if (offsets == null) {
                    offsets = new ArrayList<>();
                    ((LongShotItem) holder.data).topOffsets = offsets;
                }
                offsets.add(offset);
            }
        }

        /**
         * Undoes the latest committed crop under the same position rules as commitHandles, then
         * applies the new top of the stack, or -1, to the layout.
         */
        public void undoCrop(EditItemHolder holder) {
            if (holder == null) {
                return;
            }
            if (holder.data == null) {
                return;
            }
            int pos = holder.getAdapterPosition();
            if (pos == 0 || pos == ((EditorItemHost) provider).getCount() - 1) {
                int cropTop = popLastCrop(((LongShotItem) holder.data).topOffsets);
                int cropBottom = popLastCrop(((LongShotItem) holder.data).bottomOffsets);
                holder.imageLayout.setCropTop(cropTop);
                holder.imageLayout.setCropBottom(cropBottom);
                holder.updateButtons();
            } else {
                if (holder == this) {//crop bottom
                    int cropBottom = popLastCrop(((LongShotItem) holder.data).bottomOffsets);
                    holder.imageLayout.setCropBottom(cropBottom);
                    holder.updateButtons();
                } else {//crop top
                    int cropTop = popLastCrop(((LongShotItem) holder.data).topOffsets);
                    holder.imageLayout.setCropTop(cropTop);
                    holder.updateButtons();
                }
            }
        }

        /**
         * In crop mode op2 acts as cancel and is always enabled. Otherwise it is undo, enabled
         * only when this row has bottom offsets or its partner has top offsets, and drawn at half
         * alpha when disabled.
         */
        public void updateButtons() {
            if (((LongShotItem) data).failed) {
                this.op2Button.setEnabled(true);
                this.op2Button.setAlpha(1.0f);
                this.op2Button.setImageResource(R.drawable.ic_close);
                return;
            }
            this.op2Button.setImageResource(R.drawable.ic_undo);
            boolean undoEnable = false;
            if (data != null) {
                if (AppUtils.sizeOf(((LongShotItem) data).bottomOffsets) > 0) {
                    undoEnable = true;
                } else if (provider != null) {
                    EditItemHolder other = ((EditorItemHost) provider).findHolder(this);
                    if (other != null && other.data != null) {
                        if (AppUtils.sizeOf(((LongShotItem) other.data).topOffsets) > 0) {
                            undoEnable = true;
                        }
                    }
                }
            }
            if (undoEnable) {
                this.op2Button.setEnabled(true);
                this.op2Button.setAlpha(1.0f);
            } else {
                this.op2Button.setEnabled(false);
                this.op2Button.setAlpha(0.5f);
            }
        }

        /**
         * op1 toggles crop mode for the edge shared with the partner row; op2 cancels crop mode or
         * undoes the last crop.
         */
        @Override
        public void onClick(View v) {
            if (v == this.op1Button) {
                if (data == null) {
                    return;
                }
                // Confirm: the handles are hidden first, then the crop is committed for both rows
                // and activeHolder is cleared.
                if (((LongShotItem) data).failed) {
                    EditItemHolder other = provider != null ? ((EditorItemHost) provider).findHolder(this) : null;
                    clearHandleSelected(this, true);
                    clearHandleSelected(other, false);
                    if (this.provider != null) {
                        ((EditorItemHost) this.provider).adapter.activeHolder = null;
                    }
                    commitHandles(this);
                    commitHandles(other);
                    updateButtons();
                } else {
                    // Enter crop mode: mark both rows, then leave crop mode on any row that was
                    // active before, so only one edge is edited at a time.
                    EditItemHolder other = provider != null ? ((EditorItemHost) provider).findHolder(this) : null;
                    markHandleSelected(this, true);
                    markHandleSelected(other, false);
                    if (this.provider != null) {
                        EditItemHolder prev = ((EditorItemHost) this.provider).adapter.activeHolder;
                        if (prev != null) {
                            clearHandleSelected(prev, true);
                            prev.updateButtons();
                            EditItemHolder prev1 = ((EditorItemHost) this.provider).findHolder(prev);
                            String prevNextMessage = "prevNextItem=" + prev1;
                            if (prev1 != null) {
                                clearHandleSelected(prev1, false);
                            } else {
                                // When the previous row's partner has no holder, the next shot in
                                // the activity list is reset directly, so its top handle does not
                                // come back when it is bound again.
                                int nextPosition = prev.getAdapterPosition() + 1;
                                ArrayList<LongShotItem> items = activity.items;
                                LongShotItem nextItem = null;
                                if (items != null && nextPosition >= 0 && nextPosition < items.size()) {
                                    nextItem = items.get(nextPosition);
                                }
                                String nextItemMessage = "prevNextItem.data=" + nextItem;
                                if (nextItem != null) {
                                    nextItem.visible = false;
                                    nextItem.cropped = false;
                                    nextItem.startY = -1;
                                }
                            }
                        }
                        ((EditorItemHost) this.provider).adapter.activeHolder = this;
                    }
                    updateButtons();
                }
            } else if (v == this.op2Button) {
                if (data == null) {
                    return;
                }
                // Cancel: the handles are hidden without committing, so the offset stacks stay as
                // they were.
                if (((LongShotItem) data).failed) {
                    EditItemHolder other = provider != null ? ((EditorItemHost) provider).findHolder(this) : null;
                    clearHandleSelected(this, true);
                    clearHandleSelected(other, false);
                    if (this.provider != null) {
                        ((EditorItemHost) this.provider).adapter.activeHolder = null;
                    }
                    updateButtons();
                    return;
                }
                // Undo works on both rows; undoCrop chooses the top or bottom stack for each.
                EditItemHolder other = provider != null ? ((EditorItemHost) provider).findHolder(this) : null;
                undoCrop(this);
                undoCrop(other);
            }
        }
    }

    /**
     * Animators used to slide the thumbnail strip; isAnimating reads both so a new toggle does not
     * start mid-animation.
     */
    public Animator showAnimator;
    public Animator hideAnimator;

    /**
     * Slides the strip down by its own height over 300 ms and sets it to GONE at the end; the call
     * is ignored while either animator is running.
     */
    public final void hideThumbLayout() {
        if (isAnimating()) {
            return;
        }
        final ObjectAnimator slideOut = ObjectAnimator.ofFloat(mThumbLayout, View.TRANSLATION_Y, mThumbLayout.getHeight());
        slideOut.setDuration(300);
        slideOut.setInterpolator(Interpolators.SLIDE);
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mThumbLayout.setVisibility(View.GONE);
            }
        });
        this.hideAnimator = slideOut;
        slideOut.start();
    }

    public final boolean isAnimating() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return true;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.longshot, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Save shows the progress dialog, runs SaveLongShotTask on the io scheduler and delivers its
     * result or error to the consumers on the main thread.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            if (saveDialog == null) {
                saveDialog = new ProgressDialog(this);
                saveDialog.setMessage(getString(R.string.saving));
            }
            saveDialog.show();
            SaveLongShotTask task = new SaveLongShotTask(this);
            Single.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SaveResultConsumer(this), new ErrorConsumer(this));
        }
        return super.onOptionsItemSelected(item);
    }

}
