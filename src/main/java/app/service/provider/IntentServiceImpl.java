/*
 * An empty BaseService implementation that adds no members.
 */
package app.service.provider;

import app.service.BaseService;

public class IntentServiceImpl implements BaseService {
}
