package app.upgrade;

/**
 * Parsed upgrade offer, built by UpgradeManager and shown by UpgradeDialog.
 */
public class UpgradeInfo {
    public int type;
    public int verCode;
    public String verName;
    public String msg;
    public String localizedMsg;
    public String channel;
}
