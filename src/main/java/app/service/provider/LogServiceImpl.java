/*
 * Accepts key-value pairs through put and discards them.
 */
package app.service.provider;

import app.service.pair.PairSetter;

public class LogServiceImpl implements PairSetter {

    @Override
    public void put(String clickId, String appReportData) {
    }
}
