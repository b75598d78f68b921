package unnamed;

import java.util.HashMap;

/**
 * What a billing query found: the products' details and the purchases, each keyed by product id.
 */
public final class Inventory {
    public final HashMap<String, ProductInfo> skuDetailsMap = new HashMap<String, ProductInfo>();
    public final HashMap<String, PurchaseInfo> purchaseMap = new HashMap<String, PurchaseInfo>();
}
