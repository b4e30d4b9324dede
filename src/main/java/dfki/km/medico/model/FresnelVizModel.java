package dfki.km.medico.model;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import dfki.km.medico.vizualisations.ContentPaneVis;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Renders RDF through Fresnel lenses and formats (http://www.w3.org/2004/09/fresnel#) to HTML for its
 * views. A lens with fresnel:classLensDomain applies to the instances of that class, a lens with
 * fresnel:purpose fresnel:defaultLens to the others; fresnel:showProperties (with
 * fresnel:allProperties for the rest) and fresnel:hideProperties choose the properties, a Format's
 * fresnel:label names them. Other names come from the rdfs:labels of the added ontologies.
 */
public class FresnelVizModel {

	private static final Logger logger = Logger.getLogger(FresnelVizModel.class);

	public static final String FRESNEL = "http://www.w3.org/2004/09/fresnel#";

	private final Model lenses = ModelFactory.createDefaultModel();
	private final Model ontology = ModelFactory.createDefaultModel();
	/** The views added since the last rendering. */
	private final List<ContentPaneVis<?>> unrenderedViews = new ArrayList<ContentPaneVis<?>>();

	public FresnelVizModel(File lensN3) {
		read(lenses, lensN3, "N3");
	}

	public void addOntology(File owl) {
		read(ontology, owl, "RDF/XML");
	}

	private static void read(Model m, File file, String lang) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				m.read(in, file.toURI().toString(), lang);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			logger.error("Could not read " + file + ": " + e.getMessage());
		}
	}

	public void addView(ContentPaneVis<?> view) {
		unrenderedViews.add(view);
	}

	public void removeView(ContentPaneVis<?> view) {
		unrenderedViews.remove(view);
	}

	/** Shows the rendering of data in every view added since the last rendering; views already showing one keep it. */
	public void renderModel(Model data) {
		String html = render(data);
		for (ContentPaneVis<?> view : unrenderedViews) {
			view.show(html);
		}
		unrenderedViews.clear();
	}

	/** One table per subject of data, its properties as the lens for its class selects them. */
	public String render(Model data) {
		StringBuilder html = new StringBuilder("<html><body>");
		List<Resource> subjects = data.listSubjects().toList();
		subjects.sort((a, b) -> a.toString().compareTo(b.toString()));
		for (Resource subject : subjects) {
			Resource lens = lensFor(subject);
			Resource type = subject.getPropertyResourceValue(RDF.type);
			html.append("<h3>").append(type == null ? "" : escape(label(type)) + ": ").append(escape(label(subject))).append("</h3><table>");
			for (Property p : properties(subject, lens)) {
				StmtIterator values = subject.listProperties(p);
				while (values.hasNext()) {
					RDFNode o = values.next().getObject();
					html.append("<tr><td><b>").append(escape(propertyLabel(p))).append("</b></td><td>")
							.append(escape(o.isLiteral() ? o.asLiteral().getLexicalForm() : label(o.asResource()))).append("</td></tr>");
				}
			}
			html.append("</table>");
		}
		return html.append("</body></html>").toString();
	}

	private Resource lensFor(Resource subject) {
		Resource defaultLens = null;
		ResIterator it = lenses.listSubjectsWithProperty(RDF.type, lenses.createResource(FRESNEL + "Lens"));
		while (it.hasNext()) {
			Resource lens = it.next();
			Statement domain = lens.getProperty(lenses.createProperty(FRESNEL + "classLensDomain"));
			if (domain != null && subject.hasProperty(RDF.type, domain.getObject())) {
				return lens;
			}
			if (lens.hasProperty(lenses.createProperty(FRESNEL + "purpose"), lenses.createResource(FRESNEL + "defaultLens"))) {
				defaultLens = lens;
			}
		}
		return defaultLens;
	}

	/** The shown properties in lens order; without a lens all of them, sorted. */
	private List<Property> properties(Resource subject, Resource lens) {
		Set<Property> present = new TreeSet<Property>((a, b) -> a.getURI().compareTo(b.getURI()));
		StmtIterator it = subject.listProperties();
		while (it.hasNext()) {
			present.add(it.next().getPredicate());
		}
		if (lens == null) {
			return new ArrayList<Property>(present);
		}
		Set<Property> hidden = new LinkedHashSet<Property>(list(lens, "hideProperties"));
		Set<Property> shown = new LinkedHashSet<Property>();
		List<Property> listed = list(lens, "showProperties");
		for (Property p : listed) {
			if (p.getURI().equals(FRESNEL + "allProperties")) {
				for (Property q : present) {
					if (!hidden.contains(q) && !listed.contains(q)) {
						shown.add(q);
					}
				}
			} else if (present.contains(p)) {
				shown.add(p);
			}
		}
		return new ArrayList<Property>(shown);
	}

	private List<Property> list(Resource lens, String name) {
		List<Property> result = new ArrayList<Property>();
		Statement s = lens.getProperty(lenses.createProperty(FRESNEL + name));
		if (s != null && s.getObject().canAs(RDFList.class)) {
			for (RDFNode n : s.getObject().as(RDFList.class).asJavaList()) {
				result.add(lenses.createProperty(n.asResource().getURI()));
			}
		}
		return result;
	}

	private String propertyLabel(Property p) {
		ResIterator formats = lenses.listSubjectsWithProperty(lenses.createProperty(FRESNEL + "propertyFormatDomain"), p);
		while (formats.hasNext()) {
			Statement l = formats.next().getProperty(lenses.createProperty(FRESNEL + "label"));
			if (l != null && l.getObject().isLiteral()) {
				return l.getString();
			}
		}
		return label(p);
	}

	/** The rdfs:label in the data, else the English or untagged one from the ontology, else the local name, else the URI. */
	private String label(Resource r) {
		if (r.isAnon()) {
			return "_:" + r.getId();
		}
		if (r.hasProperty(RDFS.label)) {
			return r.getProperty(RDFS.label).getString();
		}
		String any = null;
		StmtIterator it = ontology.listStatements(ontology.createResource(r.getURI()), RDFS.label, (RDFNode) null);
		while (it.hasNext()) {
			Literal l = it.next().getLiteral();
			if (l.getLanguage().isEmpty() || l.getLanguage().startsWith("en")) {
				return l.getString();
			}
			any = l.getString();
		}
		if (any != null) {
			return any;
		}
		String uri = r.getURI();
		int cut = Math.max(uri.lastIndexOf('#'), uri.lastIndexOf('/'));
		return cut >= 0 && cut < uri.length() - 1 ? uri.substring(cut + 1) : uri;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
