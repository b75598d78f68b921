package viewer;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BillingOutcome;
import unnamed.Inventory;
import unnamed.ProductInfo;
import unnamed.PurchaseCallbacks;
import unnamed.PurchaseInfo;
import unnamed.PurchaseListener;
import unnamed.QueryResponse;
import unnamed.SkuDetailsListener;

/**
 * The app's billing: holds the billing client and what it reported, asks for the products and
 * purchases once setup is done, and hands the answers to purchaseListener. After each answer
 * callbackTask builds the drawer again, with or without the buy entry.
 */
public final class BillingManager implements PurchaseListener, SkuDetailsListener {
    /** The product ids asked for, in order. */
    public static final ArrayList<String> productIds = new ArrayList<String>();
    /** The purchases the billing service reported. */
    public static final ArrayList<PurchaseInfo> ownedProducts = new ArrayList<PurchaseInfo>();
    /** The in-app products' details (ProductInfo), null until a query answered. */
    public static List productList;
    /** The subscriptions' details (ProductInfo), null until a query answered. */
    public static List extraProductList;

    public final String logTag = "BillingManager";
    public Activity activity;
    public View rootView;
    public PurchaseCallbacks purchaseListener;
    public Runnable callbackTask;
    public b_2 billingClient;
    /** Setup finished OK. */
    public boolean ready;
    /** Setup or a query is running. */
    public boolean busy;

    /**
     * The products not bought yet, in-app products first.
     */
    public static ArrayList getAvailableProducts() {
        ArrayList products = new ArrayList();
        if (productList != null) products.addAll(productList);
        if (extraProductList != null) products.addAll(extraProductList);
        for (Iterator it = products.iterator(); it.hasNext(); ) {
            if (findOwned(((ProductInfo) it.next()).productId) != null) it.remove();
        }
        return products;
    }

    private static PurchaseInfo findOwned(String productId) {
        for (PurchaseInfo purchase : ownedProducts) {
            if (purchase.getProducts().contains(productId)) return purchase;
        }
        return null;
    }

    public final PurchaseInfo findPurchase(String productId) {
        return findOwned(productId);
    }

    public final void setBillingReady(boolean ready) {
        this.ready = ready;
        if (ready) queryProducts(false);
    }

    /**
     * Asks for the details of productIds, as in-app products or as subscriptions. The in-app
     * answer is followed by the subscriptions query.
     */
    public final void queryProducts(boolean subscriptions) {
        busy = true;
        billingClient.querySkuDetails(subscriptions ? "subs" : "inapp", productIds, this);
    }

    @Override
    public final void onSkuDetailsResponse(BillingOutcome result, QueryResponse details) {
        if (result.responseCode == 0) {
            if (!details.subscriptions) {
                productList = details.products;
                queryProducts(true);
                return;
            }
            extraProductList = details.products;
        }
        busy = false;

        Inventory inv = new Inventory();
        for (List list : new List[] {productList, extraProductList}) {
            if (list == null) continue;
            for (Object product : list) inv.skuDetailsMap.put(((ProductInfo) product).productId, (ProductInfo) product);
        }
        ownedProducts.clear();
        ownedProducts.addAll(billingClient.queryPurchases());
        for (PurchaseInfo purchase : ownedProducts) {
            for (String productId : purchase.getProducts()) inv.purchaseMap.put(productId, purchase);
        }
        if (purchaseListener != null) purchaseListener.onInventoryQueried(inv, result);
        if (callbackTask != null) callbackTask.run();
    }

    /**
     * A purchase flow has ended; without a purchase only a failure is passed on.
     */
    @Override
    public final void onPurchasesUpdated(BillingOutcome result, List purchases) {
        if (purchaseListener != null) {
            if (purchases != null && !purchases.isEmpty()) {
                for (Object purchase : purchases) {
                    if (result.responseCode == 0) ownedProducts.add((PurchaseInfo) purchase);
                    purchaseListener.onPurchaseFinished((PurchaseInfo) purchase, result);
                }
            } else if (result.responseCode != 0) {
                purchaseListener.onPurchaseFinished(null, result);
            }
        }
        if (callbackTask != null) callbackTask.run();
    }
}
