/*
 * Stand-in for macOS's com.apple.eawt (see Application): an application event, naming the file of
 * an open-file event.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {

    private final String filename;

    public ApplicationEvent(Application source, String filename) {
        super(source);
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
