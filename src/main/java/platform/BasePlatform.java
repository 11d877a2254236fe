/*
 * Supplies a PlatformService on every call as a fresh anonymous object with no behaviour.
 */
package platform;

import service.PlatformService;

public class BasePlatform {

    /**
     * The base implementation's platform service.
     */
    public PlatformService createService() {
        return new PlatformService() {
        };
    }
}
