/*
 * Stand-in for macOS's application API (com.apple.eawt), which exists only in Apple's JDK. It keeps
 * the listeners, and openFile and quit do the host's part: each makes an event and hands it to every
 * kept listener, as macOS does when a file is opened on the application or Quit is chosen.
 */
package com.apple.eawt;

import java.util.ArrayList;

public class Application {

    private final ArrayList listeners = new ArrayList();

    public Application() {
    }

    public void addApplicationListener(ApplicationAdapter listener) {
        listeners.add(listener);
    }

    public void openFile(String path) {
        ApplicationEvent evt = new ApplicationEvent(this, path);
        for (int i = 0; i < listeners.size(); i++)
            ((ApplicationAdapter) listeners.get(i)).handleOpenFile(evt);
    }

    public void quit() {
        ApplicationEvent evt = new ApplicationEvent(this, null);
        for (int i = 0; i < listeners.size(); i++)
            ((ApplicationAdapter) listeners.get(i)).handleQuit(evt);
    }
}
