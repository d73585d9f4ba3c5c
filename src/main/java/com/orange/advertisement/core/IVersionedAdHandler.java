/*
 * An ad handler that also reports an integer version through getVersion.
 */
package com.orange.advertisement.core;

public interface IVersionedAdHandler extends IAdHandler {
    int getVersion();
}
