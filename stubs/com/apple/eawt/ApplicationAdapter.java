/*
 * Stand-in for macOS's com.apple.eawt (see Application): a listener whose handlers do nothing until
 * overridden.
 */
package com.apple.eawt;

public class ApplicationAdapter {

    public void handleOpenFile(ApplicationEvent evt) {
    }

    public void handleQuit(ApplicationEvent evt) {
    }
}
