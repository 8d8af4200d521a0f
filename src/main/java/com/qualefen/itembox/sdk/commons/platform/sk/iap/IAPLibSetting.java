package com.qualefen.itembox.sdk.commons.platform.sk.iap;

/**
 * Plain holder passed to IAPActivity.IAPLibInit.
 */
public class IAPLibSetting
{
    //AppID
    public String AppID = "";
    //DeveloperID
    public String PID = "";
    //BilingProxy IP
    public String BP_IP = null;
    //BilingProxy Port
    public int BP_Port = 0;
    //Cient Callback Interface Object
    public OnClientListener ClientListener = null;

    /**
     * Sets AppID back to null over the "" initialiser, so AppID stays null until it is assigned.
     */
    public IAPLibSetting() {
        this.AppID = null;
        this.BP_IP = null;
        this.BP_Port = 0;
        this.ClientListener = null;
    }
}
