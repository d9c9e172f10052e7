/*
 * Shows a list of garments, each row holding the garment's name and a nested list of its service
 * names and prices. onCreateViewHolder inflates the row layout, and ViewHolde caches its views.
 * onBindViewHolder then clears the row's inner LinearLayout and inflates one price line for each
 * entry in the garment's service array. The adapter reads the list it was given directly, so
 * changes to that list show only after the RecyclerView is notified.
 */
package com.smart.wash.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.smart.wash.R;
import com.smart.wash.model.RateCard;

import java.util.ArrayList;

public class PriceCompareAdapter extends  RecyclerView.Adapter<PriceCompareAdapter.ViewHolde> {

    /**
     * Backing list; each entry is a garment whose getServiceArray() holds its per-service rates.
     */
    ArrayList<RateCard> ratecardList;
    Context mcontext;

    public PriceCompareAdapter(Context mcontext , ArrayList<RateCard> ratecard) {
        this.mcontext = mcontext;
        this.ratecardList = ratecard;

    }

    @Override
    public ViewHolde onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pricecomparelist,parent,false);
        ViewHolde viewholder = new ViewHolde(layoutView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolde holder, int position) {

        RateCard model = ratecardList.get(position);

        holder.txt_garmentName.setText(model.getName());

        // Inflater comes from the stored context rather than the parent and is used to build the
        // per-service child views.
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled holder keeps the child views from its last binding; clearing first stops
        // services of another garment from piling up in this row.
        holder.linear_rootview.removeAllViews();

        if(inflater!=null){

            ArrayList<RateCard> serviceList = model.getServiceArray();

            for(int i=0;i<serviceList.size();i++){

                    RateCard serviceRate = serviceList.get(i);

                    //create new container layout
                    final View view = inflater.inflate(R.layout.item_ratecard_price_list, holder.linear_rootview, false);
                    //set service name
                    TextView txt_serviceName = (TextView) view.findViewById(R.id.txt_serviceName);

                    //set service price
                    TextView txt_serviceprice = (TextView) view.findViewById(R.id.txt_serviceprice);

                     txt_serviceName.setText(serviceRate.getServiceName());
                     // Prefixes the price with the rupee sign (U+20B9) and a space, so a price of
                     // 40 shows as that sign followed by " 40".
                     txt_serviceprice.setText("\u20B9 "+serviceRate.getPrice());

                    // Adding at index i keeps the child views in the same order as serviceList.
                    holder.linear_rootview.addView(view, i);

            }

        }


    }

    @Override
    public int getItemCount() {
        return ratecardList.size();
    }

    public class ViewHolde extends RecyclerView.ViewHolder {

        CircularImageView garment_image;
        TextView txt_garmentName;
        LinearLayout linear_rootview;

        public ViewHolde(View itemView) {
            super(itemView);

            garment_image = (CircularImageView)itemView.findViewById(R.id.profile_image);
            txt_garmentName = (TextView)itemView.findViewById(R.id.txt_garmentName);
            // Container that receives the inflated service lines.
            linear_rootview = (LinearLayout)itemView.findViewById(R.id.linear_service_name_price);
        }
    }
}
