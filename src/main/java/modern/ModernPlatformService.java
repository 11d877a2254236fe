package modern;

import service.PlatformService;

/**
 * The platform service from API 34 on.
 */
public class ModernPlatformService implements PlatformService {
}
