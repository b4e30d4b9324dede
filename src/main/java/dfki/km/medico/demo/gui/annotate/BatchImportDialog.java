/*
 * Builds a console panel, then, still inside the constructor, opens a multi-select chooser for LML
 * files and directories and imports each chosen item. batchImportLml walks directories
 * recursively. It converts each plain file to an RDF model with Lml2RdfConverter, logs its
 * statement count in the text area and adds the model to the "ImageAnnotations" triple store. The
 * panel is returned only after the whole batch has run.
 */
package dfki.km.medico.demo.gui.annotate;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.filesystem.FileNameUtils;
import dfki.km.medico.common.tsa.ModelUtils;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.gui.roi.LmlAndDirectoryChooserFiler;
import dfki.km.medico.spatial.convert.siemens.Lml2RdfConverter;

import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.ontoware.rdf2go.model.Model;

/**
 * Dialog to import LML image annotations.
 */
public class BatchImportDialog extends JPanel {
    private static final long serialVersionUID = 1534487628755773220L;
    private JTextArea textarea;

    public BatchImportDialog() {
        setName("BatchImportPanel");

        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Console"),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));

        textarea = new JTextArea();
        JScrollPane scrollableTextArea = new JScrollPane(textarea);
        scrollableTextArea.setMinimumSize(new Dimension(600, 300));
        scrollableTextArea.setPreferredSize(new Dimension(600, 300));
        scrollableTextArea.setMaximumSize(new Dimension(600, 300));
        add(scrollableTextArea);

        JFileChooser fileChooser;
        // Starts in the configured defaultImageDirectory when that path exists, otherwise in
        // src/main/resources/sampleData under the working directory.
        if (new File(Config.getInstance().getProperty("defaultImageDirectory")).exists()) {
            fileChooser = (new JFileChooser(new File(Config.getInstance().getProperty("defaultImageDirectory"))));
        } else {
            fileChooser = (new JFileChooser(new File(System.getProperty("user.dir")
                    + System.getProperty("file.separator") + "src/main/resources/sampleData")));
        }

        fileChooser.addChoosableFileFilter(new LmlAndDirectoryChooserFiler());
        fileChooser.setMultiSelectionEnabled(true);
        // The dialog's return value is not checked; what follows depends only on getSelectedFiles.
        fileChooser.showOpenDialog(null);

        if (fileChooser.getSelectedFiles() != null) {
            for (File f : fileChooser.getSelectedFiles()) {
                batchImportLml(f);
            }

            // Appended once, after the lines of every processed file.
            textarea.setText(textarea.getText() + "\nFinished Batch Processing");
        } else {

            JOptionPane.showMessageDialog(null, "Please select at least one file for import!");
        }
    }

    private void batchImportLml(File file) {
        if (file.isDirectory()) {
            // list gives bare names, so each is joined with its parent directory to form the path
            // for the recursive call.
            String[] children = file.list();
            for (String child : children) {
                // Recursive import
                batchImportLml(new File(file, child));
            }

        } else {
            // Each log step rewrites the whole text as the old text plus a new line, so entries
            // appear in processing order.
            textarea.setText(textarea.getText() + "\nProcessing "
                    + FileNameUtils.abbreviateFilename(file.getAbsolutePath()));

            final Lml2RdfConverter converter = new Lml2RdfConverter(file);
            final Model model = converter.getModel();
            textarea.setText(textarea.getText() + "\nImported " + ModelUtils.countStatements(model)
                    + " statments.\n");
            // Each file's statements are added as soon as that file is converted, so an exception
            // midway keeps the files already imported.
            TripleStoreConnectionManager.getInstance()
                    .getConnectionByName("ImageAnnotations")
                    .getModel()
                    .addModel(model);
        }

    }
}
