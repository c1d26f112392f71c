/*
 * Shows a plain list as one text row per entry, taking each row's text from
 * BottomSheetModel.getData(). getView inflates the row layout only when it is not handed a
 * recycled view. It keeps the row's TextView in a ViewHolder stored as the view's tag, so later
 * binds reuse the view without another lookup.
 */
package app.ui.adapters;

import com.velnetro.broker.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.BottomSheetModel;

import java.util.ArrayList;

public class BottomSheetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Every element must be a BottomSheetModel, because getView casts each one; any other type
     * fails with ClassCastException when its row is drawn.
     */
    private ArrayList items;

    private static class ViewHolder {
        TextView textView;
    }

    public BottomSheetAdapter(Context context, ArrayList arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.items = arrayList;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list is reordered.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.layout_bottom_sheet_item, parent, false);
            holder = new ViewHolder();
            holder.textView = view.findViewById(R.id.text_view);
            view.setTag(holder);
        } else {
            // A recycled row still carries the holder that was stored as its tag when it was first
            // inflated.
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(((BottomSheetModel) this.items.get(position)).getData());
        return view;
    }
}
