package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.media.session.k_2;
import android.util.Log;

import com.torreza.gpstrackviewer.GPSTrackViewer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import licensing.PreferenceObfuscator;

import viewer.BillingManager;

/**
 * Callbacks for purchase and inventory query results.
 */
public final class PurchaseCallbacks {
    public final GPSTrackViewer activity;

    /**
     * Instantiates a new purchase callbacks.
     *
     * @param act GPSTrackViewer instance
     */
    public PurchaseCallbacks(final GPSTrackViewer act) {
        this.activity = act;
    }

    /**
     * Consume all purchases found in the inventory
     */
    public void consumeAll() {
        Logger.v(activity.logTag, "=> ConsumeAll");

        // Values are copied into a list so the loop does not walk the map itself; the header
        // starts with the count, e.g. three purchases give "getAllPurchases=3" then a blank line.
        List<PurchaseInfo> lst = new ArrayList<>(activity.inventory.purchaseMap.values());
        String Pans = "getAllPurchases=" + lst.size() + "\n\n";
        if (lst.size() > 0) {
            for (PurchaseInfo ent : lst) {
                BillingManager helper = activity.billingManager;
                String token = ent.getPurchaseToken();
                // A null token reports through Errors.fail and ends the method: requests already
                // sent for earlier entries stay sent, and no summary is posted.
                if (token == null) {
                    Errors.fail("Purchase token must be set");
                    return;
                }
                ConsumeRequest request = new ConsumeRequest();
                request.purchaseToken = token;
                // Consumption is asynchronous and its results go to the ConsumeListener, so the
                // summary lists requested products, not confirmed ones.
                helper.billingClient.consumeAsync(request, new ConsumeListener(helper));
                // Only the first product id of each purchase is listed, one per line.
                Pans += ent.getProducts().get(0) + "\n";
            }
        }

        final String Answer = Pans;
        // The summary goes to a DispatchRunnable with code 7, posted only when the activity has a
        // handler.
        final DispatchRunnable doit = new DispatchRunnable(this, Answer, 7);
        final Handler han = activity.handler;
        if (han != null) {
            han.post(doit);
        }
    }

