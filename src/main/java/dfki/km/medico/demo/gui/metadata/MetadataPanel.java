/*
 * Shows the stored metadata of one image file as a Fresnel visualisation inside a panel. A
 * MetadataResolver maps the file URI to its image, series, study and patient. Statements about
 * those resources are copied from the ImageAnnotations store into a temporary RDF2Go model,
 * converted to a Jena model, and rendered through the FresnelVizModel held by Setup. The
 * no-argument constructor uses the URI of the curve currently set in Setup.
 */
package dfki.km.medico.demo.gui.metadata;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.listener.DefaultListener;
import dfki.km.medico.model.FresnelVizModel;
import dfki.km.medico.utils.Util;
import dfki.km.medico.vizualisations.ContentPaneVis;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdfreactor.runtime.ReactorRuntimeEntity;

public class MetadataPanel extends JPanel {

	private static final long serialVersionUID = 138702200998587980L;

	/**
	 * Field initializers run before the constructor body, so the connection is already available
	 * when createPanel calls addStatementsToModel.
	 */
	private final TripleStoreConnection tscImageAnnotations = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations");

	private FresnelVizModel fresnelVizModel;
	ContentPaneVis<MouseListener> vis;

	public MetadataPanel() {
		createPanel(Setup.getInstance().getCurve().getRDF2GoURI().toString());
	}
	
	public MetadataPanel(String uri) {
		createPanel(uri);
	}
	
	public MetadataPanel(URI uri) {
		createPanel(uri.toString());
	}
	
	private void createPanel(String uri) {
		MetadataResolver mr = new MetadataResolver(uri);
		// A temporary model collects, from every graph of the store, the statements whose subject
		// is one of the four resolved resources; a resource the resolver did not find adds nothing.
		Model rdf2goModel = RDF2Go.getModelFactory().createModel();
		rdf2goModel.open();
		addStatementsToModel(rdf2goModel,mr.getPatient());
		addStatementsToModel(rdf2goModel,mr.getStudy());
		addStatementsToModel(rdf2goModel,mr.getSeries());
		addStatementsToModel(rdf2goModel,mr.getImage());
		// Conversion and rendering must read the temporary model before it is closed on the next
		// line.
		renderData(Util.convertModels( rdf2goModel));
		rdf2goModel.close();
		setBorder(null);
		// A 1 by 1 grid makes the single visualisation panel fill the whole 600 by 400 preferred
		// area.
		setLayout( new GridLayout(1, 1));
		setPreferredSize(new Dimension(600,400));
	}
	
	private void renderData(com.hp.hpl.jena.rdf.model.Model jenaModel) {
		fresnelVizModel = Setup.getInstance().getFresnelVis();
		vis = new ContentPaneVis<MouseListener>(fresnelVizModel,new DefaultListener());
		fresnelVizModel.addView(vis);
		fresnelVizModel.renderModel(jenaModel);
		add(vis.getPanel());
	}

	private void addStatementsToModel(Model model,ReactorRuntimeEntity resource) {
		if(resource == null) {
			return;
		}
		ClosableIterator<Statement> statements = tscImageAnnotations.getModelSet().findStatements(Variable.ANY, resource.asURI(), Variable.ANY, Variable.ANY);
		model.addAll(statements);
		// The iterator is closed once addAll has consumed it, which releases the store's result.
		statements.close();
	}
}
