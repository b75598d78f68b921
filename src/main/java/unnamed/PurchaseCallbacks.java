package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.torreza.gpstrackviewer.GPSTrackViewer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
        Logger.v(activity.tag, "=> ConsumeAll");

        List<PurchaseInfo> lst = new ArrayList<>(activity.inventory.purchaseMap.values());
        String Pans = "getAllPurchases=" + lst.size() + "\n\n";
        if (lst.size() > 0) {
            for (PurchaseInfo ent : lst) {
                BillingHelper helper = activity.helper;
                String token = ent.getPurchaseToken();
                if (token == null) {
                    Checks.fail("Purchase token must be set");
                    return;
                }
                ConsumeRequest request = new ConsumeRequest();
                request.purchaseToken = token;
                helper.billingClient.consumeAsync(request, new ConsumeListener(helper));
                Pans += ent.getProducts().get(0) + "\n";
            }
        }

        final String Answer = Pans;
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
        final String tag = activity.tag;
        Log.d(tag, "Purchase finished: " + result.debugMessage + ", purchase: " + purchase);

        if (result.responseCode != 0) {
            final String err = "Purchase error: " + result.debugMessage + ", purchase: " + purchase;
            Logger.i(tag, "Error purchasing: " + result);
            Logger.show(activity, tag, err, 2);
            // 7: item already owned
            if (result.responseCode == 7) {
                Logger.show(activity, tag, "Thank you, your purchase is highly appreciated!", 1);
                Logger.i(tag, "Thank you, your purchase is highly appreciated!!! ALREADY OWNED");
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
            activity.buyButtonText = "THANK YOU - for buying :-)";

            Obfuscator obuf = new Obfuscator(activity.getPackageName(), AppUtils.deviceId, GPSTrackViewer.SALT);
            SharedPreferences prf = activity.getBaseContext().getSharedPreferences("flashlight", Context.MODE_PRIVATE);
            PreferenceHelper mPreferences = new PreferenceHelper(prf, obuf);

            mPreferences.putString("status", "PURCHASED");
            mPreferences.putString("orderid", purchase.getOrderId());
            mPreferences.putString("lastRestore", new Date().getTime() + "");

            Logger.i(tag, "OrderId: " + purchase.getOrderId());
            SharedPreferences.Editor editor = (SharedPreferences.Editor) mPreferences.editor;
            if (editor != null) {
                editor.commit();
                mPreferences.editor = null;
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
        final String tag = activity.tag;

        if (inv == null) {
            Logger.i(tag, "Query inventory finished. no inventory");
            return;
        }
        Logger.i(tag, "Query inventory finished. with inventory");
        activity.priceText = "unknown";

        if (result.responseCode != 0) {
            activity.inventory = null;
            activity.buyButtonText = "Buy full version";
            Logger.i(tag, "Failed to query inventory: " + result.debugMessage);

            activity.refreshUi();
            activity.updateMenu();

            if (activity.lastState.equals("")) {
                activity.screen.showState(3);
            } else {
                if (GPSTrackViewer.isExpired(activity.status)) {
                    activity.showTrial(false);
                } else {
                    activity.showMainScreen();
                }
            }
        } else {
            Logger.i(tag, "Query inventory was successful.");
            activity.inventory = inv;
            Obfuscator obuf = new Obfuscator(activity.getPackageName(), AppUtils.deviceId, GPSTrackViewer.SALT);
            SharedPreferences prf = activity.getBaseContext().getSharedPreferences("flashlight", Context.MODE_PRIVATE);
            PreferenceHelper mPreferences = new PreferenceHelper(prf, obuf);

            if (activity.inventory != null) {

                mPreferences.putString("old_status", mPreferences.getString("status", "NO ORDER"));
                mPreferences.putString("status", "NO ORDER");
            }
            ArrayList skuIds = BillingHelper.skuIds;
            CharSequence[] ser = (CharSequence[]) skuIds.toArray(new CharSequence[skuIds.size()]);
            for (int i = 0; i < ser.length; i++) {
                if (activity.inventory != null) if (activity.inventory.skuDetailsMap.containsKey(ser[i].toString())) {
                    ProductInfo s2p = (ProductInfo) activity.inventory.skuDetailsMap.get(ser[i].toString());
                    if (activity.inventory.purchaseMap.containsKey(s2p.productId)) {

                        Logger.i(tag, "hasPurchase: " + s2p.productId);
                        PurchaseInfo buy = (PurchaseInfo) activity.inventory.purchaseMap.get(ser[i].toString());
                        mPreferences.putString("status", "PURCHASED");
                        mPreferences.putString("orderid", buy.getOrderId());
                        mPreferences.putString("lastRestore", new Date().getTime() + "");
                        Logger.i(tag, "OrderId: " + buy.getOrderId());
                        activity.buyButtonText = "THANK YOU - for buying :-)";
                    }
                }
            }
            Logger.i(tag, "pre mPreferences.commit()");
            SharedPreferences.Editor editor = (SharedPreferences.Editor) mPreferences.editor;
            if (editor != null) {
                editor.commit();
                mPreferences.editor = null;
            }
            Logger.i(tag, "pre mHelper.getSKUsToPurchase()");

            if (activity.helper != null) {
                if (BillingHelper.getSKUsToPurchase().size() != 0) {
                    ProductInfo SKU_from_Info = (ProductInfo) BillingHelper.getSKUsToPurchase().get(0);
                    Logger.i(tag, "pre SKU_from_Info.getPrice()");
                    String price = "";

                    // subscriptions have ids starting with "month" or "year"
                    String type = SKU_from_Info.productId;
                    List offers = SKU_from_Info.offerDetails;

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
                    activity.priceText = price;

                }
            } else {
                Logger.i(tag, "mHelper is null!!!");
            }
            Logger.i(tag, "pre mPreferences.getString()");
            if (mPreferences.getString("status", "NO ORDER").equalsIgnoreCase("NO ORDER")) {
                activity.buyButtonText = "Buy Full Version";
                if (activity.priceText != null && !activity.priceText.equalsIgnoreCase("") && !activity.priceText.equalsIgnoreCase("unknown")) {
                    activity.buyButtonText = "Buy: " + activity.priceText;
                }
            } else if (mPreferences.getString("status", "NO ORDER").equalsIgnoreCase("PURCHASED")) {
                activity.buyButtonText = "THANK YOU - for buying ;-)";
            }
            Logger.i(tag, "Initial inventory query finished; enabling main UI.");
            activity.refreshUi();
            activity.updateMenu();

            if (activity.lastState.equals("")) {
                activity.screen.showState(3);
            } else {
                if (GPSTrackViewer.isExpired(activity.status)) {
                    activity.showTrial(false);
                } else {
                    activity.showMainScreen();
                }
            }

        }

    }
}
