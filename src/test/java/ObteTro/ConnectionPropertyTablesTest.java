/*
 * Checks that every connection property table returns its rows as runs of 19 strings and hands
 * back the same array each time, and that the ProxyAutoDetect default follows the operating system
 * as ConfigUtil reports it.
 */
package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConnectionPropertyTablesTest {

    @Test
    void everyTableHands19StringRowsOutOnceBuilt() {
        ConnectionPropertySource[] tables = {
            ConnectionProperties.instance, ConnectionProperties2.instance, ConnectionProperties3.instance,
            ConnectionPropertyInfo.INSTANCE, ConnectionPropertyInfo2.instance, ConnectionPropertyInfo3.INSTANCE,
            ConnectionPropertyMetadata.INSTANCE, ExcelServicesConnectionProperties.INSTANCE,
            ExcelServicesProperties.instance, ExcelServicesProperties2.INSTANCE, ExcelServicesProperties3.instance,
            ExcelServicesProperties4.INSTANCE, SharePointConnectionProperties.instance};
        for (ConnectionPropertySource t : tables) {
            String[] rows = t.getProperties();
            // Each property takes 19 consecutive strings, so the length must be a positive
            // multiple of 19; the class name labels a failure.
            assertTrue(rows.length > 0 && rows.length % 19 == 0, t.getClass().getSimpleName());
            // A repeat call must return the same array, built once.
            assertSame(rows, t.getProperties());
        }
    }

    @Test
    void proxyAutoDetectDefaultFollowsTheOperatingSystem() {
        String[] rows = new ExcelServicesProperties4().getProperties();
        int i = java.util.Arrays.asList(rows).indexOf("ProxyAutoDetect");
        boolean unix = ConfigUtil.matchesOs("Unix", ConfigUtil.getOsName());
        // The default sits three strings after the property name: False on Unix, True elsewhere.
        assertEquals(unix ? "False" : "True", rows[i + 3]);
        assertTrue(ConfigUtil.matchesOs("Unix", "Linux"));
        assertFalse(ConfigUtil.matchesOs("Unix", "Mac OS X"));
        assertTrue(ConfigUtil.matchesOs("Mac", "Mac OS X"));
    }
}
