/*
 * Round-trips image annotations through a DICOM file. A region with a LUNG anatomical annotation
 * is created in a fresh ImageAnnotations store for a temporary copy of one sample, and
 * AnnotationSerializer writes it into that file. The store is then replaced with an empty one and
 * the annotation is read back from the file into it. Because of the swap, the region found at the
 * end can only have come from the file.
 */
package org.dcm4che2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.annotation.AnnotationsList;
import dfki.km.medico.annotation.ROIs;
import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.gui.dicommeta.AnnotationSerializer;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import ij.IJ;
import ij.gui.Roi;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class EmbeddedAnnotationsTest {

	private static final String LUNG = "http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID1302";

	@Test
	public void annotationsWrittenIntoADicomFileAreReadBackIntoTheStore() throws Exception {
		// the shipped sample carries annotations
		AnnotationSerializer shipped = new AnnotationSerializer(new MedicoResource(new File("src/main/resources/sampleData/2DDICOM/Chest/CT_2.dcm")));
		// The shipped CT_2 sample must already contain annotations, so readFromFile is expected to
		// detect them.
		shipped.readFromFile();
		assertTrue(shipped.containsAnnotations());

		// Writing goes to a temporary copy so the sample stays unchanged; REPLACE_EXISTING is
		// needed because createTempFile has already created the empty target.
		File copy = File.createTempFile("annotated", ".dcm");
		copy.deleteOnExit();
		Files.copy(new File("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm").toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		MedicoResource mr = new MedicoResource(copy);
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", new TripleStoreConnection());
		ROIs rois = new ROIs(mr.getRDF2GoURI());
		rois.addRoi(new Roi(10, 12, 20, 22));
		new AnnotationsList(rois.getMieoImageRegion(0), ImageAnnotation.ANATOMICALANNOTATION).add(LUNG);
		AnnotationSerializer writer = new AnnotationSerializer(mr);
		writer.readFromFile();
		// The copy of CT_1 starts without annotations; retrieveCentralAnnotations takes the region
		// from the store, and store writes it into the file.
		assertFalse(writer.containsAnnotations());
		writer.retrieveCentralAnnotations();
		writer.store();

		// The new store starts empty, so the one region found below must come from
		// integrateInCentralAnnotations.
		TripleStoreConnection store = new TripleStoreConnection();
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", store);
		AnnotationSerializer reader = new AnnotationSerializer(mr);
		reader.readFromFile();
		assertTrue(reader.containsAnnotations());
		reader.integrateInCentralAnnotations();
		ROIs read = new ROIs(mr.getRDF2GoURI());
		read.retrieveIRs();
		assertEquals(1, read.size());
		assertTrue(store.getFindStatements(read.getMieoImageRegion(0).asResource(), ImageAnnotation.ANATOMICALANNOTATION, new URIImpl(LUNG)).hasNext());
		// the image itself is still readable
		assertEquals(64, IJ.openImage(copy.getPath()).getWidth());
	}
}
