package app.service;

/**
 * Base type of the services ServiceFactory creates.
 */
public interface BaseService extends Service {
}
