/*
 * Drives the Explorer section of MainActivity under Robolectric: each test launches the app and
 * moves the section pager to the Explorer column. It picks a vertical page by its banner title and
 * clicks on into list, detail and gallery screens, checking rows, ratings, dialogs and visibility.
 * explorerPage finds the page, loadedList waits for the list's adapter, and tapStar makes the
 * touches that rate uses, checking them against the expected running average. A started Intent is
 * either followed or rebuilt as an ActivityController when the test must pause, resume or recreate
 * that screen.
 */
package com.ep.dubaisafari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.ep.dubaisafari.adapters.ExplorerVerticalPagerAdapter;
import com.ep.dubaisafari.adapters.StaffCustomAdapter;
import com.ep.dubaisafari.app.AboutUsActivity;
import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.app.StaffListActivity;
import com.ep.dubaisafari.app.StarAnimalsActivity;
import com.ep.dubaisafari.app.VillagesSafariListActivity;
import com.ep.dubaisafari.models.ExplorerBannerModel;
import com.ep.dubaisafari.models.ListItemModel;
import com.welvinor.doubleviewpager.VerticalViewPager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Explorer section's villages, special stories, staff and star animals. */
public class ExplorerTest extends AppTest {

    /** Swipes MainActivity to Explorer, moves its column to the given page and returns it. */
    private static View explorerPage(MainActivity main, int position, String heading) {
        ViewPager sections = main.findViewById(R.id.pager);
        // Index 2 is the Explorer section, the third entry of NavigationTest's section order.
        sections.setCurrentItem(2);
        VerticalViewPager column = verticalPager(sections, ExplorerVerticalPagerAdapter.class);
        // The page is set without a smooth scroll, and the main looper is then idled so pending
        // layout work runs and the page's views exist before they are searched.
        column.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Child order in the column need not follow page position, so the page is matched by its
        // banner title and not by index.
        for (int j = 0; j < column.getChildCount(); j++) {
            TextView title = column.getChildAt(j).findViewById(R.id.tv_banner_title);
            if (title != null && heading.equals(title.getText().toString())) {
                return column.getChildAt(j);
            }
        }
        // Fails the test when no built page carries the title, instead of clicking a page with a
        // different banner.
        throw new AssertionError("no explorer page " + heading);
    }

