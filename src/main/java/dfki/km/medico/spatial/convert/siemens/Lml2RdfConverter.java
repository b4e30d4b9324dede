package dfki.km.medico.spatial.convert.siemens;

import ij.gui.PointRoi;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ontoware.rdf2go.model.Model;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import dfki.km.medico.annotation.AnnotationsList;
import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

/**
 * Converts an LML file into annotations. An LML file lists named landmarks on one image:
 * &lt;lml image="path relative to the LML file"&gt;&lt;landmark name="heart" x="120" y="95"/&gt;...&lt;/lml&gt;.
 * Each landmark becomes a point region of that image, labelled with its name and annotated with
 * the anatomy concept of that name in the "fma" list (or the name itself when the list lacks it).
 */
public class Lml2RdfConverter {

	private final File lmlFile;

	public Lml2RdfConverter(File lmlFile) {
		this.lmlFile = lmlFile;
	}

	public Model getModel() {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lmlFile).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("Not an LML file: " + lmlFile, e);
		}
		File image = new File(lmlFile.getAbsoluteFile().getParentFile(), root.getAttribute("image"));
		TripleStoreConnection tsc = new TripleStoreConnection();
		ROIs rois = new ROIs(new MedicoResource(image).getRDF2GoURI(), tsc);
		NodeList landmarks = root.getElementsByTagName("landmark");
		for (int i = 0; i < landmarks.getLength(); i++) {
			Element landmark = (Element) landmarks.item(i);
			String name = landmark.getAttribute("name");
			PointRoi roi = new PointRoi(Math.round(Float.parseFloat(landmark.getAttribute("x"))),
					Math.round(Float.parseFloat(landmark.getAttribute("y"))));
			roi.setName(name);
			rois.addRoi(roi);
			String concept = UriResolver.getInstance().getSaytList("fma").getUri(name);
			new AnnotationsList(rois.getMieoImageRegion(i), ImageAnnotation.ANATOMICALANNOTATION)
					.add(concept != null ? concept : name);
		}
		return tsc.getModel();
	}
}
