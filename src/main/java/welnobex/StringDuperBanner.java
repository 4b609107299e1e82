/*
 * Logs a three-line framed notice at info level, saying the stringduper mod has loaded, each time
 * printBanner is called.
 */
package welnobex;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public class StringDuperBanner {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static void printBanner() {
        LOGGER.info("========================================");
        LOGGER.info("  StringDuper (stringduper) loaded");
        LOGGER.info("========================================");
    }
}