    private static ListView loadedList(Activity activity) {
        // The adapter is attached only once the list has loaded, so a non-null adapter is the sign
        // the rows are ready.
        ListView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** A user's tap on the given star of a rating bar. */
    private static void tapStar(RatingBar bar, int star) {
        // Maps the star to x inside the bar's padded content width, 0.3 of a slot short of that
        // star's right edge. For 5 stars, width 500 and no padding, star 4 gives 500 * 3.7 / 5 =
        // 370, which lies inside the fourth slot (300 to 400).
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (star - 0.3f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        // DOWN at 0 ms and UP at 50 ms at the same point form a tap with no movement.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the given star on a detail screen, waits for the recorded count and returns the new average. */
    private static float rate(DetailActivity detail, ListItemModel item, int star) {
        // The expected average weights the old average by the old count and adds the new star. For
        // a rating of 3.5 over 4 votes, tapping 4 gives (14 + 4) / 5 = 3.6.
        int count = Integer.parseInt(item.rating_count);
        float average = (Float.parseFloat(item.rating) * count + star) / (count + 1);
        TextView countView = detail.findViewById(R.id.tv_ratingcount);
        // Precondition: the detail screen shows the same count as the model it was opened from, in
        // parentheses.
        assertEquals("(" + count + ")", countView.getText().toString());
        RatingBar bar = detail.findViewById(R.id.rating_1);
        tapStar(bar, star);
        // The count text reaching count + 1 marks that the rating reply has been applied.
        waitUntil(() -> countView.getText().toString().equals("(" + (count + 1) + ")"));
        // The bar shows the new average rounded to a whole star, so 3.6 must show as 4.
        assertEquals(Math.round(average), bar.getRating(), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you for your rating", shadowOf(dialog).getMessage().toString());
        return average;
    }

    @Test
    public void villagesOpenWithAnimalsAndRatingShowsNewAverageAndCount() {
        MainActivity main = launch();
        // Page 0 of the Explorer column is the villages banner, and its more-info layout starts
        // the list screen.
        explorerPage(main, 0, "Villages and safari").findViewById(R.id.more_info_layout).performClick();
        // Kept as a controller so that the list can pause for the detail and resume after it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VillagesSafariListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<VillagesSafariListActivity> villages =
                Robolectric.buildActivity(VillagesSafariListActivity.class, opened).setup();
        ListView list = loadedList(villages.get());
        assertEquals(4, list.getAdapter().getCount());
        ListItemModel before = (ListItemModel) list.getAdapter().getItem(2);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Arabian Desert Safari", text(row, R.id.tv_title));
        // A row's RatingBar may snap the rating to a half-star step, so the row can differ from
        // the model by up to 0.25.
        assertEquals(Float.parseFloat(before.rating), ((RatingBar) row.findViewById(R.id.rating_1)).getRating(), 0.25f);

        list.performItemClick(row, 2, 2);
        // The list is paused as the detail opens, as on a device, so the later resume is a real
        // return to it.
        villages.pause();
        DetailActivity detail = follow(villages.get(), DetailActivity.class);
        assertEquals("Arabian Desert Safari", text(detail, R.id.tv_title));
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recycle_list)).getAdapter().getItemCount());
        float average = rate(detail, before, 4);

        // The test expects the list to fetch its rows again on resume, so row 2 then carries the
        // new rating.
        detail.finish();
        villages.resume();
        // Keeps the loading dialog of the first resume so the test can check it after a second
        // pause and resume.
        Dialog loading = ShadowDialog.getLatestDialog();
        villages.pause().resume(); // and back again before the reply: the first loading dialog goes
        // Fetching again builds new model objects, so a different instance at row 2 shows the
        // reply has landed.
        waitUntil(() -> list.getAdapter().getItem(2) != before);
        // The first loading dialog must be dismissed, not left behind the second one.
        assertFalse(loading.isShowing());
        ListItemModel after = (ListItemModel) list.getAdapter().getItem(2);
        assertEquals(Integer.parseInt(before.rating_count) + 1, Integer.parseInt(after.rating_count));
        // The tolerance of 0.051 allows for a stored average rounded to one decimal (at most 0.05
        // off) plus float error.
        assertEquals(average, Float.parseFloat(after.rating), 0.051f);
    }

    @Test
    public void pagesWithoutABannerOrListenerStillBuild() {
        // A bare Activity serves as the context, so the adapter is built outside MainActivity and
        // its data loading.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalViewPager column = new VerticalViewPager(activity);
        // row_count 2 with one banner, built without a listener; then a star-animals page alone.
        ExplorerVerticalPagerAdapter adapter = new ExplorerVerticalPagerAdapter(activity, ExplorerBannerModel.toObject(
                "{\"row_count\":2,\"results\":[{\"sort_order\":1,\"title\":\"Rides\",\"more_info\":\"other\"}]}"), new View(activity));
        ((View) adapter.instantiateItem(column, 0)).findViewById(R.id.more_info_layout).performClick();
        // row_count asks for two pages while results holds one banner, and position 1 must still
        // yield a page, making two children.
        adapter.instantiateItem(column, 1);
        assertEquals(2, column.getChildCount());
        // A model with only our_star_animals and an empty values list must still build a page
        // titled by its page_heading.
        View stars = (View) new ExplorerVerticalPagerAdapter(activity, ExplorerBannerModel.toObject(
                "{\"row_count\":1,\"our_star_animals\":{\"sort_order\":1,\"page_heading\":\"Stars\",\"values\":[]}}"), new View(activity))
                .instantiateItem(column, 0);
        assertEquals("Stars", text(stars, R.id.tv_banner_title));
    }

    @Test
    public void villagesListShowsStatusAndErrorWhenApiUnreachable() {
        MainActivity main = launch();
        explorerPage(main, 0, "Villages and safari").findViewById(R.id.more_info_layout).performClick();
        VillagesSafariListActivity villages = follow(main, VillagesSafariListActivity.class);
        loadedList(villages);
        // After a successful load the status text is hidden.
        assertEquals(View.GONE, villages.findViewById(R.id.tv_status).getVisibility());
        // What Volley hands the error listener when the API's host cannot be reached.
        villages.onErrorResponse(new NoConnectionError());
        // The error shows the status text and an alert titled "Error" with the no_internet string.
        assertEquals(View.VISIBLE, villages.findViewById(R.id.tv_status).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals(villages.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());

        // Once the user has left the list, a failing request shows no dialog on the closed screen.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Finishing first means the second error must add no dialog to those already shown.
        villages.finish();
        villages.onErrorResponse(new NoConnectionError());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void specialStoriesOpenWithoutRatingOrAnimals() {
        MainActivity main = launch();
        // Page 4 of the column is the stories banner, and it opens the same list activity as the
        // villages banner.
        explorerPage(main, 4, "Special stories").findViewById(R.id.more_info_layout).performClick();
        VillagesSafariListActivity stories = follow(main, VillagesSafariListActivity.class);
        ListView list = loadedList(stories);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("A new calf for the giraffe herd", text(row, R.id.tv_title));
        // Story rows hide their rating bar.
        assertEquals(View.GONE, row.findViewById(R.id.rating_1).getVisibility());

        list.performItemClick(row, 1, 1);
        DetailActivity detail = follow(stories, DetailActivity.class);
        assertEquals("Special stories", text(detail, R.id.tv_page_title));
        assertEquals("A new calf for the giraffe herd", text(detail, R.id.tv_title));
        // The story detail hides both the rating block and the animal list.
        assertEquals(View.GONE, detail.findViewById(R.id.rating).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.recycle_list).getVisibility());
    }

    @Test
    public void staffOpenAndRatingAMemberIsRecorded() throws JSONException {
        MainActivity main = launch();
        explorerPage(main, 3, "Meet the staff").findViewById(R.id.more_info_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StaffListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<StaffListActivity> controller = Robolectric.buildActivity(StaffListActivity.class, opened).setup();
        // The loading dialog is kept from setup, so the test can check that a pause and resume
        // before the reply still leaves it dismissed once the list loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        StaffListActivity staff = controller.pause().resume().get(); // back before the reply
        ListView list = loadedList(staff);
        assertFalse(loading.isShowing());
        assertEquals(4, list.getAdapter().getCount());
        ListItemModel member = (ListItemModel) list.getAdapter().getItem(1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Yousef Karim", text(row, R.id.tv_title));
        assertEquals(Float.parseFloat(member.rating), ((RatingBar) row.findViewById(R.id.rating_1)).getRating(), 0.25f);
        // A member not rated yet shows no stars, also in a row recycled from a rated one.
        StaffCustomAdapter adapter = new StaffCustomAdapter(staff, Arrays.asList(member, new ListItemModel()));
        // The row built for the rated member at position 0 is passed back as convertView for the
        // model at position 1, which has no rating. The adapter must therefore reset the stars and
        // not keep them from the earlier row.
        View reused = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(0, ((RatingBar) reused.findViewById(R.id.rating_1)).getRating(), 0);

        list.performItemClick(row, 1, 1);
        DetailActivity detail = follow(staff, DetailActivity.class);
        assertEquals("Yousef Karim", text(detail, R.id.tv_title));
        rate(detail, member, 5);

        // A failed request or a decimal average leaves the stars usable, here and on AboutUsActivity
        // opened with the same extras.
        Intent aboutUs = new Intent(detail.getIntent()).setClass(detail, AboutUsActivity.class);
        // Both the detail screen and an AboutUsActivity built from a copy of its Intent get the
        // same failure and success checks.
        for (Activity screen : new Activity[]{detail, Robolectric.buildActivity(AboutUsActivity.class, aboutUs).setup().get()}) {
            RatingBar bar = screen.findViewById(R.id.rating_1);
            // With doRating answered by a NoConnectionError, tapping must leave the bar enabled
            // and show the generic message.
            answerNext("doRating", new NoConnectionError());
            tapStar(bar, 2);
            assertTrue(bar.isEnabled());
            assertEquals("Something went wrong. Please try again later",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // A successful reply with rating "4.2" and count "9" must show exactly 4 stars, whole
            // as in rate, and keep the bar enabled.
            answerNext("doRating", new JSONObject().put("status", 200).put("message", "OK").put("value",
                    new JSONObject().put("status", "Thank you for your rating").put("rating", "4.2").put("rating_count", "9")));
            tapStar(bar, 3);
            assertTrue(bar.isEnabled());
            assertEquals(4, bar.getRating(), 0);
        }
        // Only the detail's count is checked, and it comes from the last reply: 9.
        assertEquals("(9)", text(detail, R.id.tv_ratingcount));
    }

    @Test
    public void starAnimalsListGrowsOnDragToEveryAnimalAndOpensOne() {
        MainActivity main = launch();
        // Page 2 of the column is the star-animals page, and the parent of its first animal name
        // is the clickable tile.
        View page = explorerPage(main, 2, "Our star animals");
        ((View) page.findViewById(R.id.tv_starAnimal1).getParent()).performClick();
        // The Intent is rebuilt as a controller so the screen can be recreated at the end.
        ActivityController<StarAnimalsActivity> controller =
                Robolectric.buildActivity(StarAnimalsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StarAnimalsActivity stars = controller.get();
        ViewPager groups = stars.findViewById(R.id.pager);
        waitUntil(() -> groups.getAdapter() != null);
        // Three animal groups are expected, with Mammals shown first and Birds second.
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals("Mammals", groups.getAdapter().getPageTitle(groups.getCurrentItem()).toString());
        assertEquals("Birds", groups.getAdapter().getPageTitle(1).toString());
        ListView animals = simbaList(groups);
        // Footer views are left out of the count, so the first batch holds 15 animals.
        assertEquals(15, animals.getCount() - animals.getFooterViewsCount());

        int x = animals.getWidth() / 2;
        int y = animals.getHeight() / 2;
        // A drag of 100 px upward from the list's middle, with DOWN, MOVE and UP, scrolls toward
        // the end and is expected to load three more animals.
        animals.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        animals.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        animals.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x, y - 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, animals.getCount() - animals.getFooterViewsCount());
        // Index 17 is the last of the 18 animals.
        View last = animals.getAdapter().getView(17, null, animals);
        assertEquals("Warthog", text(last, R.id.tv_title));

        animals.performItemClick(last, 17, 17);
        DetailActivity detail = follow(stars, DetailActivity.class);
        assertEquals("Mammals", text(detail, R.id.tv_page_title));
        assertEquals("Warthog", text(detail, R.id.tv_title));

        // Rotating rebuilds the screen, and the restored lists show their animals again.
        controller.recreate();
        ViewPager restored = controller.get().findViewById(R.id.pager);
        waitUntil(() -> restored.getAdapter() != null);
        // The one footer is subtracted, and the rebuilt list shows its first 15 animals again.
        assertEquals(15, simbaList(restored).getCount() - 1);
    }

    /** The animal list of the group page whose cover names Simba. */
    private static ListView simbaList(ViewPager groups) {
        // The looper is idled so the group pages are laid out, then a page is matched by its cover
        // text, since child order need not follow page index.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView cover = groups.getChildAt(i).findViewById(R.id.tv_starAnimal);
            if (cover != null && cover.getText().toString().contains("Simba")) {
                return groups.getChildAt(i).findViewById(R.id.list_view);
            }
        }
        throw new AssertionError("no Simba page");
    }
}
