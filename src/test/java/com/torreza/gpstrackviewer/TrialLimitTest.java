package com.torreza.gpstrackviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.session.k_2;
import android.util.Log;
import android.widget.ListView;

import com.android.billingclient.api.r_2;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;

import licensing.PreferenceObfuscator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.Inventory;
import unnamed.ProductInfo;
import unnamed.PurchaseInfo;
import viewer.BillingManager;

/** The trial limit and buying the full version, through GPSTrackViewer and its billing manager. */
@RunWith(RobolectricTestRunner.class)
public class TrialLimitTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so every test starts
     * from a fresh walk.gpx.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two trackpoints are enough for the app to draw a polyline. Whether getPolylines() is empty
     * is how the tests tell whether the track was shown or refused.
     */
    private static final String GPX = "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\"><trk><name>Walk</name>"
            + "<trkseg><trkpt lat=\"47.0\" lon=\"8.0\"></trkpt><trkpt lat=\"47.1\" lon=\"8.1\"></trkpt></trkseg></trk></gpx>";
    /**
     * The formattedPrice "CHF 2.00" is the value the tests expect to see as priceInfo and in the
     * dialog text, once this product is handed to the app.
     */
    private static final String PRODUCT = "{\"productId\":\"full_version\",\"type\":\"inapp\","
            + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"CHF 2.00\",\"offerIdToken\":\"offer-1\"}}";
    /**
     * The orderId "GPA.1" is what the tests expect to find stored under "orderid" after a purchase
     * is reported.
     */
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"full_version\",\"purchaseToken\":\"tok\"}";

    private File track;

    @Before
    public void setUp() throws Exception {
        track = tmp.newFile("walk.gpx");
        FileWriter out = new FileWriter(track);
        out.write(GPX);
        out.close();
        // These lists are static, so a product set by one test would remain for the next; clearing
        // them leaves priceInfo "unknown" until a test supplies a product.
        BillingManager.productList = null;
        BillingManager.extraProductList = null;
    }

    /** Starts the viewer with the track, as a VIEW intent hands it over. */
    private GPSTrackViewer show() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(track));
        GPSTrackViewer viewer = Robolectric.buildActivity(GPSTrackViewer.class, intent).setup().get();
        // Without idling the main looper, work the activity posts (drawing, dialogs, toasts) would
        // not have run when the test asserts.
        idle();
        return viewer;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static k_2 storage() {
        Context context = RuntimeEnvironment.getApplication();
        return new k_2(context.getSharedPreferences("flashlight", Context.MODE_PRIVATE),
                new PreferenceObfuscator(GPSTrackViewer.salt, context.getPackageName(), AppUtils.buildTag));
    }

    private static String stored(String key) {
        return storage().p(key, null);
    }

    private static void store(String key, String value) {
        k_2 storage = storage();
        // The editor is committed before returning, so a show() right after reads the new value.
        storage.w(key, value);
        ((SharedPreferences.Editor) storage.c).commit();
    }

    /** A Play Store billing service to bind to. */
    private static void addStore() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // Registers a service with an intent filter for the billing BIND action, so the app's bind
        // finds a service. Tests that skip this see billingManager.ready stay false.
        pm.addServiceIfNotPresent(store);
        pm.addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    }

    private static void clickDrawerEntry(GPSTrackViewer viewer, int position) {
        ListView list = viewer.mDrawerList;
        // The view comes from the drawer's own adapter, and the position doubles as the row id.
        // idle() runs the handlers the click posts, such as a dialog or toasts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null for a dialog that was dismissed, so assertNull(shownDialog()) means no
        // dialog is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * ShadowLog collects the app's android.util.Log calls; a substring match is enough to find a
     * message with a varying tail.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void eachTrackShownCountsAndTheEleventhAsksToBuy() {
        GPSTrackViewer viewer = show();
        // The first show counts 1, and the value is stored as the string "1", not as an int.
        assertEquals(1, viewer.track_count);
        assertEquals("1", stored("tracks"));
        assertFalse(viewer.googleMap.getPolylines().isEmpty());

        // the count survives a restart
        viewer = show();
        assertEquals("2", stored("tracks"));

        // the tenth is shown
        store("tracks", "9");
        // With 9 stored, this show is still allowed: the count becomes 10 and the track is drawn.
        viewer = show();
        assertEquals("10", stored("tracks"));
        assertFalse(viewer.googleMap.getPolylines().isEmpty());
        assertNull(shownDialog());

        // the eleventh is not: the buy dialog replaces it and the count stays
        viewer = show();
        // With 10 stored the track is refused: the count is not raised, nothing is drawn, and the
        // buy dialog is up instead.
        assertEquals("10", stored("tracks"));
        assertTrue(viewer.googleMap.getPolylines().isEmpty());
        assertEquals("Buy full version", shadowOf(shownDialog()).getTitle());
    }

    @Test
    public void aStoredCountThatDoesNotRestoreCountsAsZero() {
        RuntimeEnvironment.getApplication().getSharedPreferences("flashlight", Context.MODE_PRIVATE)
                .edit().putString("tracks", "bm90IG91cnM=").commit();
        GPSTrackViewer viewer = show();
        assertEquals(1, viewer.track_count);
        assertEquals("1", stored("tracks"));
        assertNull(shownDialog());
    }

    @Test
    public void withoutBillingServiceTheBuyEntrySaysSo() {
        GPSTrackViewer viewer = show();
        // No billing service was registered, so setup fails. The fourth drawer entry (index 3)
        // carries the failure text instead of a price.
        assertFalse(viewer.billingManager.ready);
        assertEquals("Buy (InApp failed)", viewer.trialState);
        assertEquals("Buy (InApp failed)", viewer.navDrawerItems.get(3).title);

        int toasts = ShadowToast.shownToastCount();
        clickDrawerEntry(viewer, 3);
        // Clicking the failed buy entry raises the toast count by exactly two, the second asking
        // about In App Billing support, and opens no dialog.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Is In App Billing supported on your device?", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog());
    }

    @Test
    public void theBuyDialogStartsTheFlowWhichAnswersUnpaid() throws Exception {
        addStore();
        store("tracks", "9");
        GPSTrackViewer viewer = show();
        // addStore lets the bind succeed, so the manager is ready and idle. The bound client
        // fetches no product, so the price stays "unknown" and the status "NO ORDER".
        assertTrue(viewer.billingManager.ready);
        assertFalse(viewer.billingManager.busy);
        // the stand-in store fetches no product: no price
        assertEquals("unknown", viewer.priceInfo);
        assertEquals("Buy Full Version", viewer.trialState);
        assertEquals("NO ORDER", stored("status"));

        // a price as the store would describe the product
        BillingManager.productList = Collections.singletonList(new ProductInfo(PRODUCT));
        // An OK result (r_2.j) with an empty Inventory still yields a price, taken from
        // BillingManager.productList, and the buy entry's title becomes "Buy: " plus that price.
        viewer.purchaseListener.onInventoryQueried(new Inventory(), r_2.j);
        assertEquals("CHF 2.00", viewer.priceInfo);
        assertEquals("Buy: CHF 2.00", viewer.trialState);

        clickDrawerEntry(viewer, 3);
        AlertDialog dialog = shownDialog();
        // At the limit with a known price, the message holds both the count line (10 tracks) and
        // the price, each followed by a blank line.
        assertEquals("You viewed totally 10 tracks with GPS Track Viewer\n\nPlease buy the full version for just: \n\nCHF 2.00\n",
                message(dialog));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The purchase flow comes back with response code 3, which shows up in the log twice. The
        // status stays "NO ORDER" and the dialog is closed either way.
        assertTrue(logged("responseCode: 3"));
        assertTrue(logged("Error purchasing: Response Code: 3"));
        assertEquals("NO ORDER", stored("status"));
        assertFalse(dialog.isShowing());

        // Later closes it
        clickDrawerEntry(viewer, 3);
        dialog = shownDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // still limited
        viewer = show();
        // Neither a refused flow nor "Later" lifts the limit, so the next track brings the buy
        // dialog back.
        assertEquals("Buy full version", shadowOf(shownDialog()).getTitle());
    }

    @Test
    public void theDialogTextFollowsCountAndPrice() {
        GPSTrackViewer viewer = show();
        viewer.priceInfo = "CHF 2.00";
        viewer.track_count = 5;
        viewer.showBuyDialog();
        // With a known price and a count of 5, the message has no count line; in the previous test
        // the count line did appear at 10.
        assertEquals("Please buy the full version for just: \n\nCHF 2.00\n", message(shownDialog()));

        // an unknown price leaves the price out, with the count whatever it is
        viewer.priceInfo = "unknown";
        viewer.track_count = 3;
        viewer.showBuyDialog();
        // With the price "unknown", the price line is replaced by an ellipsis and the count line
        // appears even at 3.
        assertEquals("You viewed totally 3 tracks with GPS Track Viewer\n\nPlease buy the full version...", message(shownDialog()));
    }

    @Test
    public void theMarkersRedrawSkipsTheLimitButCounts() {
        store("tracks", "9");
        GPSTrackViewer viewer = show();
        assertEquals("10", stored("tracks"));

        // Entry 9 turns markers off and redraws the track. The redraw counts, going from 10 to 11,
        // but it is not refused and brings no dialog.
        clickDrawerEntry(viewer, 9);
        assertFalse(viewer.showMarkers);
        assertEquals("11", stored("tracks"));
        assertFalse(viewer.googleMap.getPolylines().isEmpty());
        assertNull(shownDialog());
    }

    @Test
    public void aFinishedPurchaseIsStoredAndLiftsTheLimit() throws Exception {
        store("tracks", "10");
        GPSTrackViewer viewer = show();
        shownDialog().dismiss();
        // At the limit the drawer has 16 entries, one of them the buy entry.
        assertEquals(16, viewer.navDrawerItems.size());

        // the test reports a purchase, as the store would after a paid flow
        viewer.billingManager.onPurchasesUpdated(r_2.j, Arrays.asList(new PurchaseInfo(PURCHASE)));
        assertEquals("PURCHASED", stored("status"));
        assertEquals("GPA.1", stored("orderid"));
        assertEquals("THANK YOU - for buying :-)", viewer.trialState);
        // the drawer is built again without the buy entry
        assertEquals(15, viewer.navDrawerItems.size());

        viewer = show();
        assertNull(shownDialog());
        assertFalse(viewer.googleMap.getPolylines().isEmpty());
        // Once PURCHASED is stored, a count of 10 no longer blocks: the track is drawn, no dialog
        // appears, and the count goes on to 11.
        assertEquals("11", stored("tracks"));
    }

    @Test
    public void aQueriedInventoryStoresWhatItFinds() throws Exception {
        GPSTrackViewer viewer = show();

        Inventory inventory = new Inventory();
        inventory.skuDetailsMap.put("full_version", new ProductInfo(PRODUCT));
        inventory.purchaseMap.put("full_version", new PurchaseInfo(PURCHASE));
        // A purchase found in the inventory stores PURCHASED and moves the previous status into
        // old_status. The trialState ends in ";-)" here, against ":-)" after onPurchasesUpdated.
        viewer.purchaseListener.onInventoryQueried(inventory, r_2.j);
        assertEquals("PURCHASED", stored("status"));
        assertEquals("NO ORDER", stored("old_status"));
        assertEquals("THANK YOU - for buying ;-)", viewer.trialState);

        // without the purchase the status goes back to no order
        viewer.purchaseListener.onInventoryQueried(new Inventory(), r_2.j);
        assertEquals("NO ORDER", stored("status"));
        assertEquals("PURCHASED", stored("old_status"));
        assertEquals("Buy Full Version", viewer.trialState);

        // a failed query keeps the stored status
        store("status", "PURCHASED");
        // A failed query (r_2.c, code 3) sets the lowercase "Buy full version" and an unknown
        // price, and clears inventory, but leaves the stored status alone.
        viewer.purchaseListener.onInventoryQueried(new Inventory(), r_2.c);
        assertEquals("Buy full version", viewer.trialState);
        assertEquals("unknown", viewer.priceInfo);
        assertEquals("PURCHASED", stored("status"));
        assertNull(viewer.inventory);

        // a stored purchase lifts the limit
        store("tracks", "10");
        // The kept PURCHASED status lifts the limit, so a count of 10 rises to 11 with no dialog.
        viewer = show();
        assertNull(shownDialog());
        assertEquals("11", stored("tracks"));
    }
}
