/*
 * Pager adapter with one page per SuggestedAppModel in the list it is given. instantiateItem
 * inflates each page fresh, fills in the app's texts, loads the icon and banner with Picasso, and
 * adds the page to the container. The page view itself is the key, which isViewFromObject matches
 * and destroyItem removes. Tapping the page, the name, the description or the install button opens
 * the store page for the package, or the promotion link when there is no package name.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivito.magicvideo.videomaster.reversevideoapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestedAppAdapter extends PagerAdapter {
    /**
     * The adapter keeps the caller's list by reference; after the list changes,
     * notifyDataSetChanged must be called.
     */
    List<SuggestedAppModel> listApp;
    Activity activity;

    public SuggestedAppAdapter(Activity context, List<SuggestedAppModel> listApp) {
        this.activity = context;
        this.listApp = listApp;
    }

    @Override
    public int getCount() {
        return listApp.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, the view is added to the container explicitly further down.
        final View viewItem = inflater.inflate(R.layout.view_suggested_app, container, false);

        final ImageView iconImg = viewItem.findViewById(R.id.iv_icon);
        final ImageView promotionImg = viewItem.findViewById(R.id.ivPromotionPicture);
        TextView nameTxt = viewItem.findViewById(R.id.tvAppName);
        TextView descriptionTxt = viewItem.findViewById(R.id.tvDescription);
        TextView ratingTxt = viewItem.findViewById(R.id.txtRating);
        TextView installs = viewItem.findViewById(R.id.txtInstalls);
        Button mInstall = viewItem.findViewById(R.id.btInstall);

        viewItem.setClickable(true);

        ratingTxt.setText(listApp.get(position).rating);
        installs.setText(listApp.get(position).installs);
        nameTxt.setText(listApp.get(position).appName);
        descriptionTxt.setText(listApp.get(position).description);

        Picasso.with(activity).load(listApp.get(position).icon).into(iconImg);
        Picasso.with(activity).load(listApp.get(position).promotionPhoto).into(promotionImg);

        View.OnClickListener onClickItemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the store page when packageName is non-empty; null or "" falls back to
                // promotionLink.
                if (listApp.get(position).packageName != null && listApp.get(position).packageName.length() > 0) {
                    ApplicationHelper.openPlay(activity, listApp.get(position).packageName);
                } else
                    ApplicationHelper.openUrl(activity, listApp.get(position).promotionLink);

            }
        };
        viewItem.setOnClickListener(onClickItemListener);
        nameTxt.setOnClickListener(onClickItemListener);
        descriptionTxt.setOnClickListener(onClickItemListener);
        mInstall.setOnClickListener(onClickItemListener);

        // The adapter must attach the page to the container itself before returning it.
        container.addView(viewItem);

        return viewItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }
}
