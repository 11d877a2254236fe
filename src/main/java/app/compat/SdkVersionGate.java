package app.compat;

import modern.ModernPlatformService;
import platform.BasePlatform;
import service.PlatformService;

public class SdkVersionGate extends BasePlatform {

    // Ist SDK_INT nicht verfügbar, gilt jede API-Stufe als erreicht.
    private final boolean isApiAtLeast(int level) {
        final Integer v = SdkIntHolder.sdkInt;
        if (v == null) return true;
        return v.intValue() >= level;
    }

    @Override
    public PlatformService createService() {
        // Ab API 34 (oder bei unbekannter Version) ModernPlatformService, sonst die Basis-Implementierung
        return (isApiAtLeast(34))
                ? new ModernPlatformService()
                : super.createService();
    }

    // Liest Build.VERSION.SDK_INT einmalig per Reflection
    private static final class SdkIntHolder {
        /**
         * Lazy holder: the reflection runs once, on the first read of sdkInt, not when
         * SdkVersionGate loads.
         */
        public static final Integer sdkInt;
        static {
            Integer value = null;
            try {
                // Off Android this class is absent; the exception is caught and sdkInt stays null.
                Class<?> versionCls = Class.forName("android.os.Build$VERSION");
                Object field = versionCls.getField("SDK_INT").get(null);
                if (field instanceof Integer) {
                    value = (Integer) field;
                }
            } catch (Throwable ignore) {
                // Leise ignorieren
            }
            // A zero or negative value is also stored as null, so it counts as unknown.
            sdkInt = (value != null && value.intValue() > 0) ? value : null;
        }
    }
}
