/*
 * Shows service entries with an id, a name and an image that Picasso loads from each entry's URL,
 * and highlights the last tapped row. The selected index lives in row_index. Tapping a row stores
 * its position and calls notifyDataSetChanged, so every visible row rebinds and only the matching
 * one gets the selected text colour. Two zoom animations are loaded in the constructor with this
 * adapter as their listener, and its listener callbacks do nothing.
 */
package com.smart.wash.adaptors;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.smart.wash.R;
import com.smart.wash.model.services;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ServiceAdaptor extends RecyclerView.Adapter<ServiceAdaptor.ServiceViewHolder> implements Animation.AnimationListener {

    /**
     * Position of the tapped row; -1 means no row is highlighted yet.
     */
    private int row_index=-1;
    private Context mCtx;
    private ArrayList<services> servicesList;
    private int selected_position = -1;

    private Animation anim_zoomout;
    private Animation anim_zoomin;

    public ServiceAdaptor(Context mCtx, ArrayList<services> servicesList) {
        this.mCtx = mCtx;
        this.servicesList = servicesList;
        // Animations are loaded through the application context taken from FacebookSdk, so that
        // SDK must be initialised before this adapter is built.
        anim_zoomout = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),R.anim.zoom_out);
        anim_zoomout.setAnimationListener(this);
         anim_zoomin = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),R.anim.zoom_in);
        anim_zoomin.setAnimationListener(this);
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the layout params of the root
        // element of layout_services.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_services, null);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, final int position) {
        services serv = servicesList.get(position);

        //binding the data with the viewholder views
        holder.tv_id.setText(serv.getId());
        holder.tv_name.setText(serv.getName());
        // The colour is set on every bind, either selected or black, because a recycled holder may
        // carry the highlight of another row.
        holder.tv_name.setTextColor(ContextCompat.getColor(mCtx, row_index == position ? R.color.colorslected : R.color.black));
        String url = serv.getImage();
        // Picasso loads the image asynchronously into this holder's ImageView.
        Picasso.with(mCtx).load(url).into(holder.imageView);
        holder.row_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position was captured at bind time; the full refresh that follows rebinds every
                // row, which renews each listener's captured position.
                row_index = position ;
                notifyDataSetChanged();

            }

        });
    }


    @Override
    public int getItemCount() {
        return servicesList.size();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        TextView tv_id, tv_name;
        TextView img_serv;
        public ImageView imageView;
        LinearLayout row_linearlayout;

        public ServiceViewHolder(View itemView) {
            super(itemView);


            tv_id = (TextView) itemView.findViewById(R.id.serv_id);
            tv_name = (TextView) itemView.findViewById(R.id.serv_name);
            imageView = (ImageView) itemView.findViewById(R.id.serv_img);

            row_linearlayout = (LinearLayout)itemView.findViewById(R.id.row_linrLayout);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                }
            });
        }
    }
}
