/*
 * Builds a console panel and, within the constructor, asks for one RDF file. It reads the file
 * into a new model from the RDF2Go factory, reports the statement count and merges the model into
 * the "ImageAnnotations" triple store. Then it calls SearchIndexCreator.updateImageAnnotations.
 * Read or model errors are only printed to standard error, leaving the console without an import
 * line.
 */
package dfki.km.medico.demo.gui.annotate;

import com.siemens.scr.ids.indexsearch.SearchIndexCreator;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.filesystem.FileNameUtils;
import dfki.km.medico.common.tsa.ModelUtils;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.gui.roi.RdfAndDirectoryChooserFiler;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.model.Model;

/**
 * Dialog to import RDF image annotations.
 */
public class RdfImportDialog extends JPanel {
    private static final long serialVersionUID = 2191798051399763453L;
    private JTextArea textarea;

    public RdfImportDialog() {
        setName("RdfImportDialog");

        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Console"),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));

        textarea = new JTextArea();
        JScrollPane scrollableTextArea = new JScrollPane(textarea);
        scrollableTextArea.setMinimumSize(new Dimension(600, 300));
        scrollableTextArea.setPreferredSize(new Dimension(600, 300));
        scrollableTextArea.setMaximumSize(new Dimension(600, 300));
        add(scrollableTextArea);

        JFileChooser fileChooser;
        // Same starting folder rule as the LML batch dialog: the configured directory if it
        // exists, else the sample data folder.
        if (new File(Config.getInstance().getProperty("defaultImageDirectory")).exists()) {
            fileChooser = (new JFileChooser(new File(Config.getInstance().getProperty("defaultImageDirectory"))));
        } else {
            fileChooser = (new JFileChooser(new File(System.getProperty("user.dir")
                    + System.getProperty("file.separator") + "src/main/resources/sampleData")));
        }

        fileChooser.addChoosableFileFilter(new RdfAndDirectoryChooserFiler());
        // Only an approved choice counts; cancelling or closing the chooser leads to the else
        // branch and its error message.
        int answer = fileChooser.showOpenDialog(null);

        if (answer == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {

            Model model = RDF2Go.getModelFactory().createModel();
            // The model is opened before readFrom fills it.
            model.open();

            try {
                // The stream is closed once reading ends, even when readFrom throws.
                try (FileInputStream fis = new FileInputStream(fileChooser.getSelectedFile())) {
                    model.readFrom(fis);
                }

                textarea.setText(textarea.getText() + "\nImported " + ModelUtils.countStatements(model)
                        + " statments from " + FileNameUtils.abbreviateFilename(fileChooser.getSelectedFile().getAbsolutePath()));

                // Reached only after a successful read and count; an earlier exception skips both
                // the merge and the index update that follows it.
                TripleStoreConnectionManager.getInstance()
                        .getConnectionByName("ImageAnnotations")
                        .getModel()
                        .addModel(model);

                new SearchIndexCreator().updateImageAnnotations();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ModelRuntimeException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            JOptionPane.showMessageDialog(null, "Please select an RDF file for import!");
            // Replaces any console text, whereas the success path appends.
            textarea.setText("Error: You did not specify a file from which to import!");
        }
    }
}
