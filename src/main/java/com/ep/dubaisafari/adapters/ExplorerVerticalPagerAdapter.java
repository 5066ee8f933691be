/*
 * Builds the pages of a vertical pager from an ExplorerBannerModel, whose row_count sets how many
 * pages there are. For each position, instantiateItem first looks for a banner result whose sort
 * order is position + 1, using getSortBasedIndex. If none is found, it shows the star-animals page
 * when the position equals BANNER_OUR_STAR_ANIMALS, and otherwise an empty view. Every page build
 * registers a page-change listener that fades lowerView while scrolling and hides it on the last
 * page. Tapping "more info" either starts an activity chosen by the banner's id or hands the
 * banner's link to the ItemListener.
 */
package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.util.Log;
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
import com.ep.dubaisafari.app.StaffListActivity;
import com.ep.dubaisafari.app.StarAnimalsActivity;
import com.ep.dubaisafari.app.VillagesSafariListActivity;
import com.ep.dubaisafari.models.BannerModel;
import com.ep.dubaisafari.models.ExplorerBannerModel;

import java.util.List;

public class ExplorerVerticalPagerAdapter extends PagerAdapter{

    // Declare Variables
    private Context mContext;
    /**
     * Source of every page: row_count gives the page count, results gives the banner pages and
     * our_star_animals gives the star-animals page. A null model yields zero pages.
     */
    private ExplorerBannerModel model;
    private List<BannerModel> results;
    private int BANNER_VILLAGES_SAFARI=0;
    private int BANNER_CONSERVATION=1;
    /**
     * Pager position of the star-animals page. It keeps the default of 2 unless the model has star
     * animals, in which case it becomes their sort order minus one.
     */
    private int BANNER_OUR_STAR_ANIMALS=2;
    private int BANNER_MEET_THE_STAFF=3;
    private int BANNER_EDUCATION_SHOWS=4;
    private int BANNER_SPECIAL_STORIES=4;
    private LayoutInflater inflater;
    /**
     * View drawn under the pager whose alpha the page-change listener drives. It is hidden on the
     * last page.
     */
    private final View lowerView;
    /**
     * Receives the link of banners whose more_info is "other". Only the four-argument constructor
     * sets it.
     */
    protected ItemListener mListener;



