/*
 * Connects operating system application events to the program: an open-file event hands the named
 * file to an Opener, and a quit event calls quit on each listener added through registerForQuit. A
 * queue of file names and a dropped flag are kept for polling callers.
 */
package org.renvatec;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import eg.Opener;
import eg.QuitListener;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
*<p>OSXApplication is an Application subclass that
* registers handlers for open-file events, which open the file,
* and for quit events, which notify the registered quit listeners.
*/
public class OSXApplication extends Application {

   Vector files;
   Vector quitListeners;
   boolean dropped;
   
   public OSXApplication() {
     super();
     files = new Vector();
     dropped = false;
     quitListeners = new Vector();
     this.addApplicationListener(new ApplicationAdapter() {
         public void handleOpenFile(ApplicationEvent e) {
            String name = e.getFilename();
            // The Opener runs later on the Swing event thread, so this handler returns at once;
            // each event gets its own new frame titled "Open".
            SwingUtilities.invokeLater(new Opener(new JFrame("Open"), new File(name)));
         }
         public void handleQuit(ApplicationEvent evt) {
            if (quitListeners.size() > 0) {
                Enumeration e = quitListeners.elements();
                // Listeners are called in the order they were registered.
                while (e.hasMoreElements())  {
                   QuitListener ql = (QuitListener) e.nextElement();
                   ql.quit();
                }
            }
         }
      });
   }
   
   public boolean hasDropped() {
      return dropped;
   }
   
   /**
    * Returns names first in, first out, removing each one, and null once the queue is empty.
    */
   public String getNextFile() {
      if (files.size() == 0) {
         return null;
      }
      String name = (String) files.elementAt(0);
      files.removeElementAt(0);
      return name;
   }

   public void registerForQuit(QuitListener ql) {
     quitListeners.addElement(ql);
   }
     
}
