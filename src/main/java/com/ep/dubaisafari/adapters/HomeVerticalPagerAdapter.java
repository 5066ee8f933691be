/*
 * Builds one banner page per entry of a BannerModel list for a vertical pager, in list order. Each
 * page build registers a page-change listener that fades lowerView during scrolls and hides it on
 * the last page. The section value is passed to DetailActivity and also chooses that screen's
 * title. Banners whose more_info is "other" hand their link to the ItemListener instead of opening
 * a screen.
 */
package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvinor.doubleviewpager.VerticalViewPager;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.models.BannerModel;

import java.util.List;

public class HomeVerticalPagerAdapter extends PagerAdapter {


    // Declare Variables
    private Context mContext;
    /**
     * Static, so every instance shares one inflater. Each constructor call replaces it with one
     * from its own context.
     */
    private static LayoutInflater inflater;
    private List<BannerModel> bannerModelList;
    /**
     * Passed to DetailActivity as EXTRA_SECTION_KEY and used to choose the page title.
     */
    private final int section;
    private final View lowerView;
    protected ItemListener mListener;

    public interface ItemListener{
        void onItemClick(String item);
    }


    /**
     * A null list gives zero pages and starts lowerView fully transparent.
     */
    public HomeVerticalPagerAdapter(Context context, List<BannerModel> bannerModelList,View lowerView, int section,  ItemListener itemListener) {
        this.mContext = context;
        if (bannerModelList != null){
            this.bannerModelList = bannerModelList;
        }
        else{
            lowerView.setAlpha(0);
        }

        this.lowerView = lowerView;
        this.section = section;

        mListener = itemListener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Sets no listener and stores the list as given, so taps on "other" banners reach a null
     * mListener.
     */
    public HomeVerticalPagerAdapter(Context context, List<BannerModel> bannerModelList,View lowerView, int section) {
        this.mContext = context;
        this.bannerModelList = bannerModelList;
        this.lowerView = lowerView;
        this.section = section;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Makes the pager rebuild every page on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return bannerModelList != null? bannerModelList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Requires the container to be a VerticalViewPager. A fresh listener is set on every page
        // build.
        VerticalViewPager vp =(VerticalViewPager)container;
        vp.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // At offset 0.01 the alpha is 0.45, and it reaches 0 near an offset of 0.018.
                lowerView.setAlpha(1-(55* positionOffset));
                if(position==bannerModelList.size()-1){
                    lowerView.setAlpha(0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Hides lowerView on the last page and shows it fully on every other page.
                if(position==bannerModelList.size()-1){
                    lowerView.setAlpha(0);
                }else{
                    lowerView.setAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Inflate the banner layout for this page
        View itemView = inflater.inflate(R.layout.fragment_banner, null);

        /*************
         * View Holder
         ****************/

        final ViewHolder viewHolder = new ViewHolder();

        viewHolder.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        viewHolder.tvBannerTitle = (TextView) itemView.findViewById(R.id.tv_banner_title);
        viewHolder.tvShortDescription = (TextView) itemView.findViewById(R.id.tv_short_description);
        viewHolder.ivBackground = (ImageView) itemView.findViewById(R.id.iv_background);
        viewHolder.moreInfoLayout = itemView.findViewById(R.id.more_info_layout);


        // getCount equals the list size, so the position always falls within the list bounds.
        final BannerModel bannerModel = bannerModelList.get(position);

        viewHolder.cardviewbehind1=itemView.findViewById(R.id.cardviewbehind1);
        viewHolder.cardviewbehind2=itemView.findViewById(R.id.cardviewbehind2);
        viewHolder.cardviewbehind3=itemView.findViewById(R.id.cardviewbehind3);
        // One stacked card appears behind the page per earlier page, capped at three: position 1
        // shows card 3 only, and position 3 or later shows all three.
        if(position==0) {
        viewHolder.cardviewbehind3.setVisibility(View.GONE);
        viewHolder.cardviewbehind2.setVisibility(View.GONE);
        viewHolder.cardviewbehind1.setVisibility(View.GONE);
        }else if(position==1) {
            viewHolder.cardviewbehind3.setVisibility(View.VISIBLE);
            viewHolder.cardviewbehind2.setVisibility(View.GONE);
            viewHolder.cardviewbehind1.setVisibility(View.GONE);

        }else if(position==2) {
            viewHolder.cardviewbehind3.setVisibility(View.VISIBLE);
            viewHolder.cardviewbehind2.setVisibility(View.VISIBLE);
            viewHolder.cardviewbehind1.setVisibility(View.GONE);
        }else if(position>2){
            viewHolder.cardviewbehind3.setVisibility(View.VISIBLE);
            viewHolder.cardviewbehind2.setVisibility(View.VISIBLE);
            viewHolder.cardviewbehind1.setVisibility(View.VISIBLE);
        }

        // "current" opens the detail screen with the banner's title, description, cover and share
        // link.
        if(bannerModel.getMore_info().equalsIgnoreCase("current")){
            viewHolder.moreInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    String[] images = new String[1];
                    for (int i = 0; i < images.length; i++) {
                        images[i] = bannerModel.getCover(mContext);
                    }
                    intent.putExtra("EXTRA_SECTION_KEY", section);
                    // The home section is titled with the app name; every other section value gets
                    // the education title.
                    if(section == DetailActivity.SECTION_HOME)
                        intent.putExtra("EXTRA_PAGE_TITLE_KEY",mContext.getString(R.string.app_name) );
                    else
                        intent.putExtra("EXTRA_PAGE_TITLE_KEY",mContext.getString(R.string.education) );
                    intent.putExtra("EXTRA_TITLE_KEY", bannerModel.getTitle());
                    intent.putExtra("EXTRA_DESCRIPTION_KEY", bannerModel.getDescription());
                    intent.putExtra("EXTRA_COVER_KEY", images);
                    intent.putExtra("EXTRA_SHARE_KEY", bannerModel.getShare_link());

                    mContext.startActivity(intent);
                }
            });
        }else if(bannerModel.getMore_info().equalsIgnoreCase("other")){
            viewHolder.moreInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick((bannerModel.getLink_to_other() != null) ? bannerModel.getLink_to_other() : "");
                }
            });
        }else if(bannerModel.getMore_info().equalsIgnoreCase("none")){
            viewHolder.moreInfoLayout.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.moreInfoLayout.setVisibility(View.INVISIBLE);
        }
        // Stores the holder on the page view.
        itemView.setTag(viewHolder);
        viewHolder.tvTitle.setText(bannerModel.getTitle());
        // A null or empty heading removes the heading view from the layout instead of showing
        // blank text.
        if(TextUtils.isEmpty(bannerModel.getPage_heading())){
            viewHolder.tvBannerTitle.setVisibility(View.GONE);
        }else{
            viewHolder.tvBannerTitle.setVisibility(View.VISIBLE);
            viewHolder.tvBannerTitle.setText(bannerModel.getPage_heading());

        }

        viewHolder.tvShortDescription.setText(bannerModel.getShort_description());
        Glide.with(mContext)
                .load(bannerModel.getBanner(mContext))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.ivBackground);


        // Add the page view to the pager
        container.addView(itemView);

        return itemView;
    }

    /**
     * Holds the page's child views so each is looked up only once per page build.
     */
    private class ViewHolder {

        TextView tvTitle;
        TextView tvBannerTitle;
        TextView tvShortDescription;
        ImageView ivBackground;

        View moreInfoLayout;
        CardView cardviewbehind1;
        CardView cardviewbehind2;
        CardView cardviewbehind3;

    }

}