    /**
     * With a null model the pager has zero pages and lowerView starts fully transparent. The star
     * position is derived from the sort order, so a sort order of 5 puts the star-animals page at
     * position 4.
     */
    public ExplorerVerticalPagerAdapter(Context context, ExplorerBannerModel model,View lowerView,  ItemListener itemListener) {
        this.mContext = context;
        if (model != null){
            this.model = model;
            if (model.results != null) {
                this.results = model.results;
            }
            if(model.our_star_animals != null){
                this.BANNER_OUR_STAR_ANIMALS = model.our_star_animals.getSort_order()-1;
            }
        }
        else{
            lowerView.setAlpha(0);

        }
        this.lowerView = lowerView;
        mListener = itemListener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Sets no listener, so taps on "other" banners do nothing. The model is dereferenced without a
     * check, so it must be non-null.
     */
    public ExplorerVerticalPagerAdapter(Context context, ExplorerBannerModel model,View lowerView) {
        this.mContext = context;
        this.model  = model;
        this.lowerView = lowerView;
        if (model.results != null){
            this.results = model.results;
        }
        if(model.our_star_animals != null){
            this.BANNER_OUR_STAR_ANIMALS = model.our_star_animals.getSort_order()-1;
        }
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    public interface ItemListener{
        void onItemClick(String item);
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so the pages always reflect the current model.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return model!= null? model.row_count : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object that instantiateItem returns is the page view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // The cast means this adapter only works inside a VerticalViewPager; any other container
        // throws ClassCastException. The listener is registered again on every page build.
        VerticalViewPager vp =(VerticalViewPager)container;
        vp.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Alpha falls steeply as the offset grows. At offset 0.01 it is 1 - 0.55 = 0.45,
                // and it reaches 0 at about 0.018, so the view disappears early in a swipe.
                lowerView.setAlpha(1-(55* positionOffset));
                // While scrolling from the last page, the view is forced to stay fully
                // transparent.
                if(position==model.row_count-1){
                    lowerView.setAlpha(0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Landing on the last page hides the view; landing on any other page restores full
                // opacity.
                if(position==model.row_count-1){
                    lowerView.setAlpha(0);
                }else{
                    lowerView.setAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Declare Variables


        View itemView = null;
        // Pick the banner result whose sort order matches this page
        int index = getSortBasedIndex(position);
        Log.d("plan visit","position="+position);
        Log.d("plan visit","index="+index);
        Log.d("plan visit","BANNER_OUR_STAR_ANIMALS="+BANNER_OUR_STAR_ANIMALS);
        // The bounds check guards results.get, so an index of -1 or one past the end falls through
        // to the star-animals branch.
        if(index > -1 && model.results != null && index<model.results.size()) {
            itemView = inflater.inflate(R.layout.fragment_banner, null);

            // Declare Variables
            TextView tvTitle;
            TextView tvBannerTitle;
            TextView tvShortDescription;
            ImageView ivBackground;


            View moreInfoLayout;

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvBannerTitle = (TextView) itemView.findViewById(R.id.tv_banner_title);
            tvShortDescription = (TextView) itemView.findViewById(R.id.tv_short_description);
            ivBackground = (ImageView) itemView.findViewById(R.id.iv_background);
            moreInfoLayout = itemView.findViewById(R.id.more_info_layout);

            // Declared final so the click listeners below can capture it.
            final BannerModel bannerModel = model.results.get(index);
            CardView cardviewbehind1=itemView.findViewById(R.id.cardviewbehind1);
            CardView cardviewbehind2=itemView.findViewById(R.id.cardviewbehind2);
            CardView cardviewbehind3=itemView.findViewById(R.id.cardviewbehind3);
            // The number of stacked cards behind the page equals min(position, 3). Position 0
            // shows none, 1 shows card 3, 2 shows cards 3 and 2, and 3 or more shows all three.
            if(position==0) {
                cardviewbehind3.setVisibility(View.GONE);
                cardviewbehind2.setVisibility(View.GONE);
                cardviewbehind1.setVisibility(View.GONE);
            }else if(position==1) {
                cardviewbehind3.setVisibility(View.VISIBLE);
                cardviewbehind2.setVisibility(View.GONE);
                cardviewbehind1.setVisibility(View.GONE);

            }else if(position==2) {
                cardviewbehind3.setVisibility(View.VISIBLE);
                cardviewbehind2.setVisibility(View.VISIBLE);
                cardviewbehind1.setVisibility(View.GONE);
            }else if(position>2){
                cardviewbehind3.setVisibility(View.VISIBLE);
                cardviewbehind2.setVisibility(View.VISIBLE);
                cardviewbehind1.setVisibility(View.VISIBLE);
            }

            // The comparison ignores case, so "Current" also matches. getMore_info must not be
            // null, or this line throws.
            if(bannerModel.getMore_info().equalsIgnoreCase("current")){
                moreInfoLayout.setVisibility(View.VISIBLE);
                moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The banner id picks the target: "20" opens the staff list, "21" and "29"
                        // open the villages list with SHOW_ITEM "0" and "1", and any other id
                        // opens the detail screen.
                        if(bannerModel.getId().equalsIgnoreCase("20")){
                            Intent intent = new Intent(mContext, StaffListActivity.class);
                            // Falls back to the explorer string when the page heading is null or
                            // empty.
                            intent.putExtra("EXTRA_PAGE_TITLE_KEY", bannerModel.getPage_heading() != null && bannerModel.getPage_heading().length() > 0 ?bannerModel.getPage_heading():mContext.getResources().getString(R.string.explorer));

                            mContext.startActivity(intent);
                        }else if(bannerModel.getId().equalsIgnoreCase("21")){
                            Intent intent = new Intent(mContext, VillagesSafariListActivity.class);
                            intent.putExtra("EXTRA_PAGE_TITLE_KEY",bannerModel.getPage_heading() != null && bannerModel.getPage_heading().length() > 0 ?bannerModel.getPage_heading():mContext.getResources().getString(R.string.explorer));
                            intent.putExtra("SHOW_ITEM","0");
                            mContext.startActivity(intent);
                        }else if(bannerModel.getId().equalsIgnoreCase("29")){
                            Intent intent = new Intent(mContext, VillagesSafariListActivity.class);
                            intent.putExtra("EXTRA_PAGE_TITLE_KEY", bannerModel.getPage_heading() != null && bannerModel.getPage_heading().length() > 0 ?bannerModel.getPage_heading():mContext.getResources().getString(R.string.explorer));
                            intent.putExtra("SHOW_ITEM","1");
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, DetailActivity.class);
                            // A one-element array holding the cover image, passed as
                            // EXTRA_COVER_KEY.
                            String[] covers = new String[1];
                            for (int i = 0; i < covers.length; i++) {
                                covers[i] = bannerModel.getCover(mContext);
                            }
                            intent.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_EXPLORER);
                            intent.putExtra("EXTRA_PAGE_TITLE_KEY",bannerModel.getPage_heading() != null && bannerModel.getPage_heading().length() > 0 ?bannerModel.getPage_heading():mContext.getResources().getString(R.string.explorer));

                            intent.putExtra("EXTRA_TITLE_KEY", bannerModel.getTitle());
                            intent.putExtra("EXTRA_DESCRIPTION_KEY", bannerModel.getDescription());
                            intent.putExtra("EXTRA_COVER_KEY", covers);
                            intent.putExtra("EXTRA_SHARE_KEY", bannerModel.getShare_link());


                            mContext.startActivity(intent);
                        }

                    }
                });
            }else if(bannerModel.getMore_info().equalsIgnoreCase("none")){
                // INVISIBLE rather than GONE, so the layout keeps the space the button would take.
                moreInfoLayout.setVisibility(View.INVISIBLE);
            }else if(bannerModel.getMore_info().equalsIgnoreCase("other")){
                moreInfoLayout.setVisibility(View.VISIBLE);
                moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null link is passed on as an empty string, so the listener never
                        // receives null. The three-argument constructor sets no listener.
                        if (mListener != null)
                            mListener.onItemClick((bannerModel.getLink_to_other() != null) ? bannerModel.getLink_to_other() : "");

                    }
                });
            }else{

                // Any unrecognised more_info value is treated the same as "none".
                moreInfoLayout.setVisibility(View.INVISIBLE);
            }
            tvTitle.setText(bannerModel.getTitle());
            tvBannerTitle.setText(bannerModel.getPage_heading());
            tvShortDescription.setText(bannerModel.getShort_description());
            // Loads the banner image without a fade-in and caches it on disk.
            Glide.with(mContext)
                    .load(bannerModel.getBanner(mContext))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivBackground);




        }else if(position == BANNER_OUR_STAR_ANIMALS && model.our_star_animals !=null){
            // Reached only when no banner result matches this position.
            itemView = inflater.inflate(R.layout.fragment_star_animals, null);

            // Declare Variables
            TextView tvBannerTitle;
            TextView[]  tvStarAnimals;
            CardView cardviewbehind1,cardviewbehind2,cardviewbehind3;
            tvBannerTitle = (TextView) itemView.findViewById(R.id.tv_banner_title);
            tvStarAnimals = new TextView[]{
                    (TextView) itemView.findViewById(R.id.tv_starAnimal1),
                    (TextView) itemView.findViewById(R.id.tv_starAnimal2),
                    (TextView) itemView.findViewById(R.id.tv_starAnimal3)};

            ImageView[]  ivStarAnimals = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.iv_starAnimal1),
                    (ImageView) itemView.findViewById(R.id.iv_starAnimal2),
                    (ImageView) itemView.findViewById(R.id.iv_starAnimal3)};

            final ExplorerBannerModel.StarAnimalModel starAnimals = model.our_star_animals;
            cardviewbehind1=itemView.findViewById(R.id.cardviewbehind1);
            cardviewbehind2=itemView.findViewById(R.id.cardviewbehind2);
            cardviewbehind3=itemView.findViewById(R.id.cardviewbehind3);
            if(position==0) {
                cardviewbehind3.setVisibility(View.GONE);
                cardviewbehind2.setVisibility(View.GONE);
                cardviewbehind1.setVisibility(View.GONE);
            }else if(position==1) {
                cardviewbehind3.setVisibility(View.VISIBLE);
                cardviewbehind2.setVisibility(View.GONE);
                cardviewbehind1.setVisibility(View.GONE);

            }else if(position==2) {
                cardviewbehind3.setVisibility(View.VISIBLE);
                cardviewbehind2.setVisibility(View.VISIBLE);
                cardviewbehind1.setVisibility(View.GONE);
            }else if(position>2){
                cardviewbehind3.setVisibility(View.VISIBLE);
                cardviewbehind2.setVisibility(View.VISIBLE);
                cardviewbehind1.setVisibility(View.VISIBLE);
            }
            tvBannerTitle.setText(starAnimals.getPage_heading());
            List<ExplorerBannerModel.StarAnimalRow> rows = starAnimals.getValues();
            // At most three rows are shown, one per fixed slot. With five rows only the first
            // three appear; with fewer than three, the remaining slots keep their layout defaults.
            for(int i=0;i<rows.size() && i<tvStarAnimals.length;i++){

                final ExplorerBannerModel.StarAnimalRow starAnimalRow = rows.get(i);
                tvStarAnimals[i].setText(starAnimalRow.getTitle());
                Glide.with(mContext)
                        .load(starAnimalRow.getImage())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivStarAnimals[i]);
                // Copied into a final local so the click listener can capture this row's index.
                final int animalindex = i;
                ((ViewGroup)tvStarAnimals[i].getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the star-animals screen with the heading, the row id and the row's
                        // index as a string, for example "1" for the second slot.
                        Intent intent = new Intent(mContext, StarAnimalsActivity.class);
                        intent.putExtra("EXTRA_PAGE_TITLE_KEY", starAnimals.getPage_heading());
                        intent.putExtra("EXTRA_SELECTED_KEY", starAnimalRow.getId());
                        intent.putExtra("EXTRA_SELECTED_INDEX", ""+animalindex);

                        mContext.startActivity(intent);
                    }
                });
            }


        }
        // A page that no banner result or star-animals page claims is left empty.
        if (itemView == null) {
            // An empty placeholder, so the pager always has a view to add and later remove.
            itemView = new View(mContext);
        }

        // Add the page view to the pager
        container.addView(itemView);

        return itemView;
    }

    /**
     * Returns the index of the first result whose sort order equals position + 1, so position 0
     * matches sort order 1. Returns -1 when nothing matches or the list is null or empty.
     */
    public int getSortBasedIndex(int position){
        // Index of the result whose sort order equals the 1-based position, or -1
        int index = -1;
        // Scans in list order and stops at the first match, so if two results share a sort order
        // the earlier one wins. Position 2 looks for sort order 3.
        if(model.results != null && model.results.size() > 0){
            for(int i=0; i < model.results.size();i++){
                Log.d("plan visit","model.results="+i+","+model.results.get(i).getSort_order());
                    if(model.results.get(i).getSort_order() == (position+1)){
                    index =i;
                    break;
                }
            }
        }
        return index;
    }
    
}
