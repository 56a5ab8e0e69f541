/*
 * Drives the organization, person, role and search pickers under Robolectric, each started from
 * the intent its caller builds, and checks what it hands back in its result intent or posts on
 * EventBus. setUp runs before every test and brings up the app helpers, the servers and a stored
 * session, so every list fills asynchronously from network replies. Because of that, no test
 * touches a row until rows, showing or waitFor has seen the adapter reach the expected state.
 * Screens do not launch each other here: a test pulls the started intent from a shadow, builds the
 * next activity itself and feeds its result back with receiveResult. Search screens debounce
 * typing, so type advances the paused main looper by the search delay.
 */
package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelbevik.lflk.ShellRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.app.R;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.lflk.event.EventH5BackFromDepart;
import com.pelbevik.lflk.model.H5BackFromDepart;
import com.pelbevik.lflk.model.OrganizationInfo;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.lflk.db.SearchRecordManager;
import com.pelbevik.lflk.dialog.PageSelectDialog;
import com.pelbevik.lflk.model.PersonAndDevice;
import com.pelbevik.lflk.model.SearchRecord;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.utils.http.OkHttpUtil;
import com.pelbevik.lflk.view.PersionChooseItemView;
import com.pelbevik.lflk.view.picket.WheelPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/** The pickers against the HTTP stub server, started as their launchers start them. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Runs before each test; every activity built afterwards reads the session and user info
     * stored here, whatever an earlier test left.
     */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ToastUtils.init(app);
        OkHttpUtil.init(app);
        ShellRun.servers();
        SpUtils.saveSessionId("stub-session-1001");
        SpUtils.saveUserInfo(null);
    }


    /** The rows of a list, laid out; waits until it shows the given number. */
    private static List<View> rows(ListView list, int count) throws Exception {
        // The adapter is set only once the first reply arrives, so the null check must come first
        // or getCount would throw.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Robolectric lays out no ListView children by itself; without populateItems, getChildAt
        // returns null.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        // getChildAt indexes laid-out children, so this relies on all count rows fitting in the
        // list's viewport.
        for (int i = 0; i < count; i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Waits until the list shows the department first. */
    private static List<View> showing(ListView list, int count, int firstId) throws Exception {
        // The count alone is not enough after navigating: the page before and after entering 东区分局
        // both hold 2 rows, so only the first item's id (4 here) tells that the new page has
        // loaded.
        waitFor(() -> list.getAdapter().getCount() == count && ((OrganizationInfo) list.getAdapter().getItem(0)).getId() == firstId);
        return rows(list, count);
    }

    /** The breadcrumb's names. */
    private static String path(Activity activity) {
        // The path view wraps its items in a single container, its first child, with one child per
        // level.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cspvPathView)).getChildAt(0);
        StringBuilder names = new StringBuilder();
        // The names are joined with spaces and trimmed, so a two-level path reads "市公安局 东区分局" and
        // a single level has no trailing space.
        for (int i = 0; i < items.getChildCount(); i++) names.append(text(items.getChildAt(i), R.id.ctvPathItem)).append(' ');
        return names.toString().trim();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fails at this point unless the screen has finished with RESULT_OK, so callers can read the
     * extras directly.
     */
    private static Intent result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Types into the search box and lets the 500 ms search delay pass. */
    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.etSearchEdit)).setText(text);
        // The main looper is paused in Robolectric; advancing its clock by the full 500 ms lets
        // the delayed search run, and anything shorter would leave it pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Enters a child department, selects all of its children, drops that selection by entering a
     * deeper level, then searches for a department and confirms a single pick.
     */
    @Test
    public void organizationsFromTheUsersDepartmentPickedAndSearched() throws Exception {
        // sourcePage 0 and an empty preselection, so the screen opens on the root with nothing
        // checked.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class)
                .putExtra("sourcePage", 0).putExtra("ExtraSelectOrganizations", new HashSet<OrganizationInfo>());
        OrganizationActivity activity = Robolectric.buildActivity(OrganizationActivity.class, launch).setup().get();
        ListView list = activity.findViewById(R.id.lvOrganization);
        // the root is the current user's department (1001: 市公安局), its children come from department/all
        rows(list, 1).get(0).findViewById(R.id.ibEnterChildPage).performClick();
        List<View> children = rows(list, 2);
        assertEquals("东区分局", ((CheckBox) children.get(0).findViewById(R.id.cbGroupName)).getText().toString());
        assertEquals("2/3", text(children.get(0), R.id.tvMemberNum));
        CheckBox all = activity.findViewById(R.id.cbChooseAll);
        assertTrue(all.isEnabled());
        // Checks every row on the page; the next lines read the second row back to confirm it.
        all.performClick();
        // entering a child with items checked asks first, and confirming drops the selection
        children = rows(list, 2);
        assertTrue(((CheckBox) children.get(1).findViewById(R.id.cbGroupName)).isChecked());
        children.get(0).findViewById(R.id.ibEnterChildPage).performClick();
        // The latest dialog is the warning raised by entering a child with items checked; btnOk
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        showing(list, 2, 4);
        assertEquals("市公安局 东区分局", path(activity));
        // Entering a child cleared the selection, so choose-all is unchecked again.
        assertFalse(all.isChecked());

        // the title's search icon opens the department search (tag 1); its pick comes back as returnSearchDepart
        ((ViewGroup) activity.mTitleBar.findViewById(R.id.lyRightContainer)).getChildAt(0).performClick();
        // getNextStartedActivityForResult keeps the request code together with the intent, so the
        // result can be delivered back to the matching request.
        Intent searchIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, searchIntent.getIntExtra("sourceTag", -1));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        type(search, "西区");
        rows(search.findViewById(R.id.lvSearchResult), 1).get(0).performClick();
        // Passing the same intent to receiveResult routes the search's result to
        // OrganizationActivity's onActivityResult under that request code.
        shadowOf(activity).receiveResult(searchIntent, Activity.RESULT_OK, result(search));
        // the breadcrumb is the found department's parent chain; the list holds the found department
        showing(list, 1, 3).get(0).findViewById(R.id.rlOrgItem).performClick();
        // The breadcrumb is rebuilt from the found department's parents asynchronously, hence the
        // wait.
        waitFor(() -> "市公安局".equals(path(activity)));
        activity.findViewById(R.id.btnConfirm).performClick();
        // The extra is read back as a HashSet, the same type the launch intent passed in.
        HashSet<?> picked = (HashSet<?>) result(activity).getSerializableExtra("ReturnSelectOrganizations");
        assertEquals(1, picked.size());
        assertEquals("西区分局", ((OrganizationInfo) picked.iterator().next()).getName());
    }

    @Test
    public void aPreselectionOpensOnItsParentWithItChecked() throws Exception {
        HashSet<OrganizationInfo> selected = new HashSet<>();
        // Only the id 4 and the name are relied on below; the screen is expected to open on the
        // parent of department 4.
        selected.add(new OrganizationInfo(4, "城东派出所", "", 2, 2, 1, 1, "open"));
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class)
                .putExtra("sourcePage", 0).putExtra("ExtraSelectOrganizations", selected);
        OrganizationActivity activity = Robolectric.buildActivity(OrganizationActivity.class, launch).setup().get();
        // Opening on the parent shows department 4 and its sibling, with department 4 first.
        List<View> rows = showing(activity.findViewById(R.id.lvOrganization), 2, 4);
        assertEquals("市公安局 东区分局", path(activity));
        assertTrue(((CheckBox) rows.get(0).findViewById(R.id.cbGroupName)).isChecked());
        assertFalse(((CheckBox) rows.get(1).findViewById(R.id.cbGroupName)).isChecked());
        // the station has no child departments: no way further down
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.ibEnterChildPage).getVisibility());
    }

    @Test
    public void personsAndDevicesOfTheDepartmentSelectedAndReturned() throws Exception {
        // Started with no extras, so it loads the current user's department, 8 persons and
        // devices.
        PersionsActivity activity = Robolectric.buildActivity(PersionsActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvView);
        TextView organization = activity.findViewById(R.id.tvOrganization);
        waitFor(() -> rv.getAdapter().getItemCount() == 8 && "市公安局".equals(organization.getText().toString()));
        assertEquals("共8条", ((TextView) activity.findViewById(R.id.tvTotalNumber)).getText().toString());
        // three rows a page: next turns the page; the page number opens the page picker, whose pick loads that page
        java.lang.reflect.Field rows = PersionsActivity.class.getDeclaredField("rows");
        rows.setAccessible(true);
        rows.setInt(activity, 3);
        // Re-posting the department pick forces a reload that uses the new page size.
        EventBus.getDefault().post(new EventH5BackFromDepart(new H5BackFromDepart(1L, "市公安局", true)));
        TextView pageNumber = activity.findViewById(R.id.tvPageNumber);
        waitFor(() -> "1/3".contentEquals(pageNumber.getText()));
        activity.findViewById(R.id.tvNextPage).performClick();
        waitFor(() -> "2/3".contentEquals(pageNumber.getText()));
        pageNumber.performClick();
        PageSelectDialog pages = (PageSelectDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog lay out its wheel before its position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        WheelPicker wheel = pages.findViewById(R.id.wpView);
        // Wheel positions are zero-based, so position 1 is page 2.
        assertEquals(1, wheel.getCurrentItemPosition()); // it opens on the current page
        // Position 2 selects page 3.
        wheel.setSelectedItemPosition(2);
        pages.findViewById(R.id.tvSure).performClick();
        waitFor(() -> "3/3".contentEquals(pageNumber.getText()) && rv.getAdapter().getItemCount() == 2);
        // With 20 per page, the next department's 3 entries fit on one page, so every row can be
        // laid out.
        rows.setInt(activity, 20);
        // the label opens the H5 organisation page, whose pick comes back as EventH5BackFromDepart
        organization.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("umengPushLink").endsWith("/organization.html"));
        EventBus.getDefault().post(new EventH5BackFromDepart(new H5BackFromDepart(4L, "城东派出所", true)));
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no children until it is measured and laid out; without this,
        // getChildAt(0) returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        // the header selects the whole page; a row tap then takes that row out again
        activity.findViewById(R.id.pcItemView).performClick();
        rv.getChildAt(0).performClick();
        // Selecting the whole page checks all 3 rows; unchecking one leaves 2 picked and clears
        // the header.
        assertFalse(((PersionChooseItemView) activity.findViewById(R.id.pcItemView)).isChecked());
        activity.findViewById(R.id.btnConfirm).performClick();
        ArrayList<?> picked = (ArrayList<?>) result(activity).getSerializableExtra("ExtraSelectInfo");
        assertEquals(2, picked.size());
        // The first remaining pick is the second row of the page, since the first row was taken
        // out.
        assertEquals("张丽", ((PersonAndDevice) picked.get(0)).getUserName());
    }

    /** The persons' search (tag 2): with persons checked the search first asks, as it drops them; 取消 only closes. */
    @Test
    public void personsSearchAsksThenOpensTheDepartmentSearch() throws Exception {
        // The same screen loads department 1 by default; its 8 entries come back before the header
        // is ticked.
        PersionsActivity activity = Robolectric.buildActivity(PersionsActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvView);
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        // Ticking the header makes the selection non-empty, which is what makes the search ask
        // first.
        activity.findViewById(R.id.pcItemView).performClick();
        // The search icon has no id of its own here, so it is found by the drawable resource it
        // was created from.
        View search = ShellRun.find(activity.findViewById(R.id.titleBar), v -> v instanceof ImageView
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.mipmap.icon_search);
        search.performClick();
        ShellRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        search.performClick();
        ShellRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, started.getIntExtra(SearchActivity.SOURCE_TAG, -1));
        // The department search is scoped to department 1, the one currently loaded.
        assertEquals(1, started.getIntExtra(SearchActivity.SearchDepartId, -1));
        // The screen finishes through work left on the main looper, so it is not finishing until
        // the looper runs; 200 ms of looper time is enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roleTypesInAndOut() {
        // A TreeSet keeps the bytes in ascending order, so the returned set prints predictably.
        TreeSet<Byte> roles = new TreeSet<>();
        roles.add((byte) 0);
        roles.add((byte) 2);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), RoleActivity.class).putExtra("roles", roles);
        RoleActivity activity = Robolectric.buildActivity(RoleActivity.class, launch).setup().get();
        // Role 0 checks cbDuty; role 2 has no box among those checked here and is carried through
        // untouched.
        assertTrue(((CheckBox) activity.findViewById(R.id.cbDuty)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cbObligation)).isChecked());
        activity.findViewById(R.id.cbDuty).performClick();
        activity.findViewById(R.id.cbObligation).performClick();
        activity.findViewById(R.id.btnConfirm).performClick();
        // Unchecking duty removes 0 and checking obligation adds 1, so {0, 2} becomes {1, 2}.
        assertEquals("[1, 2]", result(activity).getSerializableExtra("roles").toString());
    }

    /**
     * Collects the payloads of both events the search screen can post on a pick, in the order they
     * arrive, so a test can tell which kind was sent.
     */
    public static class Received {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(SearchDevOrUserAdapter.UserHolder e) {
            events.add(e);
        }

        @Subscribe
        public void on(PersonEvents.PersonSelectedEvent e) {
            // Stores the unwrapped PersonAndDevice, not the event itself.
            events.add(e.getPersonAndDevice());
        }
    }

    @Test
    public void searchWithHistory() throws Exception {
        Received received = new Received();
        // Registered on the default bus and unregistered at the end of this test.
        EventBus.getDefault().register(received);
        // tag 0 (the map's search): the keyboard action searches at once and stores the key
        SearchActivity.Companion.start(RuntimeEnvironment.getApplication(), 0);
        // Companion.start launches through the application context, so the intent is taken from
        // the application's shadow.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, launch).setup().get();
        EditText input = search.findViewById(R.id.etSearchEdit);
        input.setText("李");
        // The keyboard's search action skips the 500 ms delay, so no looper advance is needed
        // before results load.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<View> found = rows(search.findViewById(R.id.lvSearchResult), 1);
        assertEquals("城东派出所", text(found.get(0), R.id.tvOrganizationName));
        ListView saved = search.findViewById(R.id.lvSearchHistory);
        // The key is written to the history as the search runs, once the database write completes.
        waitFor(() -> saved.getAdapter().getCount() == 1);
        found.get(0).performClick();
        assertTrue(search.isFinishing());
        assertTrue(received.events.get(0) instanceof SearchDevOrUserAdapter.UserHolder);

        // the history survives a new screen; tapping it searches again, × deletes it
        search = Robolectric.buildActivity(SearchActivity.class, launch).setup().get();
        ListView history = search.findViewById(R.id.lvSearchHistory);
        View record = rows(history, 1).get(0);
        assertEquals("李", text(record, R.id.tvHistoryName));
        // The record's id is kept to recognise, further down, that searching again replaced it.
        int id = ((SearchRecord) history.getAdapter().getItem(0)).getId();
        record.findViewById(R.id.tvHistoryName).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        rows(search.findViewById(R.id.lvSearchResult), 1);
        // Searching again stores the key anew, so the single history row ends up with a new id and
        // the count stays at 1.
        waitFor(() -> ((SearchRecord) history.getAdapter().getItem(0)).getId() != id);
        rows(history, 1).get(0).findViewById(R.id.ibDelete).performClick();
        // The adapter drops the row at once, while the database delete completes later, hence the
        // wait on queryAllRecords for tag 0.
        assertEquals(0, history.getAdapter().getCount());
        SearchRecordManager records = new SearchRecordManager(search);
        waitFor(() -> records.queryAllRecords(0).isEmpty());

        // tag 2 (persons of a department): the pick is the person-selected event; nothing found shows the empty view
        SearchActivity.Companion.startWithDepart(RuntimeEnvironment.getApplication(), 2, 4);
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The name 赵 has no match, so the empty view shows; typing 张 afterwards finds one person.
        type(search, "赵");
        View empty = search.findViewById(R.id.llEmpty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        type(search, "张");
        rows(search.findViewById(R.id.lvSearchResult), 1).get(0).performClick();
        // The first event was the tag 0 pick, so the person-selected payload is the second.
        assertEquals("张丽", ((PersonAndDevice) received.events.get(1)).getUserName());
        EventBus.getDefault().unregister(received);
    }
}
