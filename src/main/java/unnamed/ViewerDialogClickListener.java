/*
 * Handles clicks for several dialogs, with type choosing which one. Types 0 to 3 store the chosen
 * index in a Settings field, save the settings, map the index to a follow, bearing, tilt or zoom
 * mode on the viewer, and refresh its drawer items. Type 4 launches a purchase flow for the first
 * available product, and type 5 only dismisses. Type 6 acts on a menu of views, map types, buying
 * and legal notices, and any other type starts a BackgroundTask. Only types 4 and 5 call dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.torreza.gpstrackviewer.GPSTrackViewer;
import com.torreza.gpstrackviewer.LegalNoticesActivity;
import com.google.android.gms.internal.play_billing.zzbl;
import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import viewer.BillingManager;
import viewer.Settings;

public final class ViewerDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction, type selects the onClick branch; 0 to 6 each have a branch and any
     * other value falls to the default branch.
     */
    public final int type;
    public final Activity activity;

    public ViewerDialogClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The mode, buy and menu branches cast the activity to GPSTrackViewer, so they only work
        // on dialogs shown by that activity.
        switch (this.type) {
            case 0 :
                {
                    GPSTrackViewer viewer = (GPSTrackViewer) this.activity;
                    String tag = viewer.logTag;
                    Settings.followIndex = which;
                    Settings.save();
                    // Item 0 sets mode 1 and stops location updates, item 1 sets mode 2 and
                    // restarts them, item 2 sets mode 3 and stops them. Any other index changes no
                    // mode but still saves settings and refreshes.
                    if (which != 0) {
                        if (which != 1) {
                            if (which == 2) {
                                viewer.modeFollow = 3;
                                Logger.log(tag, "stopLocationUpdates prior calling removeLocationUpdates");
                                // Location updates are stopped by removing the viewer itself,
                                // which is passed as the listener, from its GoogleApiClient; item
                                // 0 does the same.
                                LocationServices.FusedLocationApi.removeLocationUpdates(viewer.mGoogleApiClient, viewer);
                            }
                        } else {
                            viewer.modeFollow = 2;
                            viewer.startLocationUpdates(true);
                        }
                    } else {
                        viewer.modeFollow = 1;
                        Logger.log(tag, "stopLocationUpdates prior calling removeLocationUpdates");
                        LocationServices.FusedLocationApi.removeLocationUpdates(viewer.mGoogleApiClient, viewer);
                    }
                    // Drawer items are refreshed after every pick, even one that set no mode.
                    viewer.updateDrawerItems();
                    return;
                }
            case 1 :
                {
                    GPSTrackViewer viewer = (GPSTrackViewer) this.activity;
                    // The raw item index is saved, but the viewer gets index plus one (0..2
                    // becomes 1..3). An index outside 0..2 is still saved but leaves
                    // viewer.modeBearing unchanged.
                    Settings.bearingIndex = which;
                    Settings.save();
                    if (which != 0) {
                        if (which != 1) {
                            if (which == 2) {
                                viewer.modeBearing = 3;
                            }
                        } else {
                            viewer.modeBearing = 2;
                        }
                    } else {
                        viewer.modeBearing = 1;
                    }
                    viewer.updateDrawerItems();
                    return;
                }
            // Tilt has two modes: item 0 gives mode 1 and item 1 gives mode 2. Item 2 would be
            // saved as tiltIndex 2 yet leave modeTilt as it was.
            case 2 :
                {
                    GPSTrackViewer viewer = (GPSTrackViewer) this.activity;
                    Settings.tiltIndex = which;
                    Settings.save();
                    if (which != 0) {
                        if (which == 1) {
                            viewer.modeTilt = 2;
                        }
                    } else {
                        viewer.modeTilt = 1;
                    }
                    viewer.updateDrawerItems();
                    return;
                }
            // Zoom follows the tilt pattern: items 0 and 1 become modes 1 and 2, and any other
            // index is only saved.
            case 3 :
                {
                    GPSTrackViewer viewer = (GPSTrackViewer) this.activity;
                    Settings.zoomIndex = which;
                    Settings.save();
                    if (which != 0) {
                        if (which == 1) {
                            viewer.modeZoom = 2;
                        }
                    } else {
                        viewer.modeZoom = 1;
                    }
                    viewer.updateDrawerItems();
                    return;
                }
            // Buying runs through guards in order: no billing manager, not ready, busy, and then
            // products not yet loaded. Every path in this branch that does not return early ends
            // in dismiss.
            case 4 :
                {
                    GPSTrackViewer viewer = (GPSTrackViewer) this.activity;
                    String tag = viewer.logTag;
                    BillingManager billing = viewer.billingManager;
                    if (billing == null) {
                        Logger.toast(viewer, tag, "In App Billing is not supported on your device", 1);
                    } else if (!billing.ready) {
                        // A manager that is not ready gets two toasts, a retry hint and a device
                        // support question, while a busy one gets only the retry hint.
                        Logger.toast(viewer, tag, "Please retry in 10 seconds", 1);
                        Logger.toast(viewer, tag, "Is In App Billing supported on your device?", 1);
                    } else if (billing.busy) {
                        Logger.toast(viewer, tag, "Please retry in 10 seconds", 1);
                    } else if (BillingManager.productList == null) {
                        // With no product list yet, only a product query starts, and no purchase
                        // begins on this click.
                        billing.queryProducts(false);
                    } else {
                        // An empty list of available products skips straight to dismiss.
                        ArrayList products = BillingManager.getAvailableProducts();
                        if (!products.isEmpty() && products.size() > 0) {
                            // The id comes from getAvailableProducts, but the product itself is
                            // looked up in the merged lists built below.
                            String firstProductId = ((ProductInfo) products.get(0)).productId;
                            if (BillingManager.productList == null) {
                                billing.queryProducts(false);
                            } else {
                                // Products from productList and then extraProductList are keyed by
                                // id, so an extra product replaces a main one with the same id.
                                // Purchases found for each id go into detailsById.
                                HashMap productsById = new HashMap();
                                HashMap detailsById = new HashMap();
                                Object productsList = BillingManager.productList;
                                if (productsList != null) {
                                    for (Object o : (List) productsList) {
                                        ProductInfo product = (ProductInfo) o;
                                        String productId = product.productId;
                                        productsById.put(productId, product);
                                        PurchaseInfo details = billing.findPurchase(productId);
                                        if (details != null) {
                                            detailsById.put(productId, details);
                                        }
                                    }
                                }
                                productsList = BillingManager.extraProductList;
                                if (productsList != null) {
                                    for (Object o : (List) productsList) {
                                        ProductInfo product = (ProductInfo) o;
                                        String productId = product.productId;
                                        productsById.put(productId, product);
                                        PurchaseInfo details = billing.findPurchase(productId);
                                        if (details != null) {
                                            detailsById.put(productId, details);
                                        }
                                    }
                                }
                                new HashMap();
                                new HashMap();
                                // If the first id is missing from the merged map, no flow is
                                // launched and the dialog is just dismissed.
                                if (productsById.containsKey(firstProductId)) {
                                    int i = 0;
                                    ProductInfo product = (ProductInfo) productsById.get(firstProductId);
                                    // offers is read for every product but used only by the branch
                                    // for types other than inapp.
                                    String productType = product.productType;
                                    List offers = product.offers;
                                    ItemList detailsList;
                                    // The type is compared ignoring case. One-time products use
                                    // their one-time offer token when it is non-null. Any other
                                    // type takes the first offer's token, which overwrites a
                                    // one-time token; that branch fails when the token is empty or
                                    // there are no offers.
                                    if (productType.equalsIgnoreCase("inapp")) {
                                        Holder params = new Holder(6);
                                        params.item = product;
                                        if (product.getOneTimeOffer() != null) {
                                            product.getOneTimeOffer().getClass();
                                            String offerId = product.getOneTimeOffer().offerToken;
                                            if (offerId != null) {
                                                params.token = offerId;
                                            }
                                        }
                                        zzbl.zzc((ProductInfo) params.item, "ProductDetails is required for constructing ProductDetailsParams.");
                                        detailsList = ItemLists.of(new ProductParams(params));
                                    } else {
                                        String offerToken;
                                        if (offers != null && !offers.isEmpty()) {
                                            offerToken = ((SubscriptionOffer) offers.get(0)).offerToken;
                                        } else {
                                            offerToken = "";
                                        }
                                        Holder params = new Holder(6);
                                        params.item = product;
                                        if (product.getOneTimeOffer() != null) {
                                            product.getOneTimeOffer().getClass();
                                            String offerId = product.getOneTimeOffer().offerToken;
                                            if (offerId != null) {
                                                params.token = offerId;
                                            }
                                        }
                                        if (TextUtils.isEmpty(offerToken)) {
                                            Errors.illegalArgument("offerToken can not be empty");
                                            // This early return, and the ones below, skip
                                            // dismiss, so the dialog stays open.
                                            return;
                                        } else {
                                            params.token = offerToken;
                                            zzbl.zzc((ProductInfo) params.item, "ProductDetails is required for constructing ProductDetailsParams.");
                                            detailsList = ItemLists.of(new ProductParams(params));
                                        }
                                    }
                                    // Each entry in the copied list is checked: an empty list or a
                                    // null entry raises the argument error and returns before
                                    // dismiss.
                                    ArrayList detailsParams = new ArrayList(detailsList);
                                    if (detailsParams.isEmpty()) {
                                        Errors.illegalArgument("Details of the products must be provided.");
                                        return;
                                    }
                                    int count = detailsParams.size();
                                    while (i < count) {
                                        Object obj = detailsParams.get(i);
                                        i++;
                                        if ((ProductParams) obj == null) {
                                            Errors.illegalArgument("ProductDetailsParams cannot be null.");
                                            return;
                                        }
                                    }
                                    FlowParams flowParams = new FlowParams();
                                    // optString gives an empty string for a missing key, so
                                    // hasPackageName is false both when packageName is absent and
                                    // when it is empty.
                                    flowParams.hasPackageName = !((ProductParams) detailsParams.get(0)).product.json.optString("packageName").isEmpty();
                                    boolean needsOldSku = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                                    boolean oldSkuEmpty = TextUtils.isEmpty(null);
                                    if (needsOldSku && !oldSkuEmpty) {
                                        Errors.illegalArgument("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                        return;
                                    }
                                    flowParams.updateSettings = new UpdateSettings(12);
                                    flowParams.extraItems = new ArrayList();
                                    flowParams.productParams = zzca.zzj(detailsParams);
                                    // The flow is launched with the billing manager's own activity
                                    // and client; its response code is only logged here and is not
                                    // acted on.
                                    BillingOutcome result = billing.billingClient.launchFlow(billing.activity, flowParams);
                                    Logger.write(billing.logTag, "responseCode: " + result.responseCode, true);
                                }
                            }
                        }
                    }
                    // Reached by every buy path that did not return early, including the guard
                    // toasts and the product query.
                    dialog.dismiss();
                    return;
                }
            case 5 :
                {
                    dialog.dismiss();
                    return;
                }
            // Menu item 0 shows view 0, and items 1 to 5 set the map type to normal, terrain,
            // satellite, hybrid and none. Item 6 offers buying and item 7 opens legal notices,
            // while any other index does nothing. Menu picks never dismiss the dialog here.
            case 6 :
                {
                    GPSTrackViewer viewer = (GPSTrackViewer) this.activity;
                    String tag = viewer.logTag;
                    if (which == 0) {
                        viewer.displayView(0);
                    } else if (which == 7) {
                        viewer.startActivity(new Intent(viewer, LegalNoticesActivity.class));
                    } else if (which == 1) {
                        viewer.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    } else if (which == 2) {
                        viewer.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    } else if (which == 3) {
                        viewer.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    } else if (which == 4) {
                        viewer.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    } else if (which == 5) {
                        viewer.googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                    } else if (which == 6) {
                        BillingManager billing = viewer.billingManager;
                        if (billing == null) {
                            Logger.toast(viewer, tag, "In App Billing is not supported on your device", 1);
                        } else if (!billing.ready) {
                            Logger.toast(viewer, tag, "Please retry in 10 seconds", 1);
                            Logger.toast(viewer, tag, "Is In App Billing supported on your device?", 1);
                        } else if (billing.busy) {
                            Logger.toast(viewer, tag, "Please retry in 10 seconds", 1);
                        } else {
                            // The buy dialog opens only after the same three guards as type 4
                            // pass: a billing manager exists, it is ready, and it is not busy.
                            viewer.showBuyDialog();
                        }
                    }
                    return;
                }
            default : {
                // Any other type starts a BackgroundTask given this listener and 1, without
                // dismissing.
                new BackgroundTask(this, 1).start();
            }
        }
    }
}
