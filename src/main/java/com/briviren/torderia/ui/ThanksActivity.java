/*
 * Shows a vertical list of translator credits, each with a name and a language. The list comes
 * from the thanks_list remote config value as a JSON array. When that value is empty, a built-in
 * two-entry list is shown at once. Otherwise the JSON goes to a callable run on the io scheduler,
 * with success and error callbacks observed on the main thread. The subscription is kept so that
 * onDestroy can dispose of it.
 */
package com.briviren.torderia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.ui.display.DensityUtils;
import app.settings.listeners.ThanksCallable;
import app.settings.listeners.ThanksItemDecoration;
import app.settings.listeners.ThanksLoadErrorCallback;
import app.settings.listeners.ThanksLoadSuccessCallback;
import app.remoteconfig.RemoteConfigs;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThanksActivity extends SettingsBaseActivity {

    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;
    public List<Item> items;
    public Disposable loadSubscription;

    public static class Item {
        public String name;
        public String lang;
    }

    public static List<Item> getDefaultItems(ThanksActivity activity) {
        return activity.loadDefaultItems();
    }

    /**
     * Fixed two-item fallback, used when no remote list is configured.
     */
    public final List<Item> loadDefaultItems() {
        List<Item> items = new ArrayList<>();
        Item item = new Item();
        item.name = "Jane Doe";
        item.lang = "Turkish";
        Item item2 = new Item();
        item2.name = "John Roe";
        item2.lang = "Arabic";
        items.add(item);
        items.add(item2);
        return items;
    }


    /**
     * Expects a JSON array of objects; a malformed string or an element that is not an object
     * throws JSONException. Missing name or lang keys become empty strings through optString, so
     * every element yields an Item. For example, an array holding one object with only a name
     * gives one Item whose lang is empty.
     */
    public static List<Item> parseItems(ThanksActivity activity, String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        int length = array.length();
        List<Item> items = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject object = array.getJSONObject(i);
            Item item = new Item();
            item.name = object.optString("name");
            item.lang = object.optString("lang");
            items.add(item);
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_thanks);
        ButterKnife.bind(this);
        // vertical list
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        int dp10 = DensityUtils.dpToPxInt(10);
        mRecyclerView.addItemDecoration(new ThanksItemDecoration(this, dp10));// 使用自定义的ItemDecoration
        // An empty or absent value falls back to the defaults synchronously, so no subscription is
        // made and onDestroy has nothing to dispose of.
        String json = RemoteConfigs.getString("thanks_list");
        if (TextUtils.isEmpty(json)) {
            items = loadDefaultItems();
            mRecyclerView.setAdapter(new ItemAdapter(ListItem.wrapCollection(items)));
        } else {
            loadSubscription = Single.fromCallable(new ThanksCallable(this, json))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ThanksLoadSuccessCallback(this), new ThanksLoadErrorCallback(this));
        }
    }


    public static class ItemViewHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView langView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            langView = (TextView) itemView.findViewById(R.id.lang);
        }

        /**
         * The cast requires every element of the adapter's list to be an Item.
         */
        @Override
        public void bind(Object data, int pos) {
            Item item = (Item) data;
            setData(item);
            nameView.setText(item.name);
            langView.setText(item.lang);
        }
    }

    public class ItemAdapter extends BaseRecyclerAdapter {
        public ItemAdapter(List<ListItem> list) {
            super(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_thanks, parent, false);
            return new ItemViewHolder(view);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending parse from delivering its result to a destroyed activity; on
        // the default path the field stays null.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
    }
}
