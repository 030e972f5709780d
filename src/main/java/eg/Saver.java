package eg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;

/**
 * Asks for a file with a save dialog and writes the definitions' XML into it, inside the <eg>
 * root element that Opener reads. Cancel writes nothing.
 */
public class Saver implements Runnable {

    String xml;

    public Saver(String xml) {
        this.xml = xml;
    }

    public void run() {
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(ElectionGames.getCurrentDirectory());
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        try {
            Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            w.write(new StringBuffer("<eg>\n").append(xml).append("</eg>\n").toString());
            w.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        ElectionGames.setCurrentDirectory(chooser.getCurrentDirectory());
    }

    /**
     * The text with XML's markup characters written as entities, which Opener's parser turns back;
     * a null text gives "null", as appending it did.
     */
    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
