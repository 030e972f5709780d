package eg;

import java.io.Serializable;

// this class is used to store and serialize the prefs
public class SerializedPrefs implements Serializable {
		/**
		 * The last directory used; it stays null until set.
		 */
		String curr_dir;
		
		public SerializedPrefs() {}
		
		public void setCurrentDirectory(String curr_dir) {
			this.curr_dir = curr_dir;
		}
		
		public String getCurrentDirectory() {
			return this.curr_dir;
		}
	}
