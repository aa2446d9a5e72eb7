/*
 * Shows a list of strings as a run of TextViews, one per position. Each holder inflates
 * strip_item, and binding sets the string at the bound position.
 */
package com.dratara.near;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratara.staartapp.R;

import java.util.List;

/**
 * The category strip: one label per item, in the order of the list it is given. The item's
 * adapter position is what the screens' tap switch reads.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyView> {

    /**
     * Held by reference, not copied, so item count and binding read the caller's list as it is at
     * that moment.
     */
    private List<String> list;

    public class MyView extends RecyclerView.ViewHolder {

        TextView textView;

        public MyView(TextView view) {
            super(view);
            textView = view;
        }
    }

    public RecyclerViewAdapter(List<String> horizontalList) {
        this.list = horizontalList;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs strip_item's root to be a TextView; any other root view throws
        // ClassCastException here.
        TextView itemView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.strip_item, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.textView.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
