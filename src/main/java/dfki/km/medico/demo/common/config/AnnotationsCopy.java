/*
 * Rewrites the file references in a sample RDF annotation file so they point at local copies, then
 * merges the result into a second annotation file. getConvertedAnnotations loads the sample file
 * and rewrites image URL objects and file: subjects to absolute file URIs of files found in the
 * sample directory. Statements whose file is missing are dropped. getAnnotations2 loads the
 * existing merge target when it exists, and main adds the converted statements to it and writes
 * the merged set back over that same file as RDF/XML.
 */
package dfki.km.medico.demo.common.config;

import dfki.km.medico.tsa.generated.unified.InformationElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.exception.SyntaxNotSupportedException;
import org.ontoware.rdf2go.model.ModelSet;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.Syntax;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

public class AnnotationsCopy {
    
    public static final Logger logger = Logger.getLogger(AnnotationsCopy.class);
    
    /**
     * Merge target: read by getAnnotations2 when present and overwritten by main.
     */
    private static final File anno2 = new File("src/main/resources/data/annotations2.rdf");
    
    public static ModelSet getConvertedAnnotations(){

        ModelSet annoModelSet = RDF2Go.getModelFactory().createModelSet();
        annoModelSet.open();
        // Read errors are only printed; the method carries on with whatever was loaded, possibly
        // an empty set.
        try (FileInputStream in = new FileInputStream("src/main/resources/sampleData/2DDICOM/Annotations090423/annotations090324.rdf")) {
            annoModelSet.readFrom(in);
        } catch (ModelRuntimeException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // First pass, over all contexts, covers only statements whose predicate is the image URL
        // property. The last path segment of each object is taken as the file name; for example an
        // object ending in "/img/scan01.dcm" yields "scan01.dcm", which is then looked up in the
        // sample directory.
        ClosableIterator<Statement> iter = annoModelSet.findStatements(Variable.ANY, Variable.ANY, InformationElement.IMAGEURL, Variable.ANY);
        while ( iter.hasNext() ) {
            Statement stmt = iter.next();
            String[] uriParts = null;
            URI uri = null;
            try{
                uri = stmt.getObject().asURI();
                uriParts = uri.toString().split("/");
            } catch(ClassCastException e){
                logger.error("Could not cast to URI : " + stmt.getObject());
                // Objects that are literals rather than URIs are split on their literal string
                // instead.
                uriParts = stmt.getObject().asLiteral().toString().split("/");
            }
            
            
            String fileName = uriParts[uriParts.length-1];
            File f = new File("src/main/resources/sampleData/2DDICOM/Annotations090423/" + fileName);
            if (f.exists()){
                // The new object is a plain literal holding the absolute file URI, not a URI node;
                // the old statement is removed and one with the same subject and predicate is
                // added.
                uri = new URIImpl(f.toURI().toASCIIString());
                annoModelSet.removeStatement(stmt);
                annoModelSet.addStatement(annoModelSet.createStatement(stmt.getSubject(), stmt.getPredicate(), annoModelSet.createPlainLiteral(uri.toString())));
            } else {
                // A statement pointing at a file absent from the directory is dropped rather than
                // kept with its old reference.
                annoModelSet.removeStatement(stmt);
                logger.warn("could not convert URI for file " + fileName + ", file not found");
            }
            

        }
        
        // Second pass over every statement, including those added above. Only subjects starting
        // with "file:/" are rewritten; all others are skipped by continue.
        iter = annoModelSet.findStatements(Variable.ANY, Variable.ANY, Variable.ANY, Variable.ANY);
        while ( iter.hasNext() ) {
            Statement stmt = iter.next();
            String[] uriParts = null;
            URI uri = null;
            try{
                uri = stmt.getSubject().asURI();
                if (uri.toString().startsWith("file:/")){
                    uriParts = uri.toString().split("/");
                }else {
                    continue;
                }
            } catch(ClassCastException e){
                logger.error("Could not cast to URI : " + stmt.getSubject());
                if (stmt.getSubject().toString().startsWith("file:/")){
                    uriParts = stmt.getSubject().toString().split("/");
                } else {
                    continue;
                }
            }
            
            
            String fileName = uriParts[uriParts.length-1];
            File f = new File("src/main/resources/sampleData/2DDICOM/Annotations090423/" + fileName);
            if (f.exists()){
                // The subject becomes the absolute file URI while predicate and object are kept,
                // so statements about the same file name end up under one local subject.
                uri = new URIImpl(f.toURI().toASCIIString());
                annoModelSet.removeStatement(stmt);
                annoModelSet.addStatement(annoModelSet.createStatement(uri, stmt.getPredicate(), stmt.getObject()));
            } else {
                logger.warn("could not convert URI for file " + fileName + ", file not found");
                annoModelSet.removeStatement(stmt);
            }
            

        }
        
        
        return annoModelSet;
    }
    
    /**
     * Returns an open set, empty when the target file does not exist; read failures are only
     * printed.
     */
    public static ModelSet getAnnotations2(){

        ModelSet annoModelSet = RDF2Go.getModelFactory().createModelSet();
        annoModelSet.open();
        try {
            if (anno2.exists()){
                try (FileInputStream in = new FileInputStream(anno2)) {
                    annoModelSet.readFrom(in);
                }
            }
            annoModelSet.open();
        } catch (ModelRuntimeException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        
        return annoModelSet;
    }

    
    /**
     * Order matters: the target file is read completely before the FileOutputStream truncates it,
     * so its previous content survives in the merged output.
     */
    public static void main(String[] args){
        PropertyConfigurator.configure("src/main/resources/config/log4j.properties");
        ModelSet annoModelSet = getConvertedAnnotations();
        ModelSet anno2ModelSet = getAnnotations2();
        anno2ModelSet.addModelSet(annoModelSet);
        try (FileOutputStream out = new FileOutputStream(anno2)) {
            anno2ModelSet.writeTo(out, Syntax.RdfXml);
        } catch (SyntaxNotSupportedException e) {
            e.printStackTrace();
        } catch (ModelRuntimeException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
}
