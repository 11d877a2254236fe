/*
 * A marker interface for platform services; it declares no methods.
 */
package service;

public interface PlatformService {
}
