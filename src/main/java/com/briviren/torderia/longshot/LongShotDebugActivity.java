/*
 * Debug screen that fills a vertical list with 1000 consecutive integers, each shown as the number
 * repeated three times. After layout, it measures the real display size and the height of the
 * bottom view. Data goes from a plain integer list, wrapped into ListItem entries, through
 * DebugAdapter, which inflates the rows, to DebugViewHolder, which writes each value into the
 * row's title.
 */
package com.briviren.torderia.longshot;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.lifecycle.SettingsBaseActivity;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;

import java.util.ArrayList;
import java.util.List;

public class LongShotDebugActivity extends SettingsBaseActivity {

    @BindView(R.id.recycler)
    public RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_longshot_debug);

        // Binding must come after setContentView, since it looks up the recycler in the inflated
        // layout.
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The orientation argument 1 matches DividerItemDecoration.VERTICAL, so dividers are drawn
        // between rows of the vertical list.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Sample numbers to fill the debug list
        ArrayList<Integer> list = new ArrayList<>();
        // The range is half-open, so it yields 1000 values, the last one below the upper bound.
        for (int i = 356893653; i < 356894653; i++) {
            list.add(i);
        }
        List<ListItem> items = ListItem.wrapCollection(list);
        mRecyclerView.setAdapter(new DebugAdapter(items));

        final View bottomView = findViewById(R.id.bottom);
        // Posting defers the measurement until after the first layout pass, when the bottom view
        // has a real height.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                Context context = getApplicationContext();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                // If the real size comes back with a zero side, the width and height from the
                // resource display metrics are used instead.
                if (point.x == 0 || point.y == 0) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    int[] info = new int[]{dm.widthPixels, dm.heightPixels};
                    point.x = info[0];
                    point.y = info[1];
                }
                int top = bottomView.getHeight();
            }
        });
    }

    public class DebugAdapter extends BaseRecyclerAdapter{

        public DebugAdapter(List<ListItem> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_longshot_debug, parent, false);
            return new DebugViewHolder(v);
        }
    }

    public static class DebugViewHolder extends BaseViewHolder{
        public TextView titleView;
        public DebugViewHolder(View v) {
            super(v);
            titleView = (TextView)v.findViewById(android.R.id.title);
        }

        @Override
        public void bind(Object value, int position) {
            // Each value is expected to be an Integer from the list built in onCreate; for
            // 356893653 the title reads 356893653//356893653//356893653.
            Integer i= (Integer)value;
            setData(i);
            titleView.setText(String.valueOf(i+"//"+i+"//"+i));
        }
    }
}
