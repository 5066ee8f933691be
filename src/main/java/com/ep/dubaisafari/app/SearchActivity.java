/*
 * Lets the user type a search term, sends it to the server when the keyboard's search action is
 * pressed, and lists the results. The activity is itself the request's success and error callback
 * and the list's item click handler. onResponse turns the results into modelList and shows either
 * the list or the status text. A tap on an item opens DetailActivity with that item's fields.
 * onDestroy dismisses and clears the progress dialog, and the callbacks check it for null.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.SearchCustomAdapter;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.models.SearchModel;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener,
		Response.ErrorListener, AdapterView.OnItemClickListener, Response.Listener<JSONObject>{
	private ProgressDialog progressDialog;

	private ListView listView;
	private List<SearchModel> modelList;
	private TextView tvStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.changeLocale(this, getWindow());		
		setContentView(R.layout.activity_search);
		findViewById(R.id.iv_back).setOnClickListener(this);
		// Raspberry is the status colour when no theme flag is set. The final else also paints the
		// action bar raspberry in that case.
		int statusColor = ContextCompat.getColor(SearchActivity.this, R.color.color_brilliant_raspberry);
		ImageView ivActionBar=(ImageView)findViewById(R.id.iv_action_bar);
		if(Settings.getIsBlackAndWhite()) {
			ivActionBar.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, android.R.color.black));
			statusColor = ContextCompat.getColor(SearchActivity.this, android.R.color.black);
		}else if(Settings.getIsWhitwAndBlack())
		{
			ivActionBar.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.color_white));
			statusColor = ContextCompat.getColor(SearchActivity.this, R.color.color_black);
			((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.color_black));
			((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
		}else if(Settings.getIsBlueAndYellow()) {
			ivActionBar.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.color_yellow));
			statusColor = ContextCompat.getColor(SearchActivity.this, R.color.color_yellow);
		}else {
			ivActionBar.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.color_brilliant_raspberry));
		}
		AppUtils.changeStatusBarColor(SearchActivity.this, statusColor);
		listView=(ListView)findViewById(R.id.list_view);
		tvStatus=(TextView)findViewById(R.id.tv_status);
		// Created here but shown only when a search is sent.
		progressDialog = AppUtils.getProgressDialog(this,R.string.loading);
		final EditText etSearch=(EditText)findViewById(R.id.et_search);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed. Other editor actions return false and keep
				// their default handling.
				boolean handled=false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					AppUtils.hideKeyboard(SearchActivity.this, etSearch);
					onClickSearch(etSearch.getText().toString());
					handled=true;
				}
				return handled;

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed before the window goes away. Setting it to null lets the late
		// callbacks skip it.
		if(progressDialog!=null)
			progressDialog.dismiss();
		progressDialog=null;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if(progressDialog!=null)
			progressDialog.dismiss();
		String message= NetworkManager.getMessage(error);
		AppUtils.showInfoDialogue(this, getString(R.string.error), message, getString(R.string.okay), null);
	}

	@Override
	public void onResponse(JSONObject response) {
		if(progressDialog!=null)
			progressDialog.dismiss();
		// If the result is not OK nothing on screen changes, so any earlier list stays visible.
		RequestResult result= RequestResult.toObject(response.toString());
		if(result.isOK())
		{
			JsonObject jsonObject=result.getValue().getAsJsonObject();
			// Any failure reading or converting results is caught and treated the same as no
			// results.
			try{
				JsonArray array=jsonObject.get("results").getAsJsonArray();
				modelList=SearchModel.toObjectArray(array.toString());
			}catch (Exception e){
				e.printStackTrace();
				modelList=null;
			}
			if(modelList!=null)
			{
				listView.setAdapter(new SearchCustomAdapter(this, modelList));
				listView.setOnItemClickListener(this);
				if(modelList.size()>0)
					onResultsFound(true);
				else
					onResultsFound(false);
			}
			else
				onResultsFound(false);

		}
	}
	/**
	 * Exactly one of the list and the status text is visible after each call.
	 */
	void onResultsFound(boolean found)
	{
		listView.setVisibility(found?View.VISIBLE:View.GONE);
		tvStatus.setVisibility(!found?View.VISIBLE:View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// modelList is the same list last given to the adapter, so the clicked position indexes it
		// directly.
		SearchModel model=modelList.get(position);
		Intent detailActivity=new Intent(this,DetailActivity.class);
		// A one-element array holding the item's banner is passed as the cover images.
		String[] galleryImages=new String[1];
		for(int i=0;i<galleryImages.length;i++) {
			galleryImages[i] = model.getBanner(this);
		}
		detailActivity.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_EXPLORER);
		detailActivity.putExtra("EXTRA_PAGE_TITLE_KEY",getString(R.string.search));
		detailActivity.putExtra("EXTRA_TITLE_KEY", model.getTitle());
		detailActivity.putExtra("EXTRA_DESCRIPTION_KEY", (model.getDescription()));
		detailActivity.putExtra("EXTRA_COVER_KEY", galleryImages);
		detailActivity.putExtra("internal_page_name", model.getInternal_page_name());
		detailActivity.putExtra("internal_sub_title", model.getInternal_sub_title());
		// An empty share value is passed for search results.
		detailActivity.putExtra("EXTRA_SHARE_KEY","");
		startActivity(detailActivity);
	}

	/**
	 * Needs more than two characters, so "ab" shows the error and "abc" sends the request. The
	 * text is not trimmed, so three spaces also pass.
	 */
	private void onClickSearch(String searchText) {
		if(searchText.length()>2)
		{
			progressDialog.show();
			WebServices.getSearchDetails(searchText, this, this);
		}
		else
			AppUtils.showInfoDialogue(this, getString(R.string.error), getString(R.string.search_error_message), getString(R.string.okay), null);

	}
}
