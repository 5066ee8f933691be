/*
 * Shows one detail page built from intent extras: a themed action bar, title, HTML description, an
 * optional animal list, a swipeable cover gallery and, for some source pages, a star rating the
 * user can submit. onCreate reads the extras, picks a colour by section and then lets the
 * accessibility colour mode from Settings override it, before wiring every view. A user rating is
 * posted through WebServices.doRating, and the static isRatingAllowed flag keeps one request in
 * flight at a time. ImageAdapter feeds the cover URLs to a ViewPager and opens a full-screen
 * viewer whose filter matches the colour mode.
 */
package com.ep.dubaisafari.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.VillageAnimalAdapter;
import com.ep.dubaisafari.models.ListItemModel;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.CustomImageView;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.google.gson.JsonObject;
import com.stfalcon.frescoimageviewer.ImageViewer;

import hyogeun.github.com.colorratingbarlib.ColorRatingBar;

import java.util.List;

import jp.wasabeef.fresco.processors.GrayscalePostprocessor;
import jp.wasabeef.fresco.processors.gpu.InvertFilterPostprocessor;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Keys for the extras read in onCreate; EXTRA_SECTION_KEY holds an int matched against the
	 * SECTION_ constants and EXTRA_COVER_KEY a String array of image URLs.
	 */
	public static final String EXTRA_SECTION_KEY = "EXTRA_SECTION_KEY";
	public static final String EXTRA_PAGE_TITLE_KEY = "EXTRA_PAGE_TITLE_KEY";
	public static final String EXTRA_TITLE_KEY = "EXTRA_TITLE_KEY";
	public static final String EXTRA_DESCRIPTION_KEY = "EXTRA_DESCRIPTION_KEY";
	public static final String EXTRA_COVER_KEY = "EXTRA_COVER_KEY";
	public static final String EXTRA_COVER_IS_CENTRE_INSIDE = "EXTRA_COVER_IS_CENTRE_INSIDE";
	public static final String EXTRA_SHARE_KEY = "EXTRA_SHARE_KEY";
	/**
	 * Only "0" or "2" (any case) shows the rating bar; "0" rates under category villages_safari
	 * and "2" under staff.
	 */
	public static final String EXTRA_FROMPAGE = "from_page";
	private String fromPage;


	private String rating;
	private String item_id;

	private String rating_count;

	/**
	 * Rating arrives as a String and is applied only if it matches a plain decimal pattern.
	 */
	public static final String EXTRA_RATING = "rating";
	public static final String EXTRA_RATING_COUNT = "rating_count";
	public static final String EXTRA_ITEM_ID = "id";
	public static final String EXTRA_ITEM = "item";


	public static final String EXTRA_INTERNAL_PAGE_NAME = "internal_page_name";
	public static final String EXTRA_INTERNAL_SUB_TITLE = "internal_sub_title";
	
	/**
	 * Any other section value, including -1 when the extra is absent, keeps orange with the second
	 * camouflage pattern; only SECTION_HOME uses the first pattern.
	 */
	public static final int SECTION_HOME = 0;
	public static final int SECTION_PLAN_YOUR_VISIT = 1;
	public static final int SECTION_EXPLORER = 2;
	public static final int SECTION_EDUCATION = 3;

	private String shareString;

	WebView webview;

	public List<ListItemModel.Animals> list;
	RecyclerView mRecyclerView;
	RecyclerView.Adapter recyclerViewAdapter;
	RecyclerView.LayoutManager recylerViewLayoutManager;

	ColorRatingBar rbar;
	String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the layout is inflated after the locale change.
		AppUtils.changeLocale(this, getWindow());
		setContentView(R.layout.activity_about_us);

		ImageView ivActionBar = (ImageView) findViewById(R.id.iv_action_bar);
		TextView tvPageTitle = (TextView) findViewById(R.id.tv_page_title);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvDescription = (TextView) findViewById(R.id.tv_description);
		webview = (WebView) findViewById(R.id.webview);
		View ivShare = (View) findViewById(R.id.iv_share);
		rbar = (ColorRatingBar) findViewById(R.id.rating_1);

		findViewById(R.id.iv_back).setOnClickListener(this);
		ivShare.setOnClickListener(this);
		// Sent with each rating request.
		ip = WebServices.getIP(this);

		Bundle bundle = getIntent().getExtras();
		// The animal list is shown only when the item and its animals list are both non-null;
		// otherwise the recycler is hidden.
		ListItemModel itemModel = (ListItemModel) bundle.getSerializable(EXTRA_ITEM);

		mRecyclerView = (RecyclerView) findViewById(R.id.recycle_list);

		if (itemModel != null && itemModel.getAnimals() != null) {
			list = itemModel.getAnimals();
			recylerViewLayoutManager = new LinearLayoutManager(AboutUsActivity.this);
			mRecyclerView.setLayoutManager(recylerViewLayoutManager);
			recyclerViewAdapter = new VillageAnimalAdapter(AboutUsActivity.this, list);
			mRecyclerView.setAdapter(recyclerViewAdapter);
			mRecyclerView.setVisibility(View.VISIBLE);
		} else {
			mRecyclerView.setVisibility(View.GONE);
		}

		String pageTitle = "";
		String title = "";
		String description = "";
		// These defaults stay in use only when there is no extras bundle.
		String[] coverURLStringArray = new String[1];
		boolean isCentreInside = false;
		int themeColor = ContextCompat.getColor(this, R.color.color_orange);
		int bgPattern = R.mipmap.camaflauge_pattern2;
		if (bundle != null) {
			int section = bundle.getInt(EXTRA_SECTION_KEY, -1);
			switch (section) {
			case SECTION_HOME:
				themeColor = ContextCompat.getColor(this, R.color.color_orange);
				bgPattern = R.mipmap.camaflauge_pattern1;
				break;
			case SECTION_PLAN_YOUR_VISIT:
				themeColor = ContextCompat.getColor(this, R.color.color_persian_green);
				break;
			case SECTION_EXPLORER:
				themeColor = ContextCompat.getColor(this, R.color.color_brilliant_raspberry);
				break;
			case SECTION_EDUCATION:
				themeColor = ContextCompat.getColor(this, R.color.color_deep_magenta);
				break;
			default:
				break;
			}
			pageTitle = bundle.getString(EXTRA_PAGE_TITLE_KEY);
			title = bundle.getString(EXTRA_TITLE_KEY);
			// Description defaults to "", but pageTitle and title may be null; both cases are
			// handled further down by TextUtils.isEmpty and a null check.
			description = bundle.getString(EXTRA_DESCRIPTION_KEY, "");
			shareString = bundle.getString(EXTRA_SHARE_KEY);
			fromPage = bundle.getString(EXTRA_FROMPAGE);
			rating = bundle.getString(EXTRA_RATING);
			rating_count = bundle.getString(EXTRA_RATING_COUNT);
			item_id = bundle.getString(EXTRA_ITEM_ID);

			// Null when the extra is absent, which hides the pager and indicator below.
			coverURLStringArray = bundle.getStringArray(EXTRA_COVER_KEY);
			isCentreInside = bundle.getBoolean(EXTRA_COVER_IS_CENTRE_INSIDE, false);
			
			String internalPageName = bundle.getString(EXTRA_INTERNAL_PAGE_NAME);
			String internalSubtitle = bundle.getString(EXTRA_INTERNAL_SUB_TITLE);

			// The book-now button appears only when the page name is "plan_your_visit" and the
			// subtitle "booka_a_ticket" (any case) and the app-wide banner model holds a non-empty
			// booking link. Otherwise it stays in its layout state and gets no listener.
			if (!TextUtils.isEmpty(internalPageName) && !TextUtils.isEmpty(internalSubtitle) && AppController.getInstance().planYourVisitBannerModel!=null 
					&& AppController.getInstance().planYourVisitBannerModel.book_a_ticket!=null && !AppController.getInstance().planYourVisitBannerModel.book_a_ticket.getBook_now_link().isEmpty() && internalPageName.equalsIgnoreCase("plan_your_visit") && internalSubtitle.equalsIgnoreCase("booka_a_ticket")) {

				View bookNow = (View) findViewById(R.id.book_now_layout);
				bookNow.setVisibility(View.VISIBLE);
				bookNow.setOnClickListener(this);		
			}
		}

		// Only the first matching colour mode applies; each one replaces themeColor, so the
		// section colour is kept only in the default branch.
		if (Settings.getIsBlackAndWhite()) {

			ivActionBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.rel_detail);
			layout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));

			themeColor = ContextCompat.getColor(this, android.R.color.black);
			rbar.setRatingEmptyColor(R.color.color_gray);
			rbar.setRatingProgressColor(R.color.color_white);

			TextView tvAbout = (TextView) findViewById(R.id.tv_page_title);
			tvAbout.setTextColor(ContextCompat.getColor(this, android.R.color.white));

			TextView tvTitleHome = (TextView) findViewById(R.id.tv_title);
			tvTitleHome.setTextColor(ContextCompat.getColor(this, android.R.color.white));

			TextView tvDes = (TextView) findViewById(R.id.tv_description);
			tvDes.setTextColor(ContextCompat.getColor(this, android.R.color.white));

			((ImageView) findViewById(R.id.iv_share)).setColorFilter(AppUtils.applywhiteFilter());

		} else if (Settings.getIsWhitwAndBlack()) {
			ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
			themeColor = ContextCompat.getColor(this, R.color.color_black);
			tvPageTitle.setTextColor(ContextCompat.getColor(this, R.color.color_black));
			((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
			
			rbar.setRatingEmptyColor(R.color.color_lightgray);
			rbar.setRatingProgressColor(R.color.color_black);

		} else if (Settings.getIsBlueAndYellow()) {

			ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.rel_detail);
			layout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));

			themeColor = ContextCompat.getColor(this, R.color.color_yellow);

			rbar.setRatingEmptyColor(R.color.color_lightgray);
			rbar.setRatingProgressColor(R.color.color_blue);
		} else {
			ivActionBar.setBackgroundColor(themeColor);
		}
		// Uses themeColor after any mode override, so, for example, the home section gets a black
		// status bar in black-and-white mode instead of orange.
		AppUtils.changeStatusBarColor(this, themeColor);

		ivActionBar.setImageResource(bgPattern);
		tvPageTitle.setText(pageTitle);

		// Falls back to a generic description for accessibility when no page title was given.
		if (pageTitle != null && pageTitle.length() != 0) {

			ivActionBar.setContentDescription(pageTitle);
		} else {
			ivActionBar.setContentDescription(getResources().getString(R.string.cd_detail));
		}

		if (fromPage != null && (fromPage.equalsIgnoreCase("0") || fromPage.equalsIgnoreCase("2"))) {
			rbar.setVisibility(View.VISIBLE);

			// Accepts "4" or "3.5" but rejects "", "-1", ".5" and "4.". On a reject the bar stays
			// visible at its default value with no listener, so user changes are not sent.
			if (rating != null && rating.matches("\\d+(?:\\.\\d+)?")) {
				rbar.setRating(Float.parseFloat(rating));
				rbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

						// fromUser is false for setRating calls made in code, so the update in
						// onResponse does not trigger another request.
						if (fromUser && AboutUsActivity.isRatingAllowed == 1) {

							// Cleared and the bar disabled before sending, so a second touch
							// cannot start a parallel request.
							AboutUsActivity.isRatingAllowed = 0;
							AboutUsActivity.this.rbar.setEnabled(false);
							String cat;
							if (AboutUsActivity.this.fromPage.equalsIgnoreCase("0")) {
								cat = "villages_safari";
							} else {
								cat = "staff";
							}

							// The cast truncates, so 3.5 stars is sent as "3".
							WebServices.doRating(cat, item_id, ip, "" + (int) rating, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {

									// Any reply ends the request in flight, so the bar takes a rating again.
									AboutUsActivity.isRatingAllowed = 1;
									rbar.setEnabled(true);
									// When the result is not OK nothing is shown, but the flag and
									// bar were already re-enabled above.
									RequestResult result = RequestResult.toObject(response.toString());
									if (result.isOK()) {
										JsonObject jsonObject = result.getValue().getAsJsonObject();
										// The server's status text becomes the dialog message, and
										// its rating field the new value shown on the bar.
										String message = jsonObject.get("status").getAsString();

										String rating = jsonObject.get("rating").getAsString();
										Log.d("rating update", "rating=" + rating);

										try {
											// A decimal such as "3.5" is shown as on opening. A
											// value that is no number is skipped.
											rbar.setRating(Float.parseFloat(rating));

										} catch (Exception e) {

										}

										// This runs whether or not the parse above succeeded,
										// because it sits outside the try, unless the user has left.
										if (!isFinishing()) {
											AppUtils.showMeassageDialog(message, AboutUsActivity.this);
										}
									}

								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									AboutUsActivity.isRatingAllowed = 1;
									rbar.setEnabled(true);
									// No dialog once the user has left the screen: its window is gone.
									if (!isFinishing()) {
										AppUtils.showMeassageDialog("Something went wrong. Please try again later", AboutUsActivity.this);
									}
								}
							});
						}
					}
				});
			}

		} else {
			rbar.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);

		} else {
			tvTitle.setText(title);
		}

		if (Settings.getIsBlueAndYellow() || Settings.getIsWhitwAndBlack()) {

		} else if (Settings.getIsBlackAndWhite()) {

		} else {

		}

		// The description is shown in the TextView, not the WebView.
		webview.setVisibility(View.GONE);

		// Html.fromHtml renders the markup, and LinkMovementMethod makes any anchor tags in it
		// tappable.
		description = "<html>" + description + "</html>";
		tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
		tvDescription.setText(Html.fromHtml(description));

		// INVISIBLE keeps the icon's space and also stops it receiving clicks, so the share case
		// in onClick runs only with a non-empty share string.
		if (TextUtils.isEmpty(shareString)) {
			ivShare.setVisibility(View.INVISIBLE);
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
		// One URL shows the pager without an indicator; two or more also bind the indicator, with
		// drawables chosen by colour mode.
		if (coverURLStringArray != null) {
			viewPager.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.VISIBLE);
			ImageAdapter adapter = new ImageAdapter(this, coverURLStringArray);
			viewPager.setAdapter(adapter);
			if (coverURLStringArray.length > 1) {
				indicator.setVisibility(View.VISIBLE);
				if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
					indicator.configureIndicator(10, 15, 5, 0, 0, R.drawable.circle_gray, R.drawable.circle_black);
				} else {
					if (Settings.getIsBlueAndYellow()) {
						indicator.configureIndicator(10, 15, 5, 0, 0, R.drawable.circle_black, R.drawable.circle_blue);
					} else {
						indicator.configureIndicator(10, 15, 5, 0, 0, R.mipmap.dark_raspberry_circle, R.mipmap.raspberry_circle);
					}
				}
				indicator.setViewPager(viewPager);
			} else {
				indicator.setVisibility(View.GONE);
			}

		} else {
			viewPager.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Pages are plain image views keyed by themselves, created on demand and removed when the
	 * pager drops them.
	 */
	public class ImageAdapter extends PagerAdapter {

		Context context;
		private String[] galleryImageURLs;

		ImageAdapter(Context context, String[] galleryImageURLs) {
			this.context = context;
			this.galleryImageURLs = galleryImageURLs;
		}

		@Override
		public int getCount() {
			// An empty array gives zero pages while the pager is still shown.
			return galleryImageURLs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new CustomImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// DiskCacheStrategy.ALL lets revisiting a page reload from disk.
			Glide.with(context).load(galleryImageURLs[position]).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

			// Inserted at index 0; the pager positions pages itself, so the child order does not
			// decide what is shown.
			container.addView(imageView, 0);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The loading picture serves as both progress and placeholder in the
					// full-screen viewer.
					GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(getResources()).setProgressBarImage(R.drawable.loadingpic).setPlaceholderImage(R.drawable.loadingpic);
					
					// The full-screen viewer opens at the tapped position over the same URL array,
					// grayscale in either black-and-white mode, inverted in blue-and-yellow mode
					// and unfiltered otherwise.
					if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
						
						new ImageViewer.Builder<>(AboutUsActivity.this, ImageAdapter.this.galleryImageURLs).setStartPosition(position).setCustomDraweeHierarchyBuilder(hierarchyBuilder)
								.setCustomImageRequestBuilder(ImageViewer.createImageRequestBuilder().setPostprocessor(new GrayscalePostprocessor())).show();
						
					} else {

						if (Settings.getIsBlueAndYellow()) {
							new ImageViewer.Builder<>(AboutUsActivity.this, ImageAdapter.this.galleryImageURLs).setStartPosition(position).setCustomDraweeHierarchyBuilder(hierarchyBuilder)
									.setCustomImageRequestBuilder(ImageViewer.createImageRequestBuilder().setPostprocessor(new InvertFilterPostprocessor(AboutUsActivity.this))).show();
						} else {

							new ImageViewer.Builder<>(AboutUsActivity.this, ImageAdapter.this.galleryImageURLs).setStartPosition(position).setCustomDraweeHierarchyBuilder(hierarchyBuilder).show();
						}

					}

				}
			});

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pairs with the addView in instantiateItem; the page object is the ImageView itself.
			container.removeView((ImageView) object);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.iv_back:
			// Closes this screen and returns to the one below it in the back stack.
			finish();
			break;

		case R.id.iv_share:

			AppUtils.share(shareString, this);
			break;
			
		case R.id.book_now_layout:
			
			// Reached only when the check in onCreate passed, since only then is the listener set;
			// the link is read again from the app-wide model at click time.
			Intent bookNowIntent = new Intent(this, BookTicketWebActivity.class);
			bookNowIntent.putExtra("EXTRA_BOOKING_URL", AppController.getInstance().planYourVisitBannerModel.book_a_ticket.getBook_now_link());
			startActivity(bookNowIntent);
			break;
		}
	}

	/**
	 * Shared by every instance of this screen. It is 1 while a rating may be sent and 0 while a
	 * request is in flight. Any reply or error sets it back to 1.
	 */
	static int isRatingAllowed = 1;
}
