package com.beltavia.commerce.config;

/**
 * Global constants for beltavia commerce provider.
 */
public class BeltaViaGlobalConstants {

    /**
     * Commerce provider for Elastic Path in Composite Commerce.
     */
    public static final String COMMERCE_PROVIDER = "beltavia";

    /**
     * The product identifier attribute Elastic Path SKU code in AEM.
     */
    public static final String PRODUCT_IDENTIFIER = "cq:productSkuCode";
}
