package app.feature.grouping.base;

/**
 * Base class of the grouping managers (see app.grouping.data.DeviceGroupManager).
 */
public abstract class BaseManager {
}
