/*
 * Wraps one reused JFileChooser for save and open dialogs. Each show method clears the last
 * selection and sets the given filter before showing the dialog over the frame, and returns the
 * chooser's result, which callers compare with APPROVE_OPTION. getSelectedPath then yields the
 * absolute path of the chosen file, or an empty string when there is none.
 */
package x.gui.components.core;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import x.gui.frame.main.TXMainFrame;

public final class TXFileChooser {

    public static final int APPROVE_OPTION = JFileChooser.APPROVE_OPTION;

    private final JFileChooser _eFileChooser;

    public TXFileChooser(File directory_, boolean acceptAllFileFilterUsed) {
        _eFileChooser = new JFileChooser(directory_);
        _eFileChooser.setAcceptAllFileFilterUsed(acceptAllFileFilterUsed);
    }

    public int showSaveDialog2(TXMainFrame frame, FileNameExtensionFilter fileNameExtensionFilter) {
        // Clearing first keeps a file picked in an earlier dialog from showing up as preselected.
        _eFileChooser.setSelectedFiles(null);
        _eFileChooser.setFileFilter(fileNameExtensionFilter);
        return _eFileChooser.showSaveDialog(frame);
    }

    public String getSelectedPath() {
        File file = _eFileChooser.getSelectedFile();
        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    public int showOpenDialog2(TXMainFrame frame, FileNameExtensionFilter fileNameExtensionFilter) {
        _eFileChooser.setSelectedFiles(null);
        _eFileChooser.setFileFilter(fileNameExtensionFilter);
        return _eFileChooser.showOpenDialog(frame);
    }

}
