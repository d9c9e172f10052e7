/*
 * Pages through customer testimonials, one page per Testimonials item, each showing a name, a
 * description and a circular profile picture. instantiateItem inflates the page, adds it to the
 * pager container and returns the view itself as the page key. That is why isViewFromObject
 * compares by identity and why destroyItem casts the key back to a View to remove it.
 */
package com.smart.wash.adaptors;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.wash.R;
import com.smart.wash.model.Testimonials;
import com.smart.wash.utilities.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppreciationfromCustomer extends PagerAdapter {
    Context mcontext;
    ArrayList<Testimonials>testmonialsList;
    private LayoutInflater inflater;
    public AppreciationfromCustomer(Context mcontext, ArrayList<Testimonials> testmonialsList) {
        this.mcontext=mcontext;
        this.testmonialsList=testmonialsList;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the count follows its current size.
        return testmonialsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
    /**
     * Holds only the most recently created page; each instantiateItem call overwrites it.
     */
    View view;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.our_customers, container, false);
        container.addView(view);
        Testimonials model=testmonialsList.get(position);
        TextView txt_name=(TextView)view.findViewById(R.id.txttitle);
        TextView txt_desc=(TextView)view.findViewById(R.id.txtdesc);
        ImageView img_profilepic=(ImageView)view.findViewById(R.id.img_pic);
        txt_name.setText(model.getName());
        txt_desc.setText(model.getDesc());

        String profilepic=model.getImage();
        // Picasso shows the placeholder while the image URL loads, then crops the result into a
        // circle before setting it.
        Picasso.with(mcontext).load(profilepic)
                .placeholder(R.drawable.placeholder)
                .transform(new CropCircleTransformation())
                .into(img_profilepic);

        return view;
    }
}
