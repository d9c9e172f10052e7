/*
 * Shows categories with an id, a name and a Picasso-loaded image, and marks the last tapped image
 * with a black colour filter. selected_position holds the tapped index. A tap stores the index and
 * calls notifyDataSetChanged, so every visible row rebinds and only that position keeps the
 * filter.
 */
package com.smart.wash.adaptors;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.wash.R;
import com.smart.wash.model.category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class categoryAdaptor extends RecyclerView.Adapter<categoryAdaptor.CategoryViewHolder>{

    private Context mCtx;
    private ArrayList<category> catList;
    /**
     * -1 means nothing is selected, so no image is tinted at first.
     */
    private int selected_position = -1;

    public categoryAdaptor(Context mCtx, ArrayList<category> catList) {
        this.mCtx = mCtx;
        this.catList = catList;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_category,null);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        category cat=catList.get(position);
        //binding the data with the viewholder views
        holder.tv_id.setText(cat.getId());
        holder.tv_name.setText(cat.getName());
        String url = cat.getImage();
        // Logs each image URL as its row binds.
        Log.d("dfvgbuervi",url);
        Picasso.with(mCtx).load(url).into(holder.imageView);
        // The else branch clears the filter so a recycled holder does not keep the tint from a
        // previously selected row.
        if (position == selected_position) {
            holder.imageView.setColorFilter(ContextCompat.getColor(mCtx,R.color.black));
        } else {
            holder.imageView.clearColorFilter();
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when this row was bound; the full refresh that follows
                // rebinds every row with its current position.
                selected_position = position;
                notifyDataSetChanged();
            }
        });
    }




    @Override
    public int getItemCount() {
        return catList.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        TextView tv_id,tv_name;
        ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            tv_id=(TextView)itemView.findViewById(R.id.cat_serv_id);
            tv_name=(TextView)itemView.findViewById(R.id.cat_serv_name);
            imageView=(ImageView) itemView.findViewById(R.id.cat_serv_img);

        }
    }
}
