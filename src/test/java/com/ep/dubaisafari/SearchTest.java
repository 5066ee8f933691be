/*
 * Opens search from the main screen's search icon, types a word and fires the keyboard's search
 * action. It then checks the result list, the empty-result status line, the short-word dialog and
 * the detail screen a result opens. Each search waits until the list has an adapter before
 * counting rows.
 */
package com.ep.dubaisafari;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.app.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search. */
public class SearchTest extends AppTest {

    private static SearchActivity openSearch() {
        MainActivity main = launch();
        main.findViewById(R.id.iv_search).performClick();
        return follow(main, SearchActivity.class);
    }

    /** Types the word and presses the keyboard's search action. */
    private static void search(SearchActivity screen, String word) {
        EditText field = (EditText) screen.findViewById(R.id.et_search);
        field.setText(word);
        // onEditorAction runs the field's editor-action listener just as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsMatchesAndOpensOne() {
        SearchActivity screen = openSearch();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        search(screen, "baobab");
        waitUntil(() -> list.getAdapter() != null);
        // Two rows match baobab, the list shows and the status line is gone. Titles are compared
        // in lower case, and a failure message names both.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_status).getVisibility());
        String first = text(list.getAdapter().getView(0, null, list), R.id.tv_title);
        String second = text(list.getAdapter().getView(1, null, list), R.id.tv_title);
        assertTrue(first + " / " + second, first.toLowerCase().contains("baobab") && second.toLowerCase().contains("baobab"));

        // A null view is enough for performItemClick; position 1 opens the second match, and the
        // detail shows its title under the search page title.
        list.performItemClick(null, 1, 1);
        DetailActivity detail = follow(screen, DetailActivity.class);
        assertEquals(second, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(screen.getString(R.string.search), ((TextView) detail.findViewById(R.id.tv_page_title)).getText().toString());
    }

    @Test
    public void shortWordShowsTheFormMessageAndNoMatchShowsStatus() {
        SearchActivity screen = openSearch();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // Two letters are too few, so a dialog shows the form message.
        search(screen, "ba");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.search_error_message), shadowOf(dialog).getMessage().toString());

        search(screen, "zebracorn");
        // A word with no match gives an empty adapter, and the status line takes the list's place.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
