/*
 * Deferred task that attaches a playlist picker adapter to a RecyclerView when it runs, so the
 * binding can be posted for later execution.
 */
package app.music.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterSetter implements Runnable {
	
	public final RecyclerView recyclerView;
	public final PlaylistPickerAdapter adapter;
	
	public AdapterSetter(RecyclerView view, PlaylistPickerAdapter adapter) {
		recyclerView = view;
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		recyclerView.setAdapter(adapter);
	}
}
