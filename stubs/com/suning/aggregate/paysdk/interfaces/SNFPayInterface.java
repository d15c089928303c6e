/*
 * Stand-in for the Suning aggregate pay SDK's bridge interface: the app launches the WeChat mini
 * program for the SDK and says whether the launch went out.
 */
package com.suning.aggregate.paysdk.interfaces;

public interface SNFPayInterface {
    boolean launchWXMiniProgram(String userName, String path);
}
