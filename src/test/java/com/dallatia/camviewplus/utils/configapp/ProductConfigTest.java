/*
 * Checks the product configuration. ProductConfigRegistry.initProduct builds the config for the
 * current build into a static field, and does so only while that field is null. The config's
 * getters return the product's own values plus the defaults it inherits. The static field and the
 * default locale are process-wide, so tearDown restores the locale and clears the field to keep
 * tests from seeing each other's state.
 */
package com.dallatia.camviewplus.utils.configapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class ProductConfigTest {

    /**
     * Captured when the test instance is created, before any test changes the locale.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
        ProductConfigRegistry.productConfig = null;
    }

    @Test
    public void initProductCreatesTheBuildsConfigOnce() {
        // Cleared first so that initProduct has to create the config instead of reusing one.
        ProductConfigRegistry.productConfig = null;
        ProductConfigRegistry.initProduct();
        BaseProductConfig config = ProductConfigRegistry.productConfig;
        assertTrue(config instanceof TaiwanBossProductConfig);
        // A second call leaves the same instance in place.
        ProductConfigRegistry.initProduct();
        assertSame(config, ProductConfigRegistry.productConfig);

        assertEquals("https://reseller-support.example/privacy_policy.html", config.getPrivacyPolicyUrl());
        assertArrayEquals(new String[]{"feedback@reseller-support.example"}, config.getFeedbackEmail());
        assertEquals("taiwanbossview", config.getLgPack());
        assertEquals("taiwanbossview", config.getSkin());
        assertEquals("taiwanboss", config.getOldDbPath());
        assertFalse(config.enableUserAccount());
        assertTrue(config.hideOfflineLiveChannel());
        assertTrue(config.isEnableCast());
        // base defaults it does not override
        assertEquals(23, config.getCustomer());
        assertEquals(80, config.getDefaultPort());
        assertEquals(9000, config.getDefaultClientPort());
        assertEquals(100, config.getMaxDeviceCountLimit());

        // Each of these product checks returns false for this build.
        assertFalse(ProductConfigRegistry.isAiColorApp());
        assertFalse(ProductConfigRegistry.isHomeSafeViewApp());
        assertFalse(ProductConfigRegistry.isTheRedMobileApp());
        assertFalse(ProductConfigRegistry.isIuvsProApp());
        assertFalse(ProductConfigRegistry.isCtViewerApp());
        assertFalse(ProductConfigRegistry.isIsiwiPlusApp());
        assertFalse(ProductConfigRegistry.isBascomApp());
        assertFalse(ProductConfigRegistry.isSatvisionApp());
    }

    @Test
    public void bascomPrivacyUrlFollowsTheLanguage() {
        BascomProductConfig config = new BascomProductConfig();
        // The link is chosen from the default locale at each call, not when the config is built:
        // French gets its own page, and Japanese falls back to the general one.
        Locale.setDefault(Locale.FRANCE);
        assertEquals("https://www.oem-partner.example/privacy-fr.html", config.getPrivacyPolicyUrl());
        Locale.setDefault(Locale.JAPAN);
        assertEquals("https://www.oem-partner.example/privacy.html", config.getPrivacyPolicyUrl());
    }
}
