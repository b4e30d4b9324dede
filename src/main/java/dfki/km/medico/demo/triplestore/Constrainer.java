/*
 * Maps an image annotation to disease labels by way of the ImageAnnotations triple store.
 * getConstrainedDiseases takes each object the URI has via the hasRadLexConcept property and runs
 * a SPARQL query for the ICD classes linked to it by icdRadlexRelation. It then looks up each
 * class's label in the "disease" SAYT list.
 */
package dfki.km.medico.demo.triplestore;

import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.datatypes.Vocabulary;

import java.util.LinkedList;
import java.util.List;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.model.QueryResultTable;
import org.ontoware.rdf2go.model.QueryRow;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;

public class Constrainer
{
  private TripleStoreConnection tscImageAnnotations = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations");
  
  /**
   * Returns the labels found, in query order; duplicates are kept, and a URI with no matching
   * statements gives an empty array.
   */
  public String[] getConstrainedDiseases(URI uri){
    URI property = Vocabulary.hasRadLexConcept;
    
    ClosableIterator<Statement> iter;
    iter = tscImageAnnotations.getModel().findStatements(uri , property , Variable.ANY );
    List<String> results = new LinkedList<String>();
    String object;
    String query;
    SAYTListML saytListDisease = UriResolver.getInstance().getSaytList("disease");
    
    while(iter.hasNext()){
      Statement statement = iter.next();
      object = statement.getObject().toString();

      query = "SELECT ?icdclass " + "WHERE { " +
              "     ?icdclass \t   <" + Vocabulary.icdRadlexRelation + "> " +
              "<" + object + "> ." +
              "      }";
      
      QueryResultTable currentQueryResult = tscImageAnnotations.getModelSet().sparqlSelect(query);
      for (QueryRow row : currentQueryResult)
      {//TODO: muss auf "0" gematched werden?
        // Every "#0" in the class URI is replaced by "#" before the lookup, for example "x#0A1"
        // becomes "x#A1"; classes with no label in the list are skipped.
        if(saytListDisease.getLabel(row.getValue("icdclass").toString().replace("#0", "#")) != null)
        results.add(saytListDisease.getLabel(row.getValue("icdclass").toString().replace("#0", "#")));
      }
    }
    // The iterator is closed only after a normal run through the loop.
    iter.close();
    return results.toArray(new String[results.size()]);
  }
}
