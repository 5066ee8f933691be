/*
 * Builds the pages of a vertical pager from a plan-your-visit model, placing each section by its
 * 1-based sort order. instantiateItem turns a pager position into a generic banner from results
 * (found through getSortBasedIndex), the ticket banner, the location map banner or the attractions
 * grid, or else an empty View. The constructors turn the three special sections' sort orders into
 * pager positions. The page-change listener fades lowerView during scrolls and hides it on the
 * last page. A map page's MapView is created and resumed when the page is built and paused and
 * destroyed in destroyItem, while onMapReady styles the map and adds markers from the location
 * rows.
 */
package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvinor.doubleviewpager.VerticalViewPager;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.app.BookTicketWebActivity;
import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.app.LoginActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.models.BannerModel;
import com.ep.dubaisafari.models.BookTicketBannerModel;
import com.ep.dubaisafari.models.PlanYourVisitBannerModel;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.Settings;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Passes itself to getMapAsync, so onMapReady runs for the map of any location page it builds.
 */
public class PlanYourVisitVerticalPagerAdapter extends PagerAdapter implements OnMapReadyCallback {

	/**
	 * The hosting activity; it serves as the Context for inflating, for Glide, for resources and
	 * for starting every activity launched from a page.
	 */
	private MainActivity mContext;
	private PlanYourVisitBannerModel model;
	private LayoutInflater inflater = null;
	/**
	 * Faded by scroll offset and hidden on the last page. The five-argument constructor also hides
	 * it when no model is given.
	 */
	private final View lowerView;
	/**
	 * Only assigned here; instantiateItem and getSortBasedIndex read model.results directly.
	 */
	private List<BannerModel> results;
	/**
	 * Kept only to hand to MapView.onCreate when a map page is built.
	 */
	private Bundle savedInstanceState;
	/**
	 * Zero-based pager positions. The ticket, attractions and map values are replaced by
	 * sort_order - 1 when the model has that section, so a sort_order of 3 becomes position 2.
	 */
	private int BANNER_OPENING_HOUR = 0;
	private int BANNER_BOOK_TICKET = 1;
	private int BANNER_ATTRACTIONS = 2;
	private int BANNER_LOCATION_MAP = 3;
	private int BANNER_GUIDED_TOUR = 4;
	private int BANNER_EXPLORER_MORE = 5;
	/**
	 * Holds the MapView of the most recently built map page only.
	 */
	private MapView mMapView;
	protected ItemListener mListener;
	/**
	 * Set when the map loads and used to configure the map and add its markers.
	 */
	private GoogleMap mMap;

	/**
	 * Reads model's fields with no null check, so this form needs a non-null model. It leaves
	 * mListener unset.
	 */
	public PlanYourVisitVerticalPagerAdapter(MainActivity c, PlanYourVisitBannerModel model, Bundle savedInstanceState, View lowerView) {
		this.mContext = c;
		this.model = model;
		this.lowerView = lowerView;
		if (model.results != null) {
			this.results = model.results;
		}
		if (model.book_a_ticket != null) {
			BANNER_BOOK_TICKET = model.book_a_ticket.getSort_order() -1;
		}
		if (model.attractions_and_facilities != null) {
			BANNER_ATTRACTIONS = model.attractions_and_facilities.getSort_order() -1;
		}
		if (model.location_map != null) {
			BANNER_LOCATION_MAP = model.location_map.getSort_order() -1;
		}
		// Applies the app locale to the activity window before any page is inflated.
		AppUtils.changeLocale(mContext, c.getWindow());
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.savedInstanceState = savedInstanceState;
	}
	/**
	 * Same setup as the four-argument form, but it also accepts a listener for "other" banners.
	 * With a null model it keeps model null, so getCount returns 0, and it hides lowerView.
	 */
	public PlanYourVisitVerticalPagerAdapter(MainActivity c, PlanYourVisitBannerModel model, Bundle savedInstanceState, View lowerView, ItemListener listener) {
		this.mContext = c;
		this.lowerView = lowerView;
		this.mListener = listener;
		if (model != null) {
			this.model = model;
			if (model.results != null) {
				this.results = model.results;
			}
			if (model.book_a_ticket != null) {
				BANNER_BOOK_TICKET = model.book_a_ticket.getSort_order() -1;
			}
			if (model.attractions_and_facilities != null) {
				BANNER_ATTRACTIONS = model.attractions_and_facilities.getSort_order() -1;
			}
			if (model.location_map != null) {
				BANNER_LOCATION_MAP = model.location_map.getSort_order() -1;
			}
		} else {
			lowerView.setAlpha(0);
		}
		AppUtils.changeLocale(mContext, c.getWindow());
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.savedInstanceState = savedInstanceState;
	}