    /**
     * Called to notify us that an in-app purchase attempt has finished (with or without success).
     *
     * @param purchase the purchase
     * @param result   the result
     */
    public void onPurchaseFinished(final PurchaseInfo purchase, final BillingOutcome result) {
        final String tag = activity.logTag;
        Log.d(tag, "Purchase finished: " + result.debugMessage + ", purchase: " + purchase);

        // Any non-zero response code is handled as a failure and shown before the already-owned
        // case is checked.
        if (result.responseCode != 0) {
            final String err = "Purchase error: " + result.debugMessage + ", purchase: " + purchase;
            Logger.i(tag, "Error purchasing: " + result);
            Logger.show(activity, tag, err, 2);
            // 7: item already owned
            if (result.responseCode == 7) {
                Logger.show(activity, tag, "Thank you, your purchase is highly appreciated!", 1);
                Logger.i(tag, "Thank you, your purchase is highly appreciated!!! ALREADY OWNED");
                // Consuming runs only when Logger.isEnabled(); any exception from it is printed
                // and otherwise ignored.
                if (Logger.isEnabled()) {
                    try {
                        consumeAll();
                        Logger.show(activity, tag, "Cosuming : " + purchase.getOrderId(), 1);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

            }
        } else {
            Logger.show(activity, tag, "Thank you, your purchase is highly appreciated! :-)", 1);
            Logger.i(tag, "Thank you, your purchase is highly appreciated");
            activity.trialState = "THANK YOU - for buying :-)";

            PreferenceObfuscator obuf = new PreferenceObfuscator(GPSTrackViewer.salt, activity.getPackageName(), AppUtils.buildTag);
            SharedPreferences prf = activity.getBaseContext().getSharedPreferences("flashlight", Context.MODE_PRIVATE);
            k_2 mPreferences = new k_2(prf, obuf);

            mPreferences.w("status", "PURCHASED");
            mPreferences.w("orderid", purchase.getOrderId());
            mPreferences.w("lastRestore", new Date().getTime() + "");

            Logger.i(tag, "OrderId: " + purchase.getOrderId());
            // The pending editor held in mPreferences.c is committed once after the three w calls
            // and then cleared so a later commit does not repeat it; when c is null nothing is
            // committed.
            SharedPreferences.Editor editor = (SharedPreferences.Editor) mPreferences.c;
            if (editor != null) {
                editor.commit();
                mPreferences.c = null;
            }

            Log.d(tag, "Purchase successful.");
            Logger.show(activity, tag, "Purchase finished: " + result + ", purchase: " + purchase, 2);

        }
    }

    /**
     * Listener that's called when we finish querying the items and subscriptions we own
     *
     * @param inv    the inv
     * @param result the result
     */
    public void onInventoryQueried(final Inventory inv, final BillingOutcome result) {
        final String tag = activity.logTag;

        // A null inventory returns before priceInfo or trialState change, leaving their previous
        // values.
        if (inv == null) {
            Logger.i(tag, "Query inventory finished. no inventory");
            return;
        }
        Logger.i(tag, "Query inventory finished. with inventory");
        // Reset first so it stays "unknown" on a failed query or when no product is available.
        activity.priceInfo = "unknown";

        if (result.responseCode != 0) {
            activity.inventory = null;
            activity.trialState = "Buy full version";
            Logger.i(tag, "Failed to query inventory: " + result.debugMessage);
        } else {
            Logger.i(tag, "Query inventory was successful.");
            activity.inventory = inv;
            PreferenceObfuscator obuf = new PreferenceObfuscator(GPSTrackViewer.salt, activity.getPackageName(), AppUtils.buildTag);
            SharedPreferences prf = activity.getBaseContext().getSharedPreferences("flashlight", Context.MODE_PRIVATE);
            k_2 mPreferences = new k_2(prf, obuf);

            if (activity.inventory != null) {

                // The previous status is passed under old_status and status is reset to NO ORDER,
                // so only purchases found in this inventory set it back to PURCHASED below.
                mPreferences.w("old_status", mPreferences.p("status", "NO ORDER"));
                mPreferences.w("status", "NO ORDER");
            }
            ArrayList skuIds = BillingManager.productIds;
            // Every configured product id must be a CharSequence for this toArray call; ids
            // without details in the inventory are skipped.
            CharSequence[] ser = (CharSequence[]) skuIds.toArray(new CharSequence[skuIds.size()]);
            for (int i = 0; i < ser.length; i++) {
                if (activity.inventory != null) if (activity.inventory.skuDetailsMap.containsKey(ser[i].toString())) {
                    ProductInfo s2p = (ProductInfo) activity.inventory.skuDetailsMap.get(ser[i].toString());
                    // Details are looked up by the configured id and purchase presence by the
                    // details' productId; a match passes status, orderid and lastRestore as in
                    // onPurchaseFinished.
                    if (activity.inventory.purchaseMap.containsKey(s2p.productId)) {

                        Logger.i(tag, "hasPurchase: " + s2p.productId);
                        PurchaseInfo buy = (PurchaseInfo) activity.inventory.purchaseMap.get(ser[i].toString());
                        mPreferences.w("status", "PURCHASED");
                        mPreferences.w("orderid", buy.getOrderId());
                        mPreferences.w("lastRestore", new Date().getTime() + "");
                        Logger.i(tag, "OrderId: " + buy.getOrderId());
                        activity.trialState = "THANK YOU - for buying :-)";
                    }
                }
            }
            Logger.i(tag, "pre mPreferences.commit()");
            SharedPreferences.Editor editor = (SharedPreferences.Editor) mPreferences.c;
            if (editor != null) {
                editor.commit();
                mPreferences.c = null;
            }
            Logger.i(tag, "pre mHelper.getSKUsToPurchase()");

            if (activity.billingManager != null) {
                // Only the first available product sets priceInfo; an empty list leaves it
                // "unknown".
                if (BillingManager.getAvailableProducts().size() != 0) {
                    ProductInfo SKU_from_Info = (ProductInfo) BillingManager.getAvailableProducts().get(0);
                    Logger.i(tag, "pre SKU_from_Info.getPrice()");
                    String price = "";

                    // subscriptions have ids starting with "month" or "year"
                    String type = SKU_from_Info.productId;
                    List offers = SKU_from_Info.offers;

                    // The id prefix picks the text, always from the first phase of the first
                    // offer: e.g. id monthly_pro with phase price 1.99 gives "1.99 per month" plus
                    // two trial lines, while month_pro gives only "1.99 per month".
                    if (type.startsWith("month")) {
                        if (offers != null && !offers.isEmpty()) {
                            price = ((PricePhase) ((SubscriptionOffer) offers.get(0)).pricingPhases.phaseList.get(0)).formattedPrice + " per month";
                            if (type.startsWith("monthly")) {
                                price = ((PricePhase) ((SubscriptionOffer) offers.get(0)).pricingPhases.phaseList.get(0)).formattedPrice + " per month\n" +
                                        "1 month free trial\n" +
                                        "Cancel any time during free trial\n";
                            }
                        }
                    } else if (type.startsWith("year")) {
                        if (offers != null && !offers.isEmpty()) {
                            price = ((PricePhase) ((SubscriptionOffer) offers.get(0)).pricingPhases.phaseList.get(0)).formattedPrice + " per year";
                            if (type.startsWith("yearly")) {
                                price = ((PricePhase) ((SubscriptionOffer) offers.get(0)).pricingPhases.phaseList.get(0)).formattedPrice + " per year\n" +
                                        "1 month free trial\n" +
                                        "Cancel any time during free trial\n";
                            }
                        }
                    } else if (SKU_from_Info.getOneTimeOffer() != null) {
                        price = SKU_from_Info.getOneTimeOffer().formattedPrice;
                    }
                    // An id matching no branch, or a subscription with no offers, stores an empty
                    // string here, which the check below treats as no price.
                    activity.priceInfo = price;

                }
            } else {
                Logger.i(tag, "mHelper is null!!!");
            }
            Logger.i(tag, "pre mPreferences.getString()");
            // Status is read back after the commit; any value other than NO ORDER or PURCHASED
            // keeps the trialState set earlier.
            if (mPreferences.p("status", "NO ORDER").equalsIgnoreCase("NO ORDER")) {
                activity.trialState = "Buy Full Version";
                // A price of "" or "unknown" (compared ignoring case) keeps the plain "Buy Full
                // Version" label.
                if (activity.priceInfo != null && !activity.priceInfo.equalsIgnoreCase("") && !activity.priceInfo.equalsIgnoreCase("unknown")) {
                    activity.trialState = "Buy: " + activity.priceInfo;
                }
            } else if (mPreferences.p("status", "NO ORDER").equalsIgnoreCase("PURCHASED")) {
                activity.trialState = "THANK YOU - for buying ;-)";
            }
            Logger.i(tag, "Initial inventory query finished; enabling main UI.");
        }

    }
}
