package dfki.km.medico.demo.gui.listener;

import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.roi.ROIManager;
import dfki.km.medico.listener.DefaultListener;
import dfki.km.medico.model.FresnelVizModel;
import dfki.km.medico.tsa.generated.unified.InformationElement;
import dfki.km.medico.utils.Util;
import dfki.km.medico.vizualisations.ContentPaneVis;

import ij.gui.Roi;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.talsaRex.ui.TalsaRex;
import org.talsaRex.ui.RCPInternalFrame;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.Resource;
import org.ontoware.rdf2go.model.node.Variable;

/**
 * Start a new view to display a double-clicked MIEO with a fresnel viz
 * 
 * 
 */
public class ROIDoubleClickListener {

	/**
	 * ROI that was double-clicked
	 */
	private Roi roi;

	/**
	 * Creating Viz after double-click
	 */
	private MouseEvent event;

	/**
	 * Viz of MIEO
	 */
	private ContentPaneVis<MouseListener> viz;

	/**
	 * fresnel wrapper
	 */
	private FresnelVizModel fresnelVizModel;

	/**
	 * RCPInternalFrame as parent for the viz panel
	 */
	private RCPInternalFrame frame;
	
	/**
	 * This object is disposed (eg. by second double-click)
	 */
	private boolean disposed;

	/**
	 * Constructor
	 * 
	 * @param {@link Roi} roi that was double-clicked
	 * @param event
	 *            Creating Viz after double-click
	 */
	public ROIDoubleClickListener(Roi roi, MouseEvent event) {
		this.roi = roi;
		this.event = event;
	}

	/**
	 * Builds a model from the clicked region's annotation and everything it links to, renders it
	 * with Fresnel, and shows it in a new internal frame at the click point.
	 */
	public void doDoubleClickAction() {

		final ROIs rois = ROIManager.getInstance().getROIs();
		
		/*
		 * Build a simple local mini-model with all the doubleclicked annotation entities and their statements
		 */
		// getRoi index
		int j = -1;
		// Finds the first ROI equal to the clicked one; if none matches, j stays -1.
		for (int i = 0; i < rois.size(); i++) {
			if (rois.getRoi(i).equals(roi)) {
				j = i;
				break;
			}
		}
		// get corresponding MIEO
		InformationElement info = rois.getMieoImageRegion(j);
		Model model = info.getModel();
		Model annotations = RDF2Go.getModelFactory().createModel();
		annotations.open();
		// add (MIEO asResource, predicate, object)
		ClosableIterator<Statement> iter = model.findStatements(info.asResource(), Variable.ANY, Variable.ANY);
		// Needs a fresh query because iter is consumed by the recursive walk below; these are the
		// root's own statements.
		annotations.addAll(model.findStatements(info.asResource(), Variable.ANY, Variable.ANY));
		// recursively add all statements of the objects of all statements
		doRecursiveStatementAdding(iter, model, annotations);
		iter.close();
		
		/*
		 *  renderModel the Model with fresnel
		 */
		// get fresnelViz
		fresnelVizModel = Setup.getInstance().getFresnelVis();
		// register Listener for annotation of ContentPaneVis
		viz = new ContentPaneVis(fresnelVizModel, new DefaultListener());
		// transform model
		com.hp.hpl.jena.rdf.model.Model jenaModel = Util.convertModels(annotations);
		// The view is registered before rendering so that it receives the rendered model.
		fresnelVizModel.addView(viz);
		// render model
		fresnelVizModel.renderModel(jenaModel);
		
		/*
		 * Render viz in a new internal frame
		 */
		frame = null;
		try {
			frame = TalsaRex.showView("plugins/views/HiddenPlugins/EmptyPanel", null);
			frame.add(viz.getPanel());
			// The event point is relative to the clicked component, not the desktop.
			frame.setLocation(event.getPoint());
			frame.setTitle("Double-Click to dispose");
			frame.setVisible(true);
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		disposed = false;
		// Closed only after the conversion and rendering above have read it.
		annotations.close();
	}

	/**
	 * helper method to travers all statements recursively
	 * @param iter
	 * @param source
	 * @param target
	 */
	private void doRecursiveStatementAdding(final ClosableIterator<Statement> iter, final Model source, final Model target) {
		

		// For every statement whose object is a resource not yet in target, first copies that
		// resource's statements into target, then walks them; a resource already copied (such as
		// one linking back) is not walked again. Literal objects are skipped because asResource
		// throws ClassCastException for them.
		Statement statement = null;
		while (iter.hasNext()) {
			statement = iter.next();
			Resource object = null;
			try {
				object = statement.getObject().asResource();
			} catch (ClassCastException e){
				continue;
			}
			if(object != null && !target.contains(object, Variable.ANY, Variable.ANY)){
				target.addAll(source.findStatements(object, Variable.ANY, Variable.ANY));
				doRecursiveStatementAdding(source.findStatements(object, Variable.ANY, Variable.ANY), source, target);
			}
		}
		// Closes the iterator this call was given, including those created by the recursive call.
		iter.close();
	}

	/**
	 * Closes the window and removes the viz from the fresnel model
	 */
	public void disposeIt(){
		// Valid only after doDoubleClickAction has created the frame; otherwise frame is null
		// here.
		frame.dispose();
		fresnelVizModel.removeView(viz);
		frame = null;
		disposed = true;
	}
	
	public boolean isDisposed(){
		return disposed;
	}
}