	@Override
	public int getCount() {
		// The page count comes from row_count, not from the size of results. Pages that no banner
		// claims get an empty view.
		return model != null ? model.row_count : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's object is the root View added to the container, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A map page's MapView was resumed when the page was built, so it is paused and destroyed
		// with the page.
		MapView mapView = (MapView) ((View) object).findViewById(R.id.mapView);
		if (mapView != null) {
			mapView.onPause();
			mapView.onDestroy();
		}
		container.removeView((View) object);
	}
	

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		// The container must be a VerticalViewPager, because the cast fails for any other
		// container.
		VerticalViewPager parent = ((VerticalViewPager) container);
		// The listener is set again each time a page is built. Each one replaces the last and
		// behaves the same, since it reads only lowerView and model.
		parent.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// On the last page lowerView is hidden; on any other page it is fully shown.
				if (position == model.row_count - 1){
					lowerView.setAlpha(0.0f);
				}else{
					lowerView.setAlpha(1.0f);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Alpha falls by 55 per unit of offset. At an offset of 0.01 it is 0.45, and it
				// reaches 0 once the offset passes about 0.018, so lowerView fades out almost as
				// soon as a scroll begins.
				lowerView.setAlpha(1f - positionOffset *  55.0f);
				if (position == model.row_count - 1){
					lowerView.setAlpha(0.0f);
				}
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		View vwBackground = null;
		// Finds which results entry has sort_order position + 1. The value is -1 when no entry
		// claims this page.
		int newPosition = getSortBasedIndex(position);
		Log.d("plan visit", "position=" + position);
		Log.d("plan visit", "index=" + newPosition);
		Log.d("plan visit", "BANNER_BOOK_TICKET=" + BANNER_BOOK_TICKET);
		Log.d("plan visit", "BANNER_ATTRACTIONS=" + BANNER_ATTRACTIONS);
		Log.d("plan visit", "BANNER_LOCATION_MAP=" + BANNER_LOCATION_MAP);

		// Builds a generic banner only when a results entry claims this position. A later ticket,
		// map or attractions branch that also matches the position replaces this view.
		if (newPosition > -1 && model.results != null && newPosition < model.results.size()) {
			vwBackground = inflater.inflate(R.layout.fragment_banner, null);
			final TextView tvTitle = (TextView) vwBackground.findViewById(R.id.tv_title);
			final TextView tvBannerTitle = (TextView) vwBackground.findViewById(R.id.tv_banner_title);
			final TextView tvShortDescription = (TextView) vwBackground.findViewById(R.id.tv_short_description);
			final ImageView ivBackground = (ImageView) vwBackground.findViewById(R.id.iv_background);
			final View moreInfoLayout = (View) vwBackground.findViewById(R.id.more_info_layout);
			final BannerModel bannerModel = model.results.get(newPosition);
			CardView cardviewbehind1 = (CardView)vwBackground.findViewById(R.id.cardviewbehind1);
			CardView cardviewbehind2 =(CardView)vwBackground.findViewById(R.id.cardviewbehind2);
			CardView cardviewbehind3 =(CardView)vwBackground.findViewById(R.id.cardviewbehind3);

			// The number of stacked cards shown behind the page grows with depth: none at position
			// 0, one at 1, two at 2 and all three from 3 onward. The same steps repeat in each
			// banner branch.
			if (position==0){
				cardviewbehind3.setVisibility(View.GONE);
				cardviewbehind2.setVisibility(View.GONE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position==1){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.GONE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position==2){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.VISIBLE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position>2){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.VISIBLE);
				cardviewbehind1.setVisibility(View.VISIBLE);
			}




			// The more-info value picks the button's behaviour: "current" opens the detail screen,
			// "other" notifies the listener, and "none" or any other value hides the button but
			// keeps its space.
			if (bannerModel.getMore_info().equalsIgnoreCase("current")) {
				moreInfoLayout.setVisibility(View.VISIBLE);
				moreInfoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, DetailActivity.class);
						// DetailActivity is given a one-element gallery holding the banner's cover
						// image.
						String[] galleryImages = new String[1];
						for (int i = 0; i < galleryImages.length; i++) {
							galleryImages[i] = bannerModel.getCover(mContext);
						}
						intent.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_PLAN_YOUR_VISIT);
						// The page heading is used as the detail title when it is non-empty;
						// otherwise the explorer string is used.
						intent.putExtra("EXTRA_PAGE_TITLE_KEY", (bannerModel.getPage_heading() != null && bannerModel.getPage_heading().length() > 0) ? bannerModel.getPage_heading() : mContext.getResources().getString(R.string.explorer));
						intent.putExtra("EXTRA_TITLE_KEY", bannerModel.getTitle());
						intent.putExtra("EXTRA_DESCRIPTION_KEY", bannerModel.getDescription());
						intent.putExtra("EXTRA_COVER_KEY", galleryImages);
						intent.putExtra("EXTRA_SHARE_KEY", bannerModel.getShare_link());
						intent.putExtra("EXTRA_COVER_IS_CENTRE_INSIDE", false);
						mContext.startActivity(intent);
					}
				});
			} else if (bannerModel.getMore_info().equalsIgnoreCase("none")) {
				moreInfoLayout.setVisibility(View.INVISIBLE);
			} else if (bannerModel.getMore_info().equalsIgnoreCase("other")) {
				moreInfoLayout.setVisibility(View.VISIBLE);
				moreInfoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The four-argument constructor leaves mListener unset, so "other" banners
						// do nothing without the five-argument constructor. A missing link is passed
						// as an empty string.
						if (mListener != null)
							mListener.onItemClick((bannerModel.getLink_to_other() != null) ? bannerModel.getLink_to_other() : "");
					}
				});
			} else {
				moreInfoLayout.setVisibility(View.INVISIBLE);
			}
			tvTitle.setText(bannerModel.getTitle());
			tvBannerTitle.setText(bannerModel.getPage_heading());
			tvShortDescription.setText(bannerModel.getShort_description());
			// The full image is cached on disk and shown without Glide's fade-in.
			Glide.with(mContext).load(bannerModel.getBanner(mContext)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBackground);
		}

		// The ticket branch runs only when the position equals the ticket section's derived
		// position and the model has that section.
		if (position == BANNER_BOOK_TICKET && model.book_a_ticket != null) {
			final BookTicketBannerModel ticketModel = model.book_a_ticket;
			vwBackground = inflater.inflate(R.layout.fragment_book_ticket_banner, null);
			CardView cardviewbehind1 = (CardView)vwBackground.findViewById(R.id.cardviewbehind1);
			CardView cardviewbehind2 =(CardView)vwBackground.findViewById(R.id.cardviewbehind2);
			CardView cardviewbehind3 =(CardView)vwBackground.findViewById(R.id.cardviewbehind3);

			if (position==0){
				cardviewbehind3.setVisibility(View.GONE);
				cardviewbehind2.setVisibility(View.GONE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position==1){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.GONE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position==2){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.VISIBLE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position>2){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.VISIBLE);
				cardviewbehind1.setVisibility(View.VISIBLE);
			}

			((TextView) vwBackground.findViewById(R.id.tv_banner_title)).setText(ticketModel.getPage_heading());
			((TextView) vwBackground.findViewById(R.id.tv_vip)).setText(ticketModel.getVip_text());

			// The adult and child column titles come from the first two details of the first
			// ticket row, so that row needs at least two details.
			if (ticketModel.getValues()!=null)
			{
				String adulttitle=ticketModel.getValues().get(0).getDetails().get(0).getTitle();
				String childtitle=ticketModel.getValues().get(0).getDetails().get(1).getTitle();
				((TextView) vwBackground.findViewById(R.id.tickets_layout_adult)).setText(adulttitle);
				((TextView) vwBackground.findViewById(R.id.tickets_layout_child)).setText(childtitle);
			}

			ViewGroup vgTicketsContainer = (ViewGroup) vwBackground.findViewById(R.id.tickets_layout);
			if (ticketModel.getValues() != null) {
				// Each ticket row adds one entry view showing the prices of its first two details,
				// and every row needs at least two details.
				for (BookTicketBannerModel.TicketRow ticketRow : ticketModel.getValues()) {
					View view = inflater.inflate(R.layout.layout_ticket_entry, null);
					((TextView) view.findViewById(R.id.tv_title)).setText(ticketRow.getTitle());
					final BookTicketBannerModel.TicketRowDetail rowDetail1 = ticketRow.getDetails().get(0);
					final BookTicketBannerModel.TicketRowDetail rowDetail2 = ticketRow.getDetails().get(1);
					// The theme flags are checked in order and the first one that is true sets the
					// background. With none set, the layout's own colours remain.
					if (Settings.getIsBlackAndWhite()) {
						((RelativeLayout)view.findViewById(R.id.rel_ticket)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_gray));
						((TextView)view.findViewById(R.id.tv_entry1)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_gray));
						((TextView)view.findViewById(R.id.tv_entry2)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_gray));
					} else 	if (Settings.getIsWhitwAndBlack()) {
						((RelativeLayout)view.findViewById(R.id.rel_ticket)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_lightgray));
						((TextView)view.findViewById(R.id.tv_entry1)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_lightgray));
						((TextView)view.findViewById(R.id.tv_entry2)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_lightgray));
					} else 	if (Settings.getIsBlueAndYellow()) {
						((RelativeLayout)view.findViewById(R.id.rel_ticket)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_yellow));
						((TextView)view.findViewById(R.id.tv_entry1)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_yellow));
						((TextView)view.findViewById(R.id.tv_entry2)).setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_yellow));
					}
					((TextView) view.findViewById(R.id.tv_entry1)).setText(rowDetail1.getPrice() + " AED");
					((TextView) view.findViewById(R.id.tv_entry2)).setText(rowDetail2.getPrice() + " AED");
					// An age is added in parentheses only when it is non-empty. An age of "3-12"
					// gives "(3-12)", and an empty age adds nothing.
					String age1 = "";
					String age2 = "";
					if (rowDetail1.getAge().length() > 0)
						age1 = "(" + rowDetail1.getAge() + ")";
					if (rowDetail2.getAge().length() > 0)
						age2 = "(" + rowDetail2.getAge() + ")";
					// The dialog text joins the two details' labels, ages and descriptions,
					// separated by a blank line.
					final String message = rowDetail1.getTitle().toUpperCase() + " " + age1 + "\n" + rowDetail1.getDescription() + "\n\n" + rowDetail2.getType().toUpperCase() + " " + age2 + "\n" +  rowDetail2.getDescription();
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AppUtils.showInfoDialogue(mContext, mContext.getString(R.string.info), message, mContext.getString(R.string.back), null);
						}
					});
					vgTicketsContainer.addView(view);
				}
			}
			Glide.with(mContext).load(ticketModel.getBanner(mContext)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) vwBackground.findViewById(R.id.iv_background));
			((LinearLayout) vwBackground.findViewById(R.id.book_now_layout)).setContentDescription(mContext.getResources().getString(R.string.cd_booknow));

			vwBackground.findViewById(R.id.book_now_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A stored login flag of "0" sends the user to the login screen with the
					// model's booking link. Any other value opens the booking web page at the
					// booking URL stored in Settings.
					if (Settings.getPrefsForuserLoggedin().equalsIgnoreCase("0")) {
						// NORMAL LOGIN
						Intent intent = new Intent(mContext, LoginActivity.class);
						intent.putExtra("EXTRA_KEY", "VALUE_BUYTICKET");
						intent.putExtra("EXTRA_BOOKING_URL", ticketModel.getBook_now_link());
						mContext.startActivity(intent);
					} else {
						// BYPASS LOGIN
						Intent intent = new Intent(mContext, BookTicketWebActivity.class);
						intent.putExtra("EXTRA_BOOKING_URL", Settings.getPrefsForuserBookingUrl());
						mContext.startActivity(intent);
					}
				}
			});
		}
		
		// The map branch runs only when the position matches the map section's derived position
		// and the model has that section.
		if (position == BANNER_LOCATION_MAP  && model.location_map != null) {
			vwBackground = inflater.inflate(R.layout.fragment_location_banner, null);

			CardView cardviewbehind1 = (CardView)vwBackground.findViewById(R.id.cardviewbehind1);
			CardView cardviewbehind2 =(CardView)vwBackground.findViewById(R.id.cardviewbehind2);
			CardView cardviewbehind3 =(CardView)vwBackground.findViewById(R.id.cardviewbehind3);

			if (position==0){
				cardviewbehind3.setVisibility(View.GONE);
				cardviewbehind2.setVisibility(View.GONE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position==1){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.GONE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position==2){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.VISIBLE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position>2){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.VISIBLE);
				cardviewbehind1.setVisibility(View.VISIBLE);
			}
			// A MapView outside a fragment must be given lifecycle calls by hand. It is created
			// and resumed here, paused and destroyed in destroyItem, and getMapAsync later calls
			// onMapReady.
			mMapView = (MapView) vwBackground.findViewById(R.id.mapView);
			mMapView.onCreate(savedInstanceState);

			mMapView.onResume();

			mMapView.getMapAsync(this);
			
			final TextView tvBannerTitle = (TextView) vwBackground.findViewById(R.id.tv_banner_title);
			final TextView tvTakeMeThere = (TextView) vwBackground.findViewById(R.id.tv_take_me_there);
			final PlanYourVisitBannerModel.LocationMapModel location_map = model.location_map;
			// Both gray themes give the button a gray background. The blue-and-yellow theme makes
			// it blue with yellow text.
			if (Settings.getIsBlackAndWhite()||Settings.getIsWhitwAndBlack()) {
				tvTakeMeThere.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_gray));
			} else 	if (Settings.getIsBlueAndYellow()) {
				tvTakeMeThere.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_blue));
				tvTakeMeThere.setTextColor(mContext.getResources().getColor(R.color.color_yellow));
			}
			tvBannerTitle.setText(location_map.getPage_heading());
			vwBackground.findViewById(R.id.layout_makani_app).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// If no installed app handles the market: link, startActivity throws, and the
					// catch opens the same store listing as a web page instead.
					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dm.makani"));
						mContext.startActivity(browserIntent);
					} catch (Exception e) {
						Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dm.makani&hl=en"));
						mContext.startActivity(browserIntent2);
					}
				}
			});
			vwBackground.findViewById(R.id.layout_download_map).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the map PDF link in whatever app handles that URI.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(location_map.getPdf_link()));
					mContext.startActivity(browserIntent);
				}
			});
			List<PlanYourVisitBannerModel.LocationMapRow> locationRows = location_map.getValues();
			// Take me there uses only the first location row. With latitude 1.5 and longitude 2.5
			// it opens "geo:1.5,2.5?q=1.5,2.5".
			if (locationRows != null && locationRows.size() > 0) {
				try {
					PlanYourVisitBannerModel.LocationMapRow rowLocation = locationRows.get(0);
					final double lat = Double.parseDouble(rowLocation.getLatitude());
					final double lng = Double.parseDouble(rowLocation.getLongitude());
					tvTakeMeThere.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String uri = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng;
							mContext.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
						}
					});
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The attractions branch runs last, so it wins if its position matches an earlier
		// section's.
		if (position == BANNER_ATTRACTIONS  && model.attractions_and_facilities != null) {
			vwBackground = inflater.inflate(R.layout.fragment_attractions_banner, null);
			CardView cardviewbehind1 = (CardView)vwBackground.findViewById(R.id.cardviewbehind1);
			CardView cardviewbehind2 =(CardView)vwBackground.findViewById(R.id.cardviewbehind2);
			CardView cardviewbehind3 =(CardView)vwBackground.findViewById(R.id.cardviewbehind3);

			if (position==0){
				cardviewbehind3.setVisibility(View.GONE);
				cardviewbehind2.setVisibility(View.GONE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position==1){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.GONE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position==2){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.VISIBLE);
				cardviewbehind1.setVisibility(View.GONE);
			}else if (position>2){
				cardviewbehind3.setVisibility(View.VISIBLE);
				cardviewbehind2.setVisibility(View.VISIBLE);
				cardviewbehind1.setVisibility(View.VISIBLE);
			}

			final TextView tvBannerTitle = (TextView) vwBackground.findViewById(R.id.tv_banner_title);
			final GridView gridView = (GridView) vwBackground.findViewById(R.id.gridview);
			// This local model hides the adapter's field of the same name for the rest of this
			// branch and inside the click listener.
			final PlanYourVisitBannerModel.AttractionFacilityModel model = this.model.attractions_and_facilities;
			gridView.setAdapter(new AttractionFacilityAdapter(mContext, inflater, model));
			tvBannerTitle.setText(model.getPage_heading());
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The grid position indexes the section's values directly, so the grid adapter
					// must show the rows in that order.
					PlanYourVisitBannerModel.AttractionFacilityRow row = model.getValues().get(position);
					Intent intent = new Intent(mContext, DetailActivity.class);
					String[] galleryImages = new String[1];
					for (int i = 0; i < galleryImages.length; i++) {
						galleryImages[i] = row.getIcon();
					}
					intent.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_PLAN_YOUR_VISIT);
					// The detail screen gets the row icon as a centred-inside cover and no share
					// link. Its title falls back to the plan-your-visit string when the heading is
					// empty.
					intent.putExtra("EXTRA_PAGE_TITLE_KEY", (model.getPage_heading() != null && model.getPage_heading().length() > 0) ? model.getPage_heading() : mContext.getResources().getString(R.string.plan_your_visit));
					intent.putExtra("EXTRA_TITLE_KEY", row.getTitle());
					intent.putExtra("EXTRA_DESCRIPTION_KEY", row.getDescription());
					intent.putExtra("EXTRA_COVER_KEY", galleryImages);
					intent.putExtra("EXTRA_SHARE_KEY", "");
					intent.putExtra("EXTRA_COVER_IS_CENTRE_INSIDE", true);
					mContext.startActivity(intent);
				}
			});
		}
		// Positions that no banner claims still need a view to add and return, so an empty View is
		// used.
		if (vwBackground == null) {
			vwBackground = new View(mContext);
		}

		container.addView(vwBackground);
		return vwBackground;
	}
	
	/**
	 * Scans results in order and returns the index of the first entry whose sort_order equals
	 * position + 1. If results is null or empty, or no entry matches, it returns -1. For example,
	 * position 0 with sort orders [2, 1] gives index 1.
	 */
	public int getSortBasedIndex(int position) {
		int res = -1;
		if (model.results != null && model.results.size() > 0) {
			for (int i = 0; i < model.results.size(); i++) {
				Log.d("plan visit", "model.results=" + i + "," + model.results.get(i).getSort_order());
				if (model.results.get(i).getSort_order() == position + 1) {
					res = i;
					break;
				}
			}
		}
		return res;
	}
	
	@Override
	public int getItemPosition(Object object){
		// Makes the pager destroy and rebuild every page whenever the data set changes, instead of
		// reusing the existing views.
		return POSITION_NONE;
	} 

	/**
	 * Runs for a map page after getMapAsync, and such a page is built only when model.location_map
	 * is non-null.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
	    mMap.getUiSettings().setMapToolbarEnabled(true);
	    mMap.getUiSettings().setZoomControlsEnabled(true);
		try {
			// Customise the styling of the base map using a JSON object defined
			// in a raw resource file.

			MapsInitializer.initialize(mContext);

			boolean success = false;
			// The gray style goes with either gray theme and the blue style with the
			// blue-and-yellow theme. With no theme flag set, no style is applied and success stays
			// false.
			if (Settings.getIsBlackAndWhite()||Settings.getIsWhitwAndBlack()) {
				success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.graytheme));

			} else 	if (Settings.getIsBlueAndYellow()) {
				success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.bluetheme));

			}


			if (!success) {
				Log.e("location map", "Style parsing failed.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // Starts at a fixed point at zoom 13. Each marker added below moves the camera again, so
	    // the map ends up centred on the last row whose coordinates parse.
	    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.2721, 55.301123), 13));
	    List<PlanYourVisitBannerModel.LocationMapRow> locationRows = model.location_map.getValues();
	    if (locationRows != null)
	    for (PlanYourVisitBannerModel.LocationMapRow rowLocation : locationRows) {
	    	final double lat;
			try {
				lat = Double.parseDouble(rowLocation.getLatitude());
				final double lng = Double.parseDouble(rowLocation.getLongitude());
				LatLng latLng = new LatLng(lat, lng);
				// Marker colour follows the theme: a yellow hue for blue-and-yellow, a gray pin
				// image for the gray themes, and the default pin otherwise. Each marker's title
				// and snippet come from the row.
				if (Settings.getIsBlueAndYellow()) {

					mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)).title(rowLocation.getTitle()).snippet(rowLocation.getAddress()));
				} else if (Settings.getIsWhitwAndBlack()||Settings.getIsBlackAndWhite()) {

					mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.graypin_light)).title(rowLocation.getTitle()).snippet(rowLocation.getAddress()));

				} else {

					mMap.addMarker(new MarkerOptions().position(latLng).title(rowLocation.getTitle()).snippet(rowLocation.getAddress()));

				}
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 13));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the five-argument constructor supplies an implementation. It is called from the click
	 * handler of a banner's more-info button.
	 */
	public interface ItemListener {
		/** Called with the link of a banner whose more-info target is "other". */
		void onItemClick(String item);
	}
}
