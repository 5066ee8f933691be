/*
 * Shows one animal group: a star-animal banner and heading at the top, then the group's animals,
 * revealed PAGESIZE rows at a time. newInstance stores the model in fields and as JSON in the
 * arguments, so onCreate can rebuild it. onCreateView shows the first page, and a touch drag in
 * the scroll listener calls additems, which widens the shown prefix of copyanimals by another page
 * until every animal is shown and flag_loading stays true. A footer spinner appears on scroll
 * state changes and is hidden by a Timer that onResume creates and onStop cancels. Tapping the
 * banner or a row opens DetailActivity.
 */
package com.ep.dubaisafari.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.StaffCustomAdapter;
import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.models.AnimalModel;
import com.ep.dubaisafari.models.ListItemModel;
import com.ep.dubaisafari.utils.Settings;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AnimalListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    StaffCustomAdapter adapter;
    private AnimalModel animalModel;
    private String shareLink;
    ListView listView;
    List<ListItemModel> animals;
    /**
     * Set by assignment to animalModel.animals, so it is the same list object; additems takes its
     * growing prefixes from it.
     */
    List<ListItemModel> copyanimals;
    /**
     * Number of rows each page adds.
     */
    private static int PAGESIZE = 15;
    View footer;
    boolean userScrolled;
    Timer timer;
    Handler handler;
    /**
     * True while a page is being added, and also once every animal is shown; either way it stops
     * further calls to additems.
     */
    private boolean flag_loading = false;
    /**
     * Count of pages shown, starting at 1; additems raises it and lowers it again when it reaches
     * the end.
     */
    private int currentPage = 1;
    /**
     * Number of rows currently in the adapter; additems adds PAGESIZE to it to size the next
     * prefix.
     */
    private int currentItemCount=0;
    /**
     * Static, so its value is shared by every instance; it holds the last visible position before
     * the adapter is replaced, for scrolling back.
     */
    static int currentlastitempos=0;
    /**
     * The model and share link are stored in fields, and in the arguments as well, from which
     * onCreate reads them back if the system recreates the fragment.
     */
    public static Fragment newInstance(AnimalModel animalModel, String shareLink) {
        AnimalListFragment fragment = new AnimalListFragment();
        fragment.animalModel = animalModel;
        fragment.shareLink = shareLink;
        fragment.copyanimals = animalModel.animals;
        Bundle args = new Bundle();
        args.putString("EXTRA_ANIMAL_MODEL", AppController.getInstance().getGsonInstance().toJson(animalModel));
        args.putString("EXTRA_SHARE_KEY", shareLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are empty only when the system has recreated the fragment through the
        // no-argument constructor, so the model is rebuilt from its JSON argument.
        if (animalModel == null) {
            animalModel = AppController.getInstance().getGsonInstance().fromJson(getArguments().getString("EXTRA_ANIMAL_MODEL"), AnimalModel.class);
            shareLink = getArguments().getString("EXTRA_SHARE_KEY");
            copyanimals = animalModel.animals;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_animal_list, container, false);

        ((TextView) rootView.findViewById(R.id.tv_starAnimal)).setText(animalModel.star_animal.page_heading);

        // With 40 animals the first 15 are shown and loading stays allowed; with 10, 15 > 10, so
        // all 10 are shown and flag_loading blocks more loads; with exactly 15, all 15 show but
        // loading stays allowed.
        if (currentPage * PAGESIZE <= animalModel.animals.size()) {
            animals = animalModel.animals.subList(0, currentPage * PAGESIZE);
            flag_loading = false;
            currentItemCount = animals.size();
        } else {
            animals = animalModel.animals;
            flag_loading = true;
            currentItemCount = animalModel.animals.size();
        }
        userScrolled = false;

        rootView.findViewById(R.id.cover_layout).setOnClickListener(this);
        Glide.with(this).load(animalModel.star_animal.getBanner(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((ImageView) rootView.findViewById(R.id.iv_starAnimal)));

        TextView tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        // With no animals there is no footer, adapter or scroll listener, only the status text.
        if (animalModel.animals.size() > 0) {
            tvStatus.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.list_view);

            listView = (ListView) rootView.findViewById(R.id.list_view);
            final LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footer = inflater1.inflate(R.layout.footer_view, null, false);

        if (Settings.getIsBlueAndYellow()) {
            (((ProgressBar)footer.findViewById(R.id.footer_pbar)).getIndeterminateDrawable()).setColorFilter(Color.YELLOW, android.graphics.PorterDuff.Mode.SRC_IN);
            (((RelativeLayout) rootView.findViewById(R.id.rel_detail))).setBackgroundColor(
                    ContextCompat.getColor(getActivity(), R.color.color_yellow));
        }else {
            (((ProgressBar)footer.findViewById(R.id.footer_pbar)).getIndeterminateDrawable()).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.SRC_IN);
        }
            // The footer is added before setAdapter, which ListView required on older platform
            // versions, and its spinner starts hidden.
            listView.addFooterView(footer);
            (((ProgressBar)footer.findViewById(R.id.footer_pbar))).setVisibility(View.GONE);

        listView.setOnItemClickListener(this);
        // The adapter holds only the current prefix, not the whole group.
        adapter = new StaffCustomAdapter(getActivity(), animals);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem = -1;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More items load only when a touch drag begins, not during a fling.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                    int lastpos = listView.getLastVisiblePosition();
                    if (lastpos < animalModel.animals.size() - 1) {
                        if (flag_loading == false) {
                            if (currentItemCount <= animalModel.animals.size()) {
                                if (userScrolled) {
                                    Log.d("animal list", "loading more..........");
                                    flag_loading = true;
                                    additems();

                                }
                            }
                        }
                    }
                }
                // Any scroll state change shows the hidden spinner. The timer then hides it after
                // 1 s and again every 4 s until timer is cancelled.
                if((((ProgressBar)footer.findViewById(R.id.footer_pbar))).getVisibility()== View.GONE){
                    ((ProgressBar)footer.findViewById(R.id.footer_pbar)).setVisibility(View.VISIBLE);
                    // This relies on timer having been created in onResume before any scroll
                    // event.
                    timer.scheduleAtFixedRate(new TimerTask() {

                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    (((ProgressBar)footer.findViewById(R.id.footer_pbar))).setVisibility(View.GONE);

                                }
                            });

                        }
                    }, 1000,4000 );
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        }else {
            tvStatus.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();

    }

    /**
     * Worked example with 40 animals and 15 shown: newitems is 30, which is <= 39, so 30 rows are
     * shown and loading stays allowed; on the next drag newitems is 45 > 39, so the else branch
     * shows all 40 and sets flag_loading. With 30 animals, 15 + 15 = 30 fails <= 29, so the else
     * branch shows all 30 as well.
     */
    void additems(){
        currentPage++;
        currentlastitempos = listView.getLastVisiblePosition();
        int newitems = currentItemCount + PAGESIZE;
        Log.d("star animals", "animals=" + animalModel.animals.size());
        Log.d("star animals", "star animals=" + newitems);
        Log.d("star animals", "star currentlastitempos=" + currentlastitempos);
    if(newitems<=animalModel.animals.size()-1 && (copyanimals.size()>0)) {
        animals = copyanimals.subList(0, newitems);
        currentItemCount = animals.size();
        // A new adapter replaces the old one, which resets the scroll position, so the list is
        // moved back just past the row that was last visible.
        adapter = new StaffCustomAdapter(getActivity(), animals);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        flag_loading =false;
        listView.smoothScrollToPosition(currentlastitempos + 1);
    }else {
        // Undoes the increment, because no new page was added here; the rest of the branch shows
        // the whole list and blocks further loads.
        currentPage--;
       animals=copyanimals;
       animals = copyanimals.subList(0,animalModel.animals.size());
       currentItemCount=animalModel.animals.size();
       adapter = new StaffCustomAdapter(getActivity(), animals);
       listView.setAdapter(adapter);
       adapter.notifyDataSetChanged();
       flag_loading =true;
        listView.smoothScrollToPosition(currentlastitempos);
    }
    // Cleared so that a new touch drag is needed before the next load.
    userScrolled = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index goes into the full list; the shown rows are a prefix of it, so positions
        // within them match.
        ListItemModel animal = animalModel.animals.get(position);

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // DetailActivity takes an array under EXTRA_COVER_KEY; for a row it holds one element, the
        // row's banner.
        String[] gallery = new String[1];
        for (int j = 0; j < gallery.length; j++) {
            gallery[j] = animal.getBanner(getActivity());
        }
        intent.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_EXPLORER);
        intent.putExtra("EXTRA_PAGE_TITLE_KEY", animalModel.group);
        intent.putExtra("EXTRA_TITLE_KEY", animal.title);
        intent.putExtra("EXTRA_DESCRIPTION_KEY", animal.description);
        intent.putExtra("EXTRA_COVER_KEY", gallery);
        intent.putExtra("EXTRA_SHARE_KEY", shareLink);
        // Set for animal rows only; the banner tap below does not send it.
        intent.putExtra("EXTRA_COVER_IS_CENTRE_INSIDE",true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_layout:
                // The banner tap sends the whole star-animal gallery, in list order, instead of a
                // single image.
                String[] gallery = new String[animalModel.star_animal.gallery.size()];
                for (int i = 0; i < gallery.length; i++) {
                    gallery[i] = animalModel.star_animal.gallery.get(i).image;
                }
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_EXPLORER);
                intent.putExtra("EXTRA_PAGE_TITLE_KEY", animalModel.star_animal.page_heading);
                intent.putExtra("EXTRA_TITLE_KEY", animalModel.star_animal.title);
                intent.putExtra("EXTRA_DESCRIPTION_KEY", animalModel.star_animal.description);
                intent.putExtra("EXTRA_COVER_KEY", gallery);
                intent.putExtra("EXTRA_SHARE_KEY", animalModel.star_animal.share_link);
                getActivity().startActivity(intent);
                break;


        }
    }
}
